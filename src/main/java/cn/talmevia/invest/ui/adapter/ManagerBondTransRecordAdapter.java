/*
 * Binds TransferVo transfer records into list rows showing the product icon, rate, submit date and
 * title, plus a status label. The label's wording and color, and a secondary time text, depend on
 * transferStatus. It follows the same MyBaseAdapter contract as the other adapters and keeps its
 * ViewHolder in the view tag. Time spans are millisecond differences formatted by
 * CommonUtils.formatDuring.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.TransferVo;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.Date;
import java.util.List;

public class ManagerBondTransRecordAdapter extends MyBaseAdapter<TransferVo>{
	
	public ManagerBondTransRecordAdapter(Context context , List<TransferVo> list){
		super(context);
		this.myList = list;
	}

	@Override
	public View getMyView(int position, View view, ViewGroup parents) {
		TransferVo entity = myList.get(position);
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fragment_manager_invest_zqzr_zrjl, null);
			holder.mTxtDate = (TextView) view.findViewById(R.id.qs);
			holder.mTxtState = (TextView) view.findViewById(R.id.tb_num);
			holder.mTxtStateText = (TextView) view.findViewById(R.id.textView4);
			holder.mTxtYear = (TextView) view.findViewById(R.id.text_zr);
			holder.mTitlesinfos = (TextView) view.findViewById(R.id.title_name);
			holder.mImgVIew = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		
		// productId must parse as an int, otherwise NumberFormatException ends the bind.
		CommonUtils.setImageViewForProcts(Integer.parseInt(entity.productId), holder.mImgVIew);
		
		holder.mTxtState.setText(entity.applyRate+"%");
		if(entity.submitDate!=null){
			holder.mTxtDate.setText(CommonUtils.getDate2(entity.submitDate));
		}
		// Status texts are set only when both dateStr and submitDate are present. Otherwise the
		// status views keep whatever the layout or a recycled row already held.
		if(entity.dateStr!=null&&entity.submitDate!=null){
		if(entity.transferStatus.equals("1")){
			// Status "1" shows the time remaining as dateStr minus the current clock, prefixed
			// "余". For example, a dateStr one hour ahead gives 3,600,000 ms to formatDuring.
			holder.mTxtStateText.setText("余"+CommonUtils.formatDuring(entity.dateStr-new Date().getTime()));
			holder.mTxtStateText.setVisibility(View.VISIBLE);
			holder.mTxtYear.setText("转让中");
			holder.mTxtYear.setTextColor(Color.parseColor("#fd3c1d"));
		}else if(entity.transferStatus.equals("2")){
			holder.mTxtYear.setText("已撤销");
			holder.mTxtStateText.setVisibility(View.INVISIBLE);
			holder.mTxtYear.setTextColor(Color.parseColor("#666666"));
		}else if(entity.transferStatus.equals("3")){
			holder.mTxtYear.setText("已转让");
			holder.mTxtYear.setTextColor(Color.parseColor("#00b1e7"));
			holder.mTxtStateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_circle_manager_zq_gray));
			// The elapsed time runs from submission to dateStr, prefixed "用". For example,
			// submitDate 1,000 and dateStr 61,000 give 60,000 ms.
			holder.mTxtStateText.setText("用"+CommonUtils.formatDuring(entity.dateStr-entity.submitDate));
			holder.mTxtStateText.setVisibility(View.VISIBLE);
		}else if(entity.transferStatus.equals("4")){
			holder.mTxtStateText.setVisibility(View.INVISIBLE);
			holder.mTxtYear.setText("转让超时");
			holder.mTxtYear.setTextColor(Color.parseColor("#00aae7"));
		}
		}
		holder.mTitlesinfos.setText(entity.title);
		
		
		return view;
	}
	
	class ViewHolder{
		public TextView mTxtState;
		public TextView mTxtDate;
		public TextView mTxtStateText;
		public TextView mTxtYear;
		public TextView mTitlesinfos;
		public ImageView mImgVIew;
	}

}
