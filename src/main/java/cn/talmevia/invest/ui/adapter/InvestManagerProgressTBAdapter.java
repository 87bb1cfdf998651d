/*
 * Fills an in-progress tender row with product icon, ordered amount, rate, subscription progress,
 * remaining time and title. Views are found once per inflated row and cached in a holder in the
 * row's tag, so recycled rows are only rebound.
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

public class InvestManagerProgressTBAdapter extends MyBaseAdapter<TenderInfoVo> {

	public InvestManagerProgressTBAdapter(Context context, List list) {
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
			convertView = inflater.inflate(R.layout.fragment_manager_tbz, null);
			viewHolder.mTxtAmt = (TextView) convertView.findViewById(R.id.tb_num);
			viewHolder.mImgTitle = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.mTxtRate = (TextView) convertView.findViewById(R.id.qs);
			viewHolder.mTxtProgress = (TextView) convertView.findViewById(R.id.qx);// 进度
			viewHolder.mTxtProgressDate = (TextView) convertView.findViewById(R.id.textView3524);// 天数
			viewHolder.mTitlesinfos = (TextView) convertView.findViewById(R.id.title_name);// 标题信息
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// productId is parsed with no check, so a missing or non-numeric id makes parseInt throw;
		// CommonUtils maps the id to the row's icon.
		CommonUtils.setImageViewForProcts(Integer.parseInt(m.productId),
				viewHolder.mImgTitle);
		if (m.orderAmt != null) {
			viewHolder.mTxtAmt.setText("￥"
					+ CommonUtils.getRMB(m.orderAmt.doubleValue()));
		}
		if (m.approveRate != null) {
			viewHolder.mTxtRate.setText(m.approveRate + "%");
		}
		// orderPer is shown as given with a percent sign, for example 45 shows "45%"; when it is
		// null the earlier text stays.
		if (m.orderPer != null) {
			viewHolder.mTxtProgress.setText(m.orderPer + "%");
		}
		// With no useTime the text is cleared and the background turns white, so a recycled row
		// does not keep the earlier countdown text.
		if (m.useTime != null) {
			// The background is changed only in the empty case, so a row that once had no useTime
			// keeps the white background after it gets one.
			viewHolder.mTxtProgressDate.setText("余"
					+ CommonUtils.formatDuring(m.useTime.longValue()));
		} else {
			viewHolder.mTxtProgressDate.setText("");
			viewHolder.mTxtProgressDate.setBackgroundColor(Color
					.parseColor("#FFFFFF"));
		}
		// The title is set with no null check, unlike the fields above.
		viewHolder.mTitlesinfos.setText(m.title);
		return convertView;
	}

	class ViewHolder {
		public TextView mTitlesinfos;
		public TextView mTxtAmt;
		public TextView mTxtRate;
		public TextView mTxtProgress;
		public ImageView mImgTitle;
		public TextView mTxtProgressDate;
	}

}
