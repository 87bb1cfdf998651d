/*
 * Renders each recharge record as one list row showing the card number, creation date, checked and
 * received amounts, and an optional status. A row is inflated once, and its five TextViews are
 * cached in a ViewHolder stored in the view's tag. Every call rebinds all fields from the record
 * at that position, so a reused row shows nothing from its previous record.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talmevia.invest.entity.RechargeVo;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class PuyAmtAdapter extends MyBaseAdapter<RechargeVo> {
	

	/**
	 * The given list becomes myList by reference, so rows show whatever the list holds when they
	 * are drawn.
	 */
	public PuyAmtAdapter(Context context, List<RechargeVo> L) {
		super(context);
		myList = L;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		RechargeVo entity = myList.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_puy, null);
			viewHolder.carNum = (TextView) convertView.findViewById(R.id.puy_numm);//充值卡号
			viewHolder.getPuyAmt = (TextView) convertView.findViewById(R.id.puy_date);//充值日期
			viewHolder.puyAmt = (TextView) convertView.findViewById(R.id.czje);//充值金额
			viewHolder.toPuyAmt = (TextView) convertView.findViewById(R.id.ssje);//实收金额
			viewHolder.mStates = (TextView) convertView.findViewById(R.id.state_down);//状态
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.carNum.setText(CommonUtils.formatBankCard(entity.payBillNum));
		viewHolder.getPuyAmt.setText(StringUtils.getDate(entity.createDate));
		// checkAmt and recAmt are unboxed with doubleValue before formatting, so both must be
		// non-null in every record shown.
		viewHolder.puyAmt.setText("￥" + CommonUtils.getRMB(entity.checkAmt.doubleValue()));
		viewHolder.toPuyAmt.setText("￥" + CommonUtils.getRMB(entity.recAmt.doubleValue()));
		// The status line is written only when statusStr is non-empty, and hidden otherwise.
		if(!CommonUtils.isNull(entity.statusStr)){
			viewHolder.mStates.setVisibility(View.VISIBLE);
			viewHolder.mStates.setText("状态：" +entity.statusStr);
			// Only the exact text "支付成功" (payment succeeded) gets the first color; any other
			// status gets the second. The color is set on every bind, so a recycled row does not
			// keep the previous row's color.
			if(entity.statusStr.equals("支付成功")){
				viewHolder.mStates.setTextColor(Color.parseColor("#FF0000"));
			}else{
				viewHolder.mStates.setTextColor(Color.parseColor("#fd3c1d"));
			}
		}else{
			viewHolder.mStates.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView carNum,puyAmt,getPuyAmt,toPuyAmt,mStates;
	}
	 

}
