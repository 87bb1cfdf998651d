/*
 * Fills a tender row with product icon, amount, rate, title and an interest-state label that can
 * carry a remaining-time text. Views are found once per inflated row and cached in a holder in the
 * row's tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.TenderInfoVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class InvestManagerProgressMBAdapter extends MyBaseAdapter<TenderInfoVo> {

	public InvestManagerProgressMBAdapter(Context context, List list) {
		super(context);
		this.myList = list;
	}

	@SuppressLint("NewApi")
	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		TenderInfoVo m = myList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.fragment_manager_mb, null);
			viewHolder.mTxtAmt = (TextView) convertView
					.findViewById(R.id.tb_num);
			viewHolder.mTxtRate = (TextView) convertView.findViewById(R.id.qs);
			viewHolder.mTxtstate = (TextView) convertView
					.findViewById(R.id.text_zr);
			viewHolder.mTxtTitle = (TextView) convertView
					.findViewById(R.id.title_name);
			viewHolder.mImgView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.mTxtRemainTime = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// productId is parsed with no check, so a missing or non-numeric id makes parseInt throw.
		CommonUtils.setImageViewForProcts(Integer.parseInt(m.productId),
				viewHolder.mImgView);
		// Three states are shown: "1" means interest has started (blue label), any other non-null
		// value means fully subscribed (red label, with a remaining-time text when useTime is
		// present), and null means interest not yet started (red label).
		if (m.isCarrayInterest != null) {
			if(m.isCarrayInterest.equals("1")){
				viewHolder.mTxtstate.setText("已起息");
				viewHolder.mTxtstate.setTextColor(Color.parseColor("#00a9e7"));
				viewHolder.mTxtRemainTime.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.mTxtstate.setText("满标");
				viewHolder.mTxtstate.setTextColor(Color.parseColor("#fc3c1d"));
				viewHolder.mTxtRemainTime.setVisibility(View.INVISIBLE);
				// The remaining time is formatted by CommonUtils.formatDuring from useTime and
				// prefixed with "余".
				if (m.useTime != null) {
					viewHolder.mTxtRemainTime.setText("余"
							+ CommonUtils.formatDuring(m.useTime.longValue()));
					viewHolder.mTxtRemainTime.setVisibility(View.VISIBLE);
				}
			}
		}else{
			viewHolder.mTxtstate.setText("未起息");
			viewHolder.mTxtstate.setTextColor(Color.parseColor("#fc3c1d"));
			viewHolder.mTxtRemainTime.setVisibility(View.INVISIBLE);
		}
		if (m.orderAmt != null) {
			viewHolder.mTxtAmt.setText("￥"
					+ CommonUtils.getRMB(m.orderAmt.doubleValue()));
		}
		// Concatenating with an empty string turns a null approveRate into the text "null" instead
		// of a null reference before isNull checks it.
		if (CommonUtils.isNull(m.approveRate + "")) {
			viewHolder.mTxtRate.setText("");
		} else {
			viewHolder.mTxtRate.setText(m.approveRate + "%");
		}
		if (m.title != null) {
			viewHolder.mTxtTitle.setText(m.title);
		}
		// This runs after every branch, so mTxtRemainTime is always returned INVISIBLE, even when the
		// countdown branch made it visible. Its text is still set.
		viewHolder.mTxtRemainTime.setVisibility(View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		public TextView mTxtAmt;
		public TextView mTxtRate;
		public TextView mTxtTitle;
		public TextView mTxtstate;
		public ImageView mImgView;
		public TextView mTxtRemainTime;
	}
}
