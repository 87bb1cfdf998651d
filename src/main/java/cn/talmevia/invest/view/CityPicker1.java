/*
 * Loads flat lists of provinces, cities and districts once after inflation, then filters children
 * by parent code whenever a wheel settles. The cities of the chosen province are kept in
 * shownCities so that an index from the city wheel can be mapped back to its code. If parsing
 * fails, all lists stay empty and the three wheels show nothing.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.beltemex.invest.model.parser.GetCityXMLParser;
import cn.talmevia.invest.entity.CityEntity;

import com.talmevia.invest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择器: three linked wheels filled from R.xml.areaconfig. Choosing a province refills the
 * cities with its cities, choosing a city refills the districts.
 */
public class CityPicker1 extends LinearLayout {
	public ScrollerNumberPicker provincePicker;
	public ScrollerNumberPicker cityPicker;
	public ScrollerNumberPicker counyPicker;
	private List<CityEntity> provinces = new ArrayList<CityEntity>();
	private List<CityEntity> cities = new ArrayList<CityEntity>();
	private List<CityEntity> districts = new ArrayList<CityEntity>();
	/** The cities of the chosen province, in the order cityPicker shows them. */
	private List<CityEntity> shownCities = new ArrayList<CityEntity>();

	public CityPicker1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker1, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		try {
			// The parser's result is read as provinces, cities and districts at indexes 0, 1 and
			// 2. Any exception leaves the empty lists from the field initializers in place.
			List[] lists = GetCityXMLParser.getCityLists(getResources().getXml(R.xml.areaconfig));
			provinces = lists[0];
			cities = lists[1];
			districts = lists[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		provincePicker.setData(names(provinces));
		// Fills the city and district wheels for the first province, so every wheel has data
		// before any selection is made.
		showCities(0);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void endSelect(int id, String text) {
				showCities(id);
			}

			public void selecting(int id, String text) {
			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void endSelect(int id, String text) {
				showDistricts(id);
			}

			public void selecting(int id, String text) {
			}
		});
	}

	private void showCities(int province) {
		// An index past the end, for example when there are no provinces, gives an empty city list
		// instead of throwing.
		shownCities = province < provinces.size() ? children(cities, provinces.get(province).code) : new ArrayList<CityEntity>();
		cityPicker.setData(names(shownCities));
		showDistricts(0);
	}

	private void showDistricts(int city) {
		// Reads shownCities, so showCities must run first whenever the province changes. That path
		// always resets the districts to those of the first city.
		List<CityEntity> list = city < shownCities.size() ? children(districts, shownCities.get(city).code) : new ArrayList<CityEntity>();
		counyPicker.setData(names(list));
	}

	private static List<CityEntity> children(List<CityEntity> all, String parentCode) {
		List<CityEntity> list = new ArrayList<CityEntity>();
		for (CityEntity e : all) {
			// Entries with no parent id never match, and the result keeps the order of the source
			// list.
			if (e.parentId != null && e.parentId.equals(parentCode))
				list.add(e);
		}
		return list;
	}

	private static ArrayList<String> names(List<CityEntity> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (CityEntity e : list)
			names.add(e.name);
		return names;
	}

	/** Province, city and district as one text, e.g. 广东省广州市天河区. */
	public String getCity_string() {
		return provincePicker.getSelectedText() + cityPicker.getSelectedText() + counyPicker.getSelectedText();
	}
}
