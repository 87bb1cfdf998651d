/*
 * Binds each deal record to a list row showing product name, signed amount, creation date and
 * payment type, reusing inflated rows through a holder kept in the row's tag.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talmevia.invest.entity.DealRecordEntivity;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

import java.util.List;

public class DealRecordAdapter extends MyBaseAdapter<DealRecordEntivity> {

	public DealRecordAdapter(Context context, List<DealRecordEntivity> list) {
		super(context);
		this.myList = list;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		DealRecordEntivity entity = myList.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its four text views are looked up once; a recycled row gets
		// them back from its tag, so no lookups repeat.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView =inflater.inflate(R.layout.adapter_deal_record, null);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.name2);
			viewHolder.txtAmt = (TextView) convertView.findViewById(R.id.num2);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.date2);
			viewHolder.txtMethod = (TextView) convertView.findViewById(R.id.method2);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.txtName.setText(entity.proName);
		if(entity.amt!= null){
			// The test uses only the int part, so 0 and, for example, -0.5 (int value 0) take the
			// blue plus branch; only amounts whose int part is below zero turn red with a minus
			// prefix.
			if(entity.amt.intValue() > 0 || entity.amt.intValue() == 0){
			viewHolder.txtAmt.setTextColor(Color.parseColor("#4799b1"));
			viewHolder.txtAmt.setText("+" + CommonUtils.getRMB(entity.amt.doubleValue()));
			}else{
				viewHolder.txtAmt.setTextColor(Color.parseColor("#d15b67"));
				viewHolder.txtAmt.setText("-" + CommonUtils.getRMB(entity.amt.doubleValue()));
			}
		}
		if(!CommonUtils.isNull(entity.createDate)){
			// createDate must contain at least one separator, since the second piece is read; the
			// first two pieces are joined with a space.
			String[] str = entity.createDate.split("\n\t\t");
			viewHolder.txtDate.setText(str[0]+" "+str[1]);
		}
		// With no payType the method text is left as it was.
		if(entity.payType != null){
			viewHolder.txtMethod.setText(entity.payType);
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView txtName;
		public TextView txtAmt;
		public TextView txtDate;
		public TextView txtMethod;
	}

}
