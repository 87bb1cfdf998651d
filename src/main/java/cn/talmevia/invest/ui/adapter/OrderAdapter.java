/*
 * Lists OrderResultVo orders with their number, amount, creation time and payment-status icon and
 * label, and shows pay or delete buttons depending on the status. A button click only posts a
 * Message to the Handler passed in at construction: what=1 comes from the del button, what=2 from
 * the zhifu button, and arg1 holds the row position. The Handler's owner then carries out the
 * action and can read the rows through getAdapterData. The vh field holds the ViewHolder of
 * whichever row was bound last.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.OrderResultVo;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;

import com.talmevia.invest.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrderResultVo> list;
	private Context mContext;
	private Handler handler;
	private ViewHolder vh;

	public OrderAdapter(Context mContext, List<OrderResultVo> list,
			Handler handler) {
		this.mContext = mContext;
		this.list = list;
		this.handler = handler;
	}

	/**
	 * This returns the adapter's own list field, so the Handler side can resolve msg.arg1 against
	 * the same rows the adapter shows.
	 */
	public List<OrderResultVo> getAdapterData() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_item, null);
			vh = new ViewHolder();
			vh.order_bt_zhifu = (TextView) convertView
					.findViewById(R.id.order_button_zhifu);
			vh.order_bt_del = (TextView) convertView
					.findViewById(R.id.order_button_del);
			vh.order_No = (TextView) convertView.findViewById(R.id.order_orderNo);
			vh.order_mouth = (TextView) convertView
					.findViewById(R.id.order_mouth);
			vh.order_timer = (TextView) convertView
					.findViewById(R.id.order_timer);
			vh.order_select_pay = (TextView) convertView
					.findViewById(R.id.order_select_pay);
			vh.order_select_image = (ImageView) convertView
					.findViewById(R.id.order_select_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.order_No.setText(list.get(position).orderNo);
		// orderAmt is a string parsed as a double, so a null or non-numeric value throws before
		// the row is finished.
		vh.order_mouth.setText("￥"+CommonUtils.getRMB(Double.parseDouble(list.get(position).orderAmt)));
		if(!CommonUtils.isNull(list.get(position).createDate)){
			// The text of createDate must parse as a long, and that value is handed to
			// StringUtils.getDate for display.
			long tt = Long.parseLong(list.get(position).createDate.toString());
			vh.order_timer.setText(StringUtils.getDate(tt));
		}
		String order_status = list.get(position).orderStatus;
		// Status "1" hides both buttons and "3" shows only delete. "4", and any other value, show
		// only the pay button. A null status throws.
		if (order_status.equals("1")){
			vh.order_select_pay.setText("已支付");
			vh.order_select_image.setImageResource(R.drawable.pay);
			vh.order_bt_zhifu.setVisibility(View.GONE);
			vh.order_bt_del.setVisibility(View.GONE);
		}else if (order_status.equals("3")) {
			vh.order_select_pay.setText("超时");
			vh.order_select_image.setImageResource(R.drawable.timeout);
			vh.order_bt_del.setVisibility(View.VISIBLE);
			vh.order_bt_zhifu.setVisibility(View.GONE);
			// A new listener is set on every bind so that it captures this row's final position,
			// and it replaces any listener a recycled view carried.
			vh.order_bt_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			
		}else if(order_status.equals("4")){
			vh.order_select_pay.setText("部分支付");
			vh.order_select_image.setImageResource(R.drawable.unpay);
			vh.order_bt_zhifu.setVisibility(View.VISIBLE);
			vh.order_bt_del.setVisibility(View.GONE);
			vh.order_bt_zhifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
		}else {
			vh.order_select_pay.setText("未支付");
			vh.order_select_image.setImageResource(R.drawable.unpay);
			vh.order_bt_zhifu.setVisibility(View.VISIBLE);
			vh.order_bt_del.setVisibility(View.GONE);
			
			
			vh.order_bt_zhifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView order_bt_zhifu, order_bt_del,order_No,order_mouth,order_timer,
				order_select_pay;
		private ImageView order_select_image;
	}
}
