/*
 * Binds settled LenderBondVo entries into the same row layout that ManagerBondTransAdapter uses,
 * but relabels its three columns as invested amount, annual rate and earned amount. The column
 * widths are redone on every bind by giving three LinearLayouts zero width with weights 2:1:2. The
 * status badge from that layout is hidden. Rows are reused through a ViewHolder kept in the view
 * tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talmevia.invest.entity.LenderBondVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class ManagerMeBondJQAdapter extends MyBaseAdapter<LenderBondVo>{
	
	public ManagerMeBondJQAdapter(Context context,List<LenderBondVo> list){
		super(context);
		this.myList = list;
	}

	@Override
	public View getMyView(int position, View view, ViewGroup parents) {
		LenderBondVo entity = myList.get(position);
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fragment_manager_invest_zqzr, null);
			holder.mImgView = (ImageView) view.findViewById(R.id.imageView1);
			// The ids mean something different here: qs carries the rate, tb_num the invested
			// amount and xghkr the earned amount.
			holder.mTxtState = (TextView) view.findViewById(R.id.qs);
			holder.mTxtPuyAmt = (TextView) view.findViewById(R.id.tb_num);
			holder.mAmt = (TextView) view.findViewById(R.id.xghkr);
			holder.mTxtTileName = (TextView) view.findViewById(R.id.title_name);
			holder.mText1 = (TextView)view.findViewById(R.id.textView1);
			holder.mText2 = (TextView)view.findViewById(R.id.textView2);
			holder.mText3 = (TextView)view.findViewById(R.id.textView3);
			holder.mRelOne = (LinearLayout)view.findViewById(R.id.one_layout);
			holder.mRelTwo = (LinearLayout)view.findViewById(R.id.two_layout);
			holder.mRelThree = (LinearLayout)view.findViewById(R.id.three_layout);
			holder.mTxtRightinfo = (TextView)view.findViewById(R.id.myTextViewState);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// productId must parse as an int, otherwise NumberFormatException ends the bind.
		CommonUtils.setImageViewForProcts(Integer.parseInt(entity.productId), holder.mImgView);
		holder.mTxtState.setText(entity.applyRate+"%");
		holder.mTxtRightinfo.setVisibility(View.GONE);
		
		
		
		// Both amounts are formatted by CommonUtils.getRMB and prefixed with the yuan sign.
		holder.mAmt.setText("￥" + CommonUtils.getRMB(entity.actualIncome));
		holder.mTxtPuyAmt.setText("￥"+CommonUtils.getRMB(entity.sumOrder));
		holder.mTxtTileName.setText(entity.atitle);
		// With zero width and weights, LinearLayout divides its free space by weight. Weights 2, 1
		// and 2 give the columns 2/5, 1/5 and 2/5 of that space. The casts below need each
		// column's parent to be a LinearLayout, otherwise ClassCastException is thrown.
		holder.mRelOne.getLayoutParams().width =0;
		holder.mRelTwo.getLayoutParams().width =0;
		holder.mRelThree.getLayoutParams().width =0;
		LinearLayout.LayoutParams layoutparms = (LinearLayout.LayoutParams)holder.mRelOne.getLayoutParams();
		layoutparms.weight = 2.0f;
		LinearLayout.LayoutParams layoutparms2 = (LinearLayout.LayoutParams)holder.mRelTwo.getLayoutParams();
		layoutparms2.weight = 1.0f;
		LinearLayout.LayoutParams layoutparms3 = (LinearLayout.LayoutParams)holder.mRelThree.getLayoutParams();
		layoutparms3.weight = 2.0f;
		// The params are passed back through setLayoutParams so each view requests a new layout
		// with the changed width and weight.
		holder.mRelOne.setLayoutParams(layoutparms);
		holder.mRelTwo.setLayoutParams(layoutparms2);
		holder.mRelThree.setLayoutParams(layoutparms3);
		// The column captions are set in code on every bind.
		holder.mText1.setText("投资金额");
		holder.mText2.setText("年利率");
		holder.mText3.setText("已赚金额");
		
		
		
		
		
		return view;
	}
	
	class ViewHolder{
		public ImageView mImgView;
		public TextView mTxtState;
		public TextView mTxtPuyAmt;
		public TextView mAmt;
		public TextView mTxtTileName;
		public TextView mText1;
		public TextView mText2;
		public TextView mText3;
		public TextView mTxtRightinfo;
		public LinearLayout mRelOne;
		public LinearLayout mRelTwo;
		public LinearLayout mRelThree;
	}

}
