/*
 * Uses the same row-recycling scheme as CoinRecordAdapter, but for history: each CoinRecordListVo
 * shows its coin name and historical amount through a two-field ViewHolder kept in the row tag.
 * The given list is held directly as myList.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talmevia.invest.entity.CoinRecordListVo;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

/**
 * 众信币历史记录：名称、累计数量
 */
public class CoinRecordAdapter2 extends MyBaseAdapter<CoinRecordListVo> {

	public CoinRecordAdapter2(List<CoinRecordListVo> list, Context context) {
		super(context);
		this.myList = list;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		CoinRecordListVo vo = myList.get(position);
		ViewHolder viewHolder;
		// Only fresh rows inflate coi_record_item2 and look up views; recycled ones read the
		// holder back and skip findViewById while scrolling.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coi_record_item2, null);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.coid_record_item2_tv1);
			viewHolder.txtAmt = (TextView) convertView.findViewById(R.id.coid_record_item2_tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtName.setText(vo.getCoinName());
		viewHolder.txtAmt.setText(vo.getHisCoinAmt());
		return convertView;
	}

	class ViewHolder {
		public TextView txtName, txtAmt;
	}
}
