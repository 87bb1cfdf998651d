/*
 * Fills a withdrawal row with card account, bank name, requested amount, fee, amount actually
 * paid, apply date, remark and a status label. The views are found once per inflated row and
 * cached in a holder stored as the row's tag, so recycled rows are only rebound.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talmevia.invest.entity.WithdrawlVo;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class GetAmtAdapter extends MyBaseAdapter<WithdrawlVo> {

	public GetAmtAdapter(Context context, List<WithdrawlVo> list) {
		super(context);
		this.myList = list;

	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		WithdrawlVo entity = myList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_get_amt_fragment,
					null);
			viewHolder.card = (TextView) convertView.findViewById(R.id.car_num);
			viewHolder.get_amt = (TextView) convertView
					.findViewById(R.id.get_amt);
			viewHolder.card_name = (TextView) convertView
					.findViewById(R.id.card_name);
			viewHolder.puy_amt = (TextView) convertView
					.findViewById(R.id.puy_amt);
			viewHolder.get_ssAMt = (TextView) convertView.findViewById(R.id.ss);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.get_amt_Date);
			viewHolder.ingText = (TextView) convertView
					.findViewById(R.id.ing_Text);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.card.setText(entity.account);
		// wtdAmt and actAmt are read with no null check, so every entry must carry both; the fee
		// text is set only when fee is present and is otherwise left as it was.
		viewHolder.get_amt.setText("￥"
				+ CommonUtils.getRMB(entity.wtdAmt.doubleValue()));
		if (entity.fee != null) {
			viewHolder.puy_amt.setText("￥"
					+ CommonUtils.getRMB(entity.fee.doubleValue()));
		}
		viewHolder.card_name.setText(entity.bankName);
		viewHolder.get_ssAMt.setText("￥"
				+ CommonUtils.getRMB(entity.actAmt.doubleValue()));
		viewHolder.date.setText(StringUtils.getDate2(entity.applyforDate) + "");
		// A null or empty remark shows a placeholder after the same label, so the remark text is
		// set on every bind.
		if (!CommonUtils.isNull(entity.remark)) {
			viewHolder.remark.setText("备注:" + entity.remark);
		} else {
			viewHolder.remark.setText("备注:" + " 暂无");
		}

		// status is a numeric string: a non-numeric value makes parseInt throw, and codes outside
		// 0 to 5 leave the label unchanged. For example "3" shows the approved label and "5" the
		// payout-failed label.
		switch (Integer.parseInt(entity.status)) {
		case 0:
			viewHolder.ingText.setText("待处理");
			break;
		case 1:
			viewHolder.ingText.setText("已放款");
			break;
		case 2:
			viewHolder.ingText.setText("拒绝");
			break;
		case 3:
			viewHolder.ingText.setText("已批准");
			break;
		case 4:
			viewHolder.ingText.setText("支付中");
			break;
		case 5:
			viewHolder.ingText.setText("放款失败");
			break;
		}
		return convertView;
	}

	/**
	 * Holds the row's eight views so that rebinding a recycled row needs no lookups.
	 */
	class ViewHolder {
		public TextView card;
		public TextView get_amt;
		public TextView card_name;
		public TextView puy_amt;
		public TextView get_ssAMt;
		public TextView date;
		public TextView ingText;
		public TextView remark;

	}
}
