/*
 * Builds one row per CoinRecordListVo showing time, coin name and this week's amount, reusing rows
 * through a ViewHolder stored as the row's tag. myList and inflater come from MyBaseAdapter, and
 * the list passed in is kept as given.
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
 * 众信币本周记录：时间、名称、数量
 */
public class CoinRecordAdapter extends MyBaseAdapter<CoinRecordListVo> {

	public CoinRecordAdapter(List<CoinRecordListVo> list, Context context) {
		super(context);
		this.myList = list;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		CoinRecordListVo vo = myList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its three TextViews looked up once. Recycled rows get the
		// holder back from getTag, so every row must first have been built here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coin_record_item, null);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.coid_record_item_tv1);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.coid_record_item_tv2);
			viewHolder.txtAmt = (TextView) convertView.findViewById(R.id.coid_record_item_tv3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtTime.setText(vo.getTime());
		viewHolder.txtName.setText(vo.getCoinName());
		viewHolder.txtAmt.setText(vo.getWeekCoinAmt());
		return convertView;
	}

	class ViewHolder {
		public TextView txtTime, txtName, txtAmt;
	}
}
