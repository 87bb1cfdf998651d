/*
 * Shows a list of AddressJsonDataVo entries as swipeable rows. generateView inflates address_item
 * and wires the row's hidden menu so a tap sends message what=1, with the row position, to the
 * supplied Handler; the adapter itself never changes the list. fillValues then writes one entry's
 * fields into a row. The mode field, set from outside through setMode, switches rows between a
 * delete-icon layout (mode 1) and an arrow layout (any other value).
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.entity.AddressJsonDataVo;

import com.elvodex.BaseSwipeAdapter;
import com.elvodex.SimpleSwipeListener;
import com.elvodex.SwipeLayout;
import com.talmevia.invest.R;

import java.util.List;

public class AddressAdapter extends BaseSwipeAdapter{
	private Context mContext;
	private List<AddressJsonDataVo> list;
	private Handler handler;
	/**
	 * These view fields are reassigned on each fillValues call, so they only ever refer to the
	 * views of the row filled most recently.
	 */
	@SuppressWarnings("unused")
	private LinearLayout ll_menu;
	@SuppressWarnings("unused")
	private RelativeLayout address_item_delete_image;
	@SuppressWarnings("unused")
	private ImageView address_item_right_image;
	@SuppressWarnings("unused")
	private TextView address_item_delete_TextView;
	/**
	 * Row layout switch read in fillValues: 1 shows the delete icon and any other value shows the
	 * arrow; rows already bound change only when they are filled again.
	 */
	private int mode = 0;
	private boolean flag = true;
	/**
	 * Keeps the caller's list and Handler objects; the Handler is where delete requests are sent.
	 */
	public AddressAdapter(Context mContext,List<AddressJsonDataVo> list,Handler handler){
		this.mContext = mContext;
		this.list = list;
		this.handler = handler;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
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
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
		final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {

			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		// Tapping the revealed menu asks the Handler to delete: arg1 is the position this row was
		// inflated for, and the row is closed after the message is queued.
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//删除地址
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
				swipeLayout.close();
			}
		});
		TextView view = (TextView) v.findViewById(R.id.address_item_delete_TextView);
		return v;
	}

	@Override
	public void fillValues(final int position, final View convertView) {
		TextView address_item_address = (TextView) convertView.findViewById(R.id.address_item_address);
		TextView address_item_QXaddress = (TextView) convertView.findViewById(R.id.address_item_QXaddress);
		TextView address_item_name = (TextView) convertView.findViewById(R.id.address_item_name);
		TextView address_item_phone = (TextView) convertView.findViewById(R.id.address_item_phone);
		TextView address_item_state = (TextView) convertView.findViewById(R.id.address_item_state);
		LinearLayout address_item_layout = (LinearLayout) convertView.findViewById(R.id.address_item_layout);

		// Joins three region fields with hyphens, e.g. province A, city B and town C give "A-B-C".
		address_item_address.setText(list.get(position).province+"-"+list.get(position).city+"-"+list.get(position).town);
		address_item_QXaddress.setText(list.get(position).detailAddress);
		address_item_name.setText(list.get(position).addressee);
		address_item_phone.setText(list.get(position).userMobile);

		// status must be non-null; "1" shows the state label with no bottom padding, while
		// anything else hides it and pads the bottom by 40 pixels.
		if(list.get(position).status.equals("1")){
			address_item_state.setVisibility(View.VISIBLE);
			address_item_layout.setPadding(0, 0, 0, 0);
		}else{
			address_item_state.setVisibility(View.GONE);
			address_item_layout.setPadding(0, 0, 0, 40);
		}

		address_item_delete_image = (RelativeLayout) convertView.findViewById(R.id.address_item_delete_image);
		address_item_right_image = (ImageView) convertView.findViewById(R.id.address_item_right_image);
		ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
		address_item_delete_TextView = (TextView) convertView.findViewById(R.id.address_item_delete_TextView);
		// In mode 1 the delete icon replaces the arrow; otherwise the arrow comes back and the
		// delete text is hidden too. The delete text's visibility is not touched in mode 1.
		if(getMode() == 1){
			address_item_delete_image.setVisibility(View.VISIBLE);
			address_item_right_image.setVisibility(View.GONE);
		}else{
			address_item_delete_image.setVisibility(View.GONE);
			address_item_right_image.setVisibility(View.VISIBLE);
			address_item_delete_TextView.setVisibility(View.GONE);
		}
		RelativeLayout relayouts = (RelativeLayout) convertView.findViewById(R.id.address_item_delete_image);
		// Tapping the delete icon opens this row's swipe layout, which exposes the menu whose tap
		// sends the delete message.
		relayouts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwipeLayout swipeLayout = ((SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(position)));
				swipeLayout.open();
			}
		});
	}
}
