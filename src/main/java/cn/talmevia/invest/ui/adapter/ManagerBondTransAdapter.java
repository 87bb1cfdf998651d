/*
 * Shows each LenderBondVo as one list row with its rate, next repayment date, period count, title,
 * product icon and transfer-status badge. MyBaseAdapter supplies the list, the inflater and the
 * context, and calls getMyView for each position, so this class only binds one row at a time. A
 * recycled row gets its ViewHolder back from the view tag, so the findViewById lookups run only
 * when a row is first inflated.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.LenderBondVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class ManagerBondTransAdapter extends MyBaseAdapter<LenderBondVo>{
	
	public ManagerBondTransAdapter(Context context , List<LenderBondVo> list){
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
			holder.mTxtState = (TextView) view.findViewById(R.id.tb_num);
			holder.mTxtDate = (TextView) view.findViewById(R.id.xghkr);
			holder.mAmtDate = (TextView) view.findViewById(R.id.qs);
			holder.mImgView = (ImageView) view.findViewById(R.id.imageView1);
			holder.mTxtStates = (TextView) view.findViewById(R.id.myTextViewState);
			holder.mTitle = (TextView) view.findViewById(R.id.title_name);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// applyRate is shown with a percent sign appended, so a rate of 8.5 displays as "8.5%".
		holder.mTxtState.setText(entity.applyRate+"%");
		if(entity.nextRepaydate != null){
			// The date is written only when nextRepaydate is non-null.
			holder.mTxtDate.setText(CommonUtils.getDate2(entity.nextRepaydate));
		}
		holder.mAmtDate.setText(entity.periodsCount+"");
		holder.mTitle.setText(entity.atitle);
		// productId must be a decimal integer string, because parseInt throws
		// NumberFormatException on anything else and the row is not bound.
		CommonUtils.setImageViewForProcts(Integer.parseInt(entity.productId), holder.mImgView);
		// Only tarnsferAble "0" picks the gray "不可转让" badge. Any other value, not just "1", picks
		// the blue "可转让" badge. A null value throws here.
		if(entity.tarnsferAble.equals("0")){
			holder.mTxtStates.setText("不可转让");
			holder.mTxtStates.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_circle_manager_zq_gray));
		}else{
			holder.mTxtStates.setText("可转让");
			holder.mTxtStates.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_circle_manager_zq_blue));
		}
		
		return view;
	}
	
	class ViewHolder{
		public TextView mTxtState;
		public TextView mTxtDate;
		public TextView mAmtDate;
		public ImageView mImgView;
		public TextView mTxtStates;
		public TextView mTitle;
	}

}
