/*
 * Shows the user's bank cards (UserBankVo) as swipeable rows with delete and edit actions.
 * generateView inflates adapter_bank_card and makes both hidden buttons report to the supplied
 * Handler: message what=1 for delete and what=2 for edit, each with the row position in arg1,
 * leaving the Handler to act on them. fillValues writes the card's bank name, last digits and
 * holder name, and picks a bank logo by exact name match.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talmevia.invest.entity.UserBankVo;
import com.elvodex.BaseSwipeAdapter;
import com.elvodex.SimpleSwipeListener;
import com.elvodex.SwipeLayout;

import com.talmevia.invest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡适配器
 * */
public class BankCarAdapters extends BaseSwipeAdapter{
	/**
	 * The constructor overwrites this empty default with the caller's list object.
	 */
	private List<UserBankVo> mMessageItems = new ArrayList<UserBankVo>();
	private Context mContext;
	private Handler handler;


	public BankCarAdapters(Context context, List<UserBankVo> mMessageItems, Handler handler) {
		this.mContext = context;
		this.mMessageItems = mMessageItems;
		this.handler = handler;
	}


	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}


	@Override
	public View generateView(final int position, ViewGroup parent) {
		final View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_bank_card, parent, false);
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
		View vl = v.findViewById(R.id.delete);
		// Delete: sendMessage only queues the message, so notifyDataSetChanged here runs before
		// the Handler processes it when both share the main looper; the row is then closed.
		vl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
				BankCarAdapters.this.notifyDataSetChanged();
				swipeLayout.close();
			}
		});

		View vls = v.findViewById(R.id.edit);
		// Edit sends what=2 with the same position and closes the row without refreshing the list.
		vls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = position;
				handler.sendMessage(msg);
				swipeLayout.close();
			}
		});
		return v;
	}


	@Override
	public void fillValues(int position, View convertView) {
		TextView mTxtCardName = (TextView) convertView.findViewById(R.id.blank_card_name);  //银行卡名字
		TextView mTxtCardNum = (TextView) convertView.findViewById(R.id.wei_hao);   //银行卡尾号
		TextView mTxtCardUserName = (TextView) convertView.findViewById(R.id.user_nmames); //银行卡用户名
		ImageView mImgCars = (ImageView) convertView.findViewById(R.id.imageView1);
		UserBankVo mes = mMessageItems.get(position);
		mTxtCardName.setText(mes.bankName);
		// The stored tail digits are shown after the label "尾号".
		mTxtCardNum.setText("尾号"+mes.bankcardNoLastl);
		mTxtCardUserName.setText(mes.userCnname);
		// bankName must be non-null. Each branch maps one exact bank name to its logo drawable,
		// and a name that matches none leaves the ImageView's current background as it was.
		if (mes.bankName.equals("中国工商银行")) {
			mImgCars.setBackgroundResource(R.drawable.icbc);
		} else if (mes.bankName.equals("中国建设银行")) {
			mImgCars.setBackgroundResource(R.drawable.ccb);
		} else if (mes.bankName.equals("中国农业银行")) {
			mImgCars.setBackgroundResource(R.drawable.abc);
		} else if (mes.bankName.equals("招商银行")) {
			mImgCars.setBackgroundResource(R.drawable.cmb);
		} else if (mes.bankName.equals("中国银行")) {
			mImgCars.setBackgroundResource(R.drawable.bc);
		} else if (mes.bankName.equals("交通银行")) {
			mImgCars.setBackgroundResource(R.drawable.jbc);
		} else if (mes.bankName.equals("中信银行")) {
			mImgCars.setBackgroundResource(R.drawable.ecitic);
		} else if (mes.bankName.equals("中国光大银行")) {
			mImgCars.setBackgroundResource(R.drawable.cebbank);
		} else if (mes.bankName.equals("广东发展银行")) {
			mImgCars.setBackgroundResource(R.drawable.cgb);
		} else if (mes.bankName.equals("兴业银行")) {
			mImgCars.setBackgroundResource(R.drawable.cib);
		} else if (mes.bankName.equals("上海浦东发展银行")) {
			mImgCars.setBackgroundResource(R.drawable.sp);
		} else if (mes.bankName.equals("中国邮政储蓄银行")) {
			mImgCars.setBackgroundResource(R.drawable.psbc);
		} else if (mes.bankName.equals("平安银行")) {
			mImgCars.setBackgroundResource(R.drawable.pab);
		}else if (mes.bankName.equals("北京银行")) {
			mImgCars.setBackgroundResource(R.drawable.bjb);
		}

	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the UserBankVo at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
