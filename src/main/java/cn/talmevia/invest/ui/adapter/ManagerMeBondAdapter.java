/*
 * Binds LenderBondVo rows for a repayment list showing the rate, next repayment date, product icon
 * and title, plus a state label colored by its text. Besides calling super(context), the
 * constructor also assigns the context field itself. Rows are reused through a ViewHolder kept in
 * the view tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.LenderBondVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class ManagerMeBondAdapter extends MyBaseAdapter<LenderBondVo> {

	public ManagerMeBondAdapter(Context context, List<LenderBondVo> list) {
		super(context);
		this.context = context;
		this.myList = list;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getMyView(int position, View view, ViewGroup parents) {
		LenderBondVo entity = myList.get(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.fragment_invest_manager_repayment_me, null);
			holder.mTxtYear = (TextView) view.findViewById(R.id.tb_num);
			holder.mTxtDate = (TextView) view.findViewById(R.id.qs);
			holder.mTxtStateText = (TextView) view.findViewById(R.id.textView4);
			holder.mTxtState = (TextView) view.findViewById(R.id.text_zr);
			holder.mTxtTitle = (TextView) view.findViewById(R.id.title_name);
			holder.mTxtText = (TextView)view.findViewById(R.id.textView2);
			holder.mImgView = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.mTxtYear.setText(entity.applyRate + "%");
		// The field is turned into a string before the check, so a null date reaches isNull as the
		// text "null".
		if (!CommonUtils.isNull(entity.nextRepaydate + "")) {
			holder.mTxtDate.setText(CommonUtils.getDate2(entity.nextRepaydate));
		}
		
		
		// productId must parse as an int, otherwise NumberFormatException ends the bind.
		CommonUtils.setImageViewForProcts(
				Integer.parseInt(entity.productId), holder.mImgView);
		// The state text decides the label color. "逾期" and "未还清" give red, "正常" gives #01a9e7, and
		// any other value gives #666666. A null state throws at this first equals call.
		if(entity.state.equals("逾期")){
			holder.mTxtState.setTextColor(Color.parseColor("#ff0000"));
		}else if(entity.state.equals("正常")){
			holder.mTxtState.setTextColor(Color.parseColor("#01a9e7"));
		}else if(entity.state.equals("未还清")){
			holder.mTxtState.setTextColor(Color.parseColor("#FF0000"));
		}else{
			holder.mTxtState.setTextColor(Color.parseColor("#666666"));
		}
		holder.mTxtState.setText(entity.state+"");
		holder.mTxtTitle.setText(entity.atitle);
		// The caption beside the date is fixed text that is rewritten on every bind.
		holder.mTxtText.setText("下个还款日");
		return view;
	}

	class ViewHolder {
		public TextView mTxtYear;
		public TextView mTxtDate;
		public TextView mTxtStateText;
		public TextView mTxtState;
		public TextView mTxtTitle;
		public TextView mTxtText;
		public ImageView mImgView;
	}
}
