/*
 * Lists the rows of a repayment schedule, one CalcVo per period, in a plain BaseAdapter. getView
 * inflates calc_result_item only when no recycled view is passed in, caching its five TextViews in
 * a ViewHolder kept as the view's tag. It then copies that period's values into them.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talmevia.invest.entity.CalcVo;

import com.talmevia.invest.R;

import java.util.List;

/**
 * 适配器
 *
 */
public class CalcResultAdapter extends BaseAdapter {
	private Context mContext;
	private List<CalcVo> list;
	/**
	 * Holds only the holder used in the latest getView call; each call sets it before use.
	 */
	private ViewHolder vh;
	
	public CalcResultAdapter(Context mContext,List<CalcVo> list){
		this.mContext=mContext;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means layout params from the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calc_result_item, null);
			vh=new ViewHolder();
			vh.qishu = (TextView) convertView.findViewById(R.id.item_qishu);
			vh.yue_benxi = (TextView) convertView.findViewById(R.id.item_yue_benxi);
			vh.yue_benjin = (TextView) convertView.findViewById(R.id.item_yue_benjin);
			vh.yue_lixi = (TextView) convertView.findViewById(R.id.item_yue_lixi);
			vh.no_benjin=(TextView) convertView.findViewById(R.id.no_benjin);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Periods are numbered from one, so position 0 shows "1期".
		vh.qishu.setText((position + 1)+"期");
		vh.yue_benxi.setText(list.get(position).getYue_benxi());
		vh.yue_benjin.setText(list.get(position).getYue_benjin());
		vh.yue_lixi.setText(list.get(position).getYue_lixi());
		vh.no_benjin.setText(list.get(position).getNo_benjin());
		
		return convertView;
	}

	
	class ViewHolder {
		TextView qishu;    //期数
		TextView yue_benxi;	    //月还本息
		TextView yue_benjin;    //月还本金
		TextView yue_lixi;   //月还利息
		TextView no_benjin;  //剩余本金
	}
}
