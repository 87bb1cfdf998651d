/*
 * Shows auction records, one AuctionBrief per row, with a 1-based index, user name, amount and
 * date. Rows are inflated once and their TextViews cached in a ViewHolder kept in the view's tag.
 * The constructor sets no list, so myList must be filled before rows are drawn.
 */
package cn.talmevia.invest.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talmevia.invest.entity.AuctionBrief;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

public class RecordPublicAdapter extends MyBaseAdapter<AuctionBrief> {
	public RecordPublicAdapter(Context context) {
		super(context);
	}
	@SuppressLint("InflateParams") @Override
	public View getMyView(int position, View convertView,ViewGroup parent) {
		AuctionBrief entity = myList.get(position);
		ViewHolder viewHolder =null;
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.fragment_adapter_record,null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtid = (TextView) convertView.findViewById(R.id.ids);
			viewHolder.mTxtName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mTxtdate = (TextView) convertView.findViewById(R.id.date);
			viewHolder.mTxtAmt = (TextView) convertView.findViewById(R.id.tbAmt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The index is position + 1, so the first row reads "1". The trailing empty string turns
		// the sum into text.
		viewHolder.mTxtid.setText(position+1+"");
		viewHolder.mTxtName.setText(CommonUtils.getOptimize(entity.userName));
		// orderAmt is turned into text and parsed as an int, so a value with a fraction or outside
		// int range throws NumberFormatException; for example, 5000 becomes "5000" and then 5000.
		viewHolder.mTxtAmt.setText("￥"+CommonUtils.getOptimize(CommonUtils.getRMB(Integer.parseInt(entity.orderAmt+""))));
		viewHolder.mTxtdate.setText(CommonUtils.getOptimize(entity.operDate));
		return convertView;
	}
	class ViewHolder{
		public TextView mTxtName,mTxtdate,mTxtAmt,mTxtid;
	}
}
