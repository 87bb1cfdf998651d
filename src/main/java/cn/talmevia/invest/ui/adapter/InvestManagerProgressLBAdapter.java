/*
 * Fills a tender row with a product icon, the ordered amount, the rate and the title, reusing
 * inflated rows through a holder kept in the row's tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.TenderInfoVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class InvestManagerProgressLBAdapter extends MyBaseAdapter<TenderInfoVo> {

	public InvestManagerProgressLBAdapter(Context context, List list) {
		super(context);
		this.myList = list;
	}


	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		TenderInfoVo m = myList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_manager_tbjd_lb,
					null);
			viewHolder.mTxtAmt = (TextView) convertView
					.findViewById(R.id.tb_num);
			viewHolder.mTxtRate = (TextView) convertView.findViewById(R.id.qs);
			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.title_name);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The icon is picked from the numeric productId by the shared CommonUtils helper, so
		// productId must parse as an int whenever this check passes.
		if (!CommonUtils.isNull(m.productId + "")) {
			CommonUtils.setImageViewForProcts(Integer.parseInt(m.productId),
					viewHolder.mImageView);
		}
		// Amount, rate and title are each set only when present; a missing value leaves the view's
		// earlier text in place.
		if (m.orderAmt != null) {
			viewHolder.mTxtAmt.setText("￥"
					+ CommonUtils.getRMB(m.orderAmt.doubleValue()));
		}
		if (m.approveRate != null) {
			viewHolder.mTxtRate.setText(m.approveRate + "%");
		}
		if (m.title != null) {
			viewHolder.mTitle.setText(m.title);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView mTitle;
		public TextView mTxtAmt;
		public TextView mTxtRate;
		public ImageView mImageView;
	}

}
