/*
 * Lists the user's bank cards to pick one for withdrawal. Each row shows the bank name, last
 * digits and holder name, plus an image that is visible only on the card whose bankId matches the
 * one given to setFlag. Rows are inflated once and cached in a ViewHolder through the view's tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.UserBankVo;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class SlelectBankListByWithDraAdapter extends MyBaseAdapter<UserBankVo> {
	
	private String mBankId;
	
	public SlelectBankListByWithDraAdapter(Context context,List<UserBankVo> list) {
		super(context);		
		myList = list;
	}
	
	/**
	 * Stores the bankId to mark. Only rows bound after this call read it, so rows already on
	 * screen keep their state until they are bound again.
	 */
	public void setFlag(String bankId){
		mBankId =bankId;
	}
	
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		UserBankVo entity = myList.get(position);
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.adapter_selectbank_card, null);
			viewholder = new ViewHolder();
			viewholder.bankName = (TextView) convertView.findViewById(R.id.blank_card_name);
			viewholder.bankLastNum = (TextView) convertView.findViewById(R.id.wei_hao);
			viewholder.mImg = (ImageView) convertView.findViewById(R.id.imageView2);
			viewholder.userName = (TextView) convertView.findViewById(R.id.user_nmames);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.bankLastNum.setText("尾号"+entity.bankcardNoLastl);
		viewholder.userName.setText(entity.userCnname);
		viewholder.bankName.setText(entity.bankName);
		// equals is called on entity.bankId, so every card needs a non-null bankId. mBankId may be
		// null, in which case no row shows the image.
		if(!entity.bankId.equals(mBankId)){
			viewholder.mImg.setVisibility(View.GONE);
		}else{
			viewholder.mImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView bankName,bankLastNum,userName;
		public ImageView mImg;
	}
	

}
