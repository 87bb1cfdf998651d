/*
 * Renders transfer listings, one AppTransFerVo per row. Each row has a product icon chosen from
 * productId, an optional credit-grade badge, and the code, price, expected interest, period in
 * months and transfer rate. Rows are inflated once and their views cached in a ViewHolder through
 * the view's tag. Every bind rewrites the text fields and the badge, while the icon changes only
 * for productIds listed in the switch.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.entity.AppTransFerVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class TransListAdapter extends MyBaseAdapter<AppTransFerVo>{

	public TransListAdapter(Context context,List<AppTransFerVo> list) {
		super(context);
		myList = list;
		}
	
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		AppTransFerVo entity = myList.get(position);
		ViewHolder viewholder = null;
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.activity_transfer_list, null);
			viewholder = new ViewHolder();
			viewholder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			viewholder.mTxtCode = (TextView) convertView.findViewById(R.id.textView2);
			viewholder.mTxtPrice = (TextView) convertView.findViewById(R.id.textView4);
			viewholder.mTxtGet = (TextView) convertView.findViewById(R.id.textView14);
			viewholder.mTxtDate = (TextView) convertView.findViewById(R.id.textView5);		
			viewholder.mTxtInputs = (TextView) convertView.findViewById(R.id.input_textinfo);
			viewholder.mLayoutRel = (RelativeLayout) convertView.findViewById(R.id.visiby_redborder);
			viewholder.mTxtRate = (TextView) convertView.findViewById(R.id.nll);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}		
		// productId is parsed as an int, so a non-numeric string throws NumberFormatException. An
		// id that matches no case leaves the ImageView as it was, which for a reused row is the
		// previous row's icon.
		if(entity!=null && entity.productId!=null){
			
			// 1100010 maps to wallet_icon, 1100030 to car_icon, 1100050 and 1100060 to tab_house,
			// and 1100070 to tab_piao. Every other listed id maps to tab_credit.
			switch (Integer.parseInt(entity.productId)) {
			case 1100010:
				viewholder.imageView1.setImageResource(R.drawable.wallet_icon);
				break;
				
			case 1100011:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100012:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100013:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100014:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100015:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100020:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100030:
				viewholder.imageView1.setImageResource(R.drawable.car_icon);
				break;
			case 1100050:
				viewholder.imageView1.setImageResource(R.drawable.tab_house);
				break;
			case 1100060:
				viewholder.imageView1.setImageResource(R.drawable.tab_house);
				break;
			case 1100070:
				viewholder.imageView1.setImageResource(R.drawable.tab_piao);
				break;
			case 1100080:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			case 1100090:
				viewholder.imageView1.setImageResource(R.drawable.tab_credit);
				break;
			}
		}
		
		
		
		// The grade badge is written only when creditGrade is non-empty, and hidden otherwise.
		if(!CommonUtils.isNull(entity.creditGrade)){
			viewholder.mLayoutRel.setVisibility(View.VISIBLE);
			viewholder.mTxtInputs.setText(entity.creditGrade);
			
			// Any grade containing "A", such as "AA" or "BA", gets red text and the red
			// background; every other grade gets the blue pair.
			if(entity.creditGrade.contains("A")){
				viewholder.mTxtInputs.setTextColor(Color.RED);
				viewholder.mLayoutRel.setBackgroundResource(R.drawable.invest_bg_grade_red);
				
			}else{
				viewholder.mTxtInputs.setTextColor(Color.parseColor("#76C2ED"));
				viewholder.mLayoutRel.setBackgroundResource(R.drawable.invest_bg_grade_blue);
			}
			
			
		}else{
			// INVISIBLE keeps the badge's space in the layout, unlike GONE, so the other views do
			// not shift when a row has no grade.
			viewholder.mLayoutRel.setVisibility(View.INVISIBLE);
		}
		
		// String concatenation prints a null field as the text null, so a missing price shows as
		// "￥null".
		viewholder.mTxtCode.setText(entity.transferCode+"");
		viewholder.mTxtPrice.setText("￥"+entity.price);
		viewholder.mTxtGet.setText("￥"+entity.predictInterest);	
		// periodsNum 12 shows as "12个月", which reads 12 months.
		viewholder.mTxtDate.setText(entity.periodsNum+"个月");	
		viewholder.mTxtRate.setText(entity.transferRate+"%");		
		return convertView;
	}

	
	class ViewHolder{
		public ImageView imageView1;
		public RelativeLayout mLayoutRel;
		public TextView mTxtCode,mTxtPrice,mTxtGet,mTxtDate,mTxtInputs,mTxtRate;
	}
}
