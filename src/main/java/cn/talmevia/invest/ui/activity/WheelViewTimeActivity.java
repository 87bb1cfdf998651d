/*
 * Loads the signed-in user's coin balance and exchange-chance count from the server, shows them,
 * and fills a cyclic wheel with the choices 1 to that count. The exchange button sends the wheel's
 * chosen count with the commodity id from the last load. On success it shows a short popup, sets a
 * flag on the application and reloads, which refreshes the balance, the chance text and the wheel.
 * The fields vo, mHours, mCommodityId and dialog are shared between the two request paths and
 * their handlers. An exchange can only start after a load has succeeded, because vo and mHours
 * stay null until then.
 */
package cn.talmevia.invest.ui.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.CoinKanVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.CoinManager;
import cn.beltemex.invest.model.parser.CoinParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.lee.wheel.Utils;
import com.lee.wheel.WheelTextView;
import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import org.apache.http.Header;

public class WheelViewTimeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView title_left_IV, title_right_IV;
	private TextView title_centent_TV;
	private WheelView mHours = null;
	private View mDecorView = null;
	private NumberAdapter hourAdapter;
	private Button exchange_BT;
	private String[] hoursArrays;
	private TextView coin_kan_number_Tv, yao_tv;
	/**
	 * Last parsed coin response. It is null until CoinKanHandler succeeds, and onClick checks it
	 * before any exchange.
	 */
	private CoinKanVo vo;
	/**
	 * One progress dialog shared by both requests. Each handler dismisses whichever dialog was
	 * shown most recently.
	 */
	public ProgressDialog dialog;
	/**
	 * Replaced on every successful load and sent with each exchange request.
	 */
	private String mCommodityId;
	private String pos1;
	private ActivityManager manager;
	private View view;
	/**
	 * Created lazily in showWindow and kept for the life of the activity.
	 */
	private  PopupWindow popupWindow ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		manager = ActivityManager.getActivityManager(this);
		// Registers this activity with the manager; onDestroy removes it again.
		manager.putActivity(this);
		setContentView(R.layout.wheel_time);
		init();
		// The load starts only after init, because its handler writes into the views that init
		// looks up.
		toNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void init() {
		title_left_IV = (ImageView) findViewById(R.id.forward);
		title_right_IV = (ImageView) findViewById(R.id.returns);
		title_centent_TV = (TextView) findViewById(R.id.textView1);
		yao_tv = (TextView) findViewById(R.id.yao_TV);
		title_left_IV.setBackgroundDrawable(null);
		title_right_IV.setBackgroundDrawable(null);
		title_left_IV.setImageResource(R.drawable.arrow_left);
		title_right_IV.setImageResource(R.drawable.coinlist);
		title_centent_TV.setText("众信币");
		coin_kan_number_Tv = (TextView) findViewById(R.id.coin_kan_number_Tv);
		exchange_BT = (Button) findViewById(R.id.exchange_BT);
		exchange_BT.setOnClickListener(this);
		title_right_IV.setOnClickListener(this);
		title_left_IV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.forward:
				finish();
				break;
			case R.id.returns:
				if(CommonUtils.getNetworkRequest(this)){
					CommonUtils.launchActivity(this, RecordActivity.class);
				}
				break;
			case R.id.exchange_BT:
				// An exchange is allowed only when a response exists and its chance parses to a
				// positive number. For example, chance "0" shows the shortage toast, while "3"
				// calls toCoinYaoNet.
				if(vo == null||CommonUtils.isNull(vo.getJsonData().getChance())||Integer.parseInt(vo.getJsonData().getChance())<=0){
					// The shortage toast appears only when CommonUtils.getNetworkRequest returns
					// true.
					if(CommonUtils.getNetworkRequest(this)){
						Toast.makeText(this, "亲，众信币不足,无法进行兑换哦~",Toast.LENGTH_SHORT).show();
					}
				}else{
					toCoinYaoNet();
				}
				break;
		}
	}
	
	/**
	 * Toggles the popup. The first call inflates it, shows it under the parent and dismisses it
	 * after 2000 ms. Because popupWindow is never reset to null, every later call only dismisses
	 * the existing popup.
	 */
	private void showWindow(View parent) {     
	    	if(popupWindow == null) { 
	    		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
		      	view = layoutInflater.inflate(R.layout.person_coin_popupwindow, null); 
		      	popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); 
		      	popupWindow.setFocusable(true); 
		      	popupWindow.setOutsideTouchable(true); 
		      	// A non-null background lets the focusable popup close on outside touches.
		      	popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
				// The offsets 16 and 10 are pixels to the right of and below the parent's
				// lower-left corner.
				popupWindow.showAsDropDown(parent, 16, 10);
				// close the popup again after two seconds
				view.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                	popupWindow.dismiss();
	                }
	            }, 2000);
			}else{ 
				popupWindow.dismiss(); 
			}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// ActionBar.LayoutParams needs API 11. On those versions, each focus gain adds a
		// LongPressView2 as wide as the button layout, and clicking it finishes the activity.
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			if (hasFocus) {
				RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
				@SuppressWarnings("deprecation")
				View v = new LongPressView2(this);
				@SuppressWarnings("deprecation")
				ActionBar.LayoutParams layoutsp = new ActionBar.LayoutParams(
						layouts_btn_return.getWidth(), ActionBar.LayoutParams.FILL_PARENT);
				v.setLayoutParams(layoutsp);
				v.setOnLongClickListener(this);
				v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								WheelViewTimeActivity.this.finish();
							};
						});
				layouts_btn_return.addView(v);
			}
		}
	}

	// 查看众信币
	private void toNet() {
		// Sends the request asynchronously. The dialog stays up until CoinKanHandler dismisses it
		// in either callback.
		if (CommonUtils.isNetworkAvailable(this)) {
			dialog = CommonUtils.showProgress(this, "请稍后" ,"正在加载进度", true,	true);
			CoinManager.getCoinChance(getLoginUserId(), new CoinKanHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
	
	// enlarges the selected item and shrinks its neighbours
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			if (view != null) {
				WheelTextView wframe = (WheelTextView) view;
				wframe.setTextSize(30);
				int on = Integer.parseInt(view.getTag().toString());
				int count = parent.getChildCount();
				if (on < count - 1) {
					wframe = (WheelTextView) parent.getChildAt(on + 1);
					wframe.setTextSize(25);
				}
				if (on > 0) {
					wframe = (WheelTextView) parent.getChildAt(on - 1);
					wframe.setTextSize(25);
				}
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
		};

		/**
		 * Runs after every successful load. It builds a new adapter from the array, turns on
		 * cyclic scrolling and moves the selection back to the first item.
		 */
		private void countNum(String[] hoursArrays) {
		if (!hoursArrays.equals("") || hoursArrays != null
					|| !hoursArrays.equals("0") && mHours != null) {
			mHours = (WheelView) findViewById(R.id.wheel1);
			mHours.setScrollCycle(true);
			hourAdapter = new NumberAdapter(hoursArrays);
			mHours.setAdapter(hourAdapter);
			mHours.setSelection(0, true);
			mHours.setOnItemSelectedListener(mListener);	 
			mHours.setUnselectedAlpha(0.5f);
			mDecorView = getWindow().getDecorView();
		}
	}

	/**
	 * Shows one string per row. Each row is a centered WheelTextView of fixed height.
	 */
	private class NumberAdapter extends BaseAdapter {
		int mHeight = 50;
		String[] mData = null;

		public NumberAdapter(String[] data) {
			// Converts 50 dp to pixels once, so every row shares the same height.
			mHeight = Utils.dipToPx(WheelViewTimeActivity.this, mHeight);
			mData = data;
		}

		public int getCount() {
			return mData.length;
		}

		/**
		 * Builds a new, unattached view on every call instead of returning a data item.
		 */
		public View getItem(int position) {
			return getView(position, null, null);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView frame = null;
			// Only new views get their layout, size 25 and gravity. Recycled views keep those
			// settings and just get new text and a new tag.
			if (convertView == null) {
				convertView = new WheelTextView(WheelViewTimeActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				frame = (WheelTextView) convertView;
				frame.setTextSize(25);
				frame.setGravity(Gravity.CENTER);
			}
			String text = mData[position];
			if (frame == null) {
				frame = (WheelTextView) convertView;
			}
			frame.setText(text);
			// The selection listener reads the item's index from the tag.
			frame.setTag(position);
			return convertView;
		}
	}

	// 查看
	class CoinKanHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// On failure the dialog is dismissed and nothing is shown to the user.
			dialog.dismiss();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			// The response is parsed only when the login check on it passes. Otherwise the views
			// and vo keep their earlier values.
			if(UserVerifyParser.LoginVerifyParser(responseString)){
				vo = CoinParser.getCoinKan(responseString);
				coin_kan_number_Tv.setText(vo.getJsonData().getUnusedCoin());
				if (vo.getJsonData().getChance() == null) {
					yao_tv.setText("可兑摇一摇 0次");
				} else {
					yao_tv.setText("可兑摇一摇 "+ vo.getJsonData().getChance() + "次");
				}
				// With a non-empty chance, the button turns gray when the unused coins are fewer
				// than 10. The wheel is filled with 1 to chance; for example, "3" gives
				// {"1","2","3"} and "0" gives an empty array.
				if(!CommonUtils.isNull(vo.getJsonData().getChance())){
					if (Integer.parseInt(vo.getJsonData().getUnusedCoin()) < 10) {
						exchange_BT.setBackgroundColor(Color.GRAY);
					}
					String chance = vo.getJsonData().getChance().toString();
					
					int conum = Integer.parseInt(chance);
					hoursArrays = new String[conum];
					Log.d("shuzi", conum+"");
					for(int j = 0;j< conum;j++){
						hoursArrays[j] = (j+1)+"";
						System.out.println(hoursArrays[j]);
					}
					countNum(hoursArrays);
				}
				// Updated whether or not the chance was empty.
				mCommodityId = vo.getJsonData().getCommodityId();
			}
		}
	}
	
	/**
	 * Handles the exchange request's result and closes the dialog in both outcomes.
	 */
	class CoinYaoHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(WheelViewTimeActivity.this, "网络异常，请检查网络",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			String infoss = CoinParser.getCoinYaoParser(responseString);
			// When the parser returns exactly "true", it shows the popup, sets the application's
			// flag and calls toNet, so the balance, chance and wheel are refetched.
			if(infoss.equals("true")){
				showWindow(exchange_BT);
				Toast.makeText(WheelViewTimeActivity.this, "兑换成功",Toast.LENGTH_SHORT).show();
				((BaseApplication) getApplication()).setMainfos(true);
				toNet();
			}else{
				// Otherwise it shows the server's message, but only when that message is not
				// empty.
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(!CommonUtils.isNull(infos))
				Toast.makeText(WheelViewTimeActivity.this, infos,Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Sends the wheel's zero-based selection as a count starting at one. For example, position 2
	 * sends "3" with mCommodityId. Until a load has built the wheel, mHours is null and only the
	 * shortage toast is shown.
	 */
	private void toCoinYaoNet() {
		Log.d("mHours::", mHours+"..");
		if(!(mHours == null || mHours.equals("0") || mHours.equals(""))){
			pos1 = mHours.getSelectedItemPosition() + "";
			int pos2 = Integer.parseInt(pos1);
			if (CommonUtils.isNetworkAvailable(this)) {
				dialog = CommonUtils.showProgress(this, "请稍后" ,"正在加载进度", true,	true);
				CoinManager.getCoinYao(getLoginUserId(), (pos2+1) + "",mCommodityId, new CoinYaoHandler());
			} else {
				Toast.makeText(this, "网络异常，请检查网络",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "亲，众信币不足,无法进行兑换哦~",Toast.LENGTH_SHORT).show();
		}
	}

}
