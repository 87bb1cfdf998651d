/*
 * Walks an XML resource by pull-parser events and builds flat lists of CityEntity: provinces from
 * sheng tags, cities from shi tags and districts from qu tags. Each START_TAG fills an entity from
 * attributes 0, 1 and 2 as code, name and parent id, and the matching END_TAG adds it to its list.
 * The isZhiXiashi flag is set by a placeholder shi and cleared at its end tag. While it is set,
 * that shi's qu children are sent into the city list.
 */
package cn.beltemex.invest.model.parser;

import android.content.res.XmlResourceParser;

import cn.talmevia.invest.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetCityXMLParser {
	@SuppressWarnings("rawtypes")
	public static List [] getCityLists(XmlResourceParser xmlPullParser) throws Exception {
		CityEntity shengEntity = null;
		CityEntity shiEntity = null;
		CityEntity quEntity = null;
		List<CityEntity> shengList = null;
		List<CityEntity> shiList = null;
		List<CityEntity> quList = null;
		List[] listarray = new List[3];
		boolean isZhiXiashi = false;

		// The lists are only created on START_DOCUMENT, so the parser must not have been advanced
		// before this call, or the first add fails on a null list.
		int event = xmlPullParser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				shengList = new ArrayList<CityEntity>();
				shiList = new ArrayList<CityEntity>();
				quList = new ArrayList<CityEntity>();
				break;
			case XmlPullParser.START_TAG:
				if ("sheng".equals(xmlPullParser.getName())) {
					shengEntity = new CityEntity();
					shengEntity.code = xmlPullParser.getAttributeValue(0);
					shengEntity.name = xmlPullParser.getAttributeValue(1);
					shengEntity.parentId = xmlPullParser.getAttributeValue(2);
				} else if ("shi".equals(xmlPullParser.getName())) {
					shiEntity = new CityEntity();
					// 直辖市过滤
					if (xmlPullParser.getAttributeValue(1).equals("县")||xmlPullParser.getAttributeValue(1).equals("市辖区")) {
						// This break leaves the switch, so the placeholder shi is never filled or
						// added.
						isZhiXiashi = true;
						break;
					}
					shiEntity.code = xmlPullParser.getAttributeValue(0);
					shiEntity.name = xmlPullParser.getAttributeValue(1);
					shiEntity.parentId = xmlPullParser.getAttributeValue(2);
				} else if ("qu".equals(xmlPullParser.getName())) {
					if (isZhiXiashi) {
						shiEntity = new CityEntity();
						shiEntity.code = xmlPullParser.getAttributeValue(0);
						shiEntity.name = xmlPullParser.getAttributeValue(1);
						// A promoted district takes the enclosing province's code as parent, e.g.
						// a qu under a "市辖区" shi becomes a city of that province.
						shiEntity.parentId = shengEntity.code;
					} else {
						quEntity = new CityEntity();
						quEntity.code = xmlPullParser.getAttributeValue(0);
						quEntity.name = xmlPullParser.getAttributeValue(1);
						quEntity.parentId = xmlPullParser.getAttributeValue(2);
					}
				}


				break;
			case XmlPullParser.END_TAG:
				if ("sheng".equals(xmlPullParser.getName())) {
					// 去除“市”字
					shengEntity.name = shengEntity.name.replace("市", "");
					shengList.add(shengEntity);

				} else if ("shi".equals(xmlPullParser.getName())) {
					if (isZhiXiashi) {
						isZhiXiashi = false;

					} else {
						shiList.add(shiEntity);
					}

				} else if ("qu".equals(xmlPullParser.getName())) {
					// 隔过市级区县，直接将区县级作为市级处理
					if (isZhiXiashi)
						shiList.add(shiEntity);
					else
						quList.add(quEntity);

				}
				break;
			}

			event = xmlPullParser.next();

		}
		// Result order: index 0 provinces, 1 cities, 2 districts.
		listarray[0] = shengList;
		listarray[1] = shiList;
		listarray[2] = quList;

		return listarray;
	}
}
