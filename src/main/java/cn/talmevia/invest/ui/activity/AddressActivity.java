/*
 * Shows the user's delivery addresses loaded from the server, lets them add, edit or delete one,
 * and passes the default address back to the caller on leaving. toAddressItemNet starts a request,
 * and AddressItemHandler replaces list and rebuilds the adapter. A delete comes back from
 * AddressAdapter through handler as a message carrying the row index; the handler sets
 * deliveryAddressId, sends the delete, and a successful reply reloads. Child screens opened for
 * result also trigger a reload when they return result code 0 or 1. The field list is shared by
 * the click handlers, the edit toggle and setAddressForResults.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AddressItemVo;
import cn.talmevia.invest.entity.AddressJsonDataVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.AddressAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MeasureXListView;
import cn.beltemex.invest.model.dao.AddressManager;
import cn.beltemex.invest.model.parser.AddressParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddressActivity extends BaseActivity implements View.OnClickListener,
		MeasureXListView.IXListViewListener {
	private ImageView left_title_img;// 返回键
	private RelativeLayout new_address;// 新地址
	private MeasureXListView listView;// ListView布局
	/**
	 * Replaced as a whole by each successful load, and read at click time by the add button, the
	 * edit toggle, the row listener and the delete handler.
	 */
	private List<AddressJsonDataVo> list = new ArrayList<AddressJsonDataVo>();// 集合
	private Context mContext;
	private AddressAdapter adapter;
	private TextView centent_title_tv;
	private TextView right_title_tv;
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore; neither change is passed to the
	 * address request.
	 */
	public int pageNum = 1;
	public boolean flag = false;
	/**
	 * Set by handler from the chosen row just before toDeleteAddressNet sends it.
	 */
	private String deliveryAddressId;
	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address);
		mContext = this;
		manager=ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// Views are bound before the first load because the response handler writes to listView
		// and the edit label.
		info();
		toAddressItemNet();
	}

	private void info() {
		centent_title_tv = (TextView) findViewById(R.id.textView1);
		right_title_tv = (TextView) findViewById(R.id.texts_titles);
		left_title_img = (ImageView) findViewById(R.id.forward);
		new_address = (RelativeLayout) findViewById(R.id.new_address);
		listView = (MeasureXListView) findViewById(R.id.listViews);
		// Only pull-to-refresh is turned on; that gesture reaches onRefresh through the listener
		// registered next.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		centent_title_tv.setText("地址管理");
		right_title_tv.setText("编辑");

		left_title_img.setOnClickListener(this);
		right_title_tv.setOnClickListener(this);
		new_address.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	/**
	 * Puts the default address (status "1") into the launching intent as "name", joined from
	 * province, town and detail address without the city, then returns result code 587 and
	 * finishes. If several rows have status "1" the last one wins; if none has it, the intent goes
	 * back without "name".
	 */
	public void setAddressForResults(){
		Intent intent = getIntent();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).status.equals("1")) {
				intent.putExtra("name", list.get(i).province+ list.get(i).town+ list.get(i).detailAddress);
			}
		}
		setResult(587, intent);
		if (this != null) {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward:
			setAddressForResults();

			break;

		case R.id.new_address:
			if (list != null ) {
				// Caps the list at three: with 3 or more addresses loaded a toast is shown instead
				// of the add screen.
				if(list.size()>=3){
					Toast.makeText(mContext, "最多添加三条地址", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(this, NewAddressActivity.class);
					// Request code 0; onActivityResult decides by the result code, not this
					// request code.
					startActivityForResult(intent, 0);
				}
			}

			break;

		case R.id.texts_titles:
			if (list != null && adapter != null	&& list.size() > 0) {
				// The label text itself holds the edit state: "编辑" means not editing. Each press
				// flips it and switches the adapter between setMode(1) and setMode(2).
				if (right_title_tv.getText().toString().equals("编辑")) {
					right_title_tv.setText("完成");
					adapter.setMode(1);
				} else {
					right_title_tv.setText("编辑");
					adapter.setMode(2);
				}
				adapter.notifyDataSetChanged(); 
			}else if(list.size()==0){
				Toast.makeText(this, "没有可以编辑的内容哦~", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// 删除地址的网络请求
	private void toDeleteAddressNet(int index) {
		if (CommonUtils.isNetworkAvailable(this)) {
			AddressManager.getDeleteAddressItem(getLoginUserId(), deliveryAddressId,new DeleteAddressHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	// 删除地址的响应
	class DeleteAddressHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Toast.makeText(AddressActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			// The parser reduces the reply to a string; only the exact text "true" counts as
			// success and triggers a reload.
			String ref = AddressParser.getDeleteAddressParser(responseString);
			if (ref.equals("true")) {
				Toast.makeText(AddressActivity.this, "成功删除地址", Toast.LENGTH_SHORT).show();
				toAddressItemNet();
			} else {
				Toast.makeText(AddressActivity.this, "删除地址失败了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 启动收货地址条目的网络请求
	public void toAddressItemNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			// dialog is dismissed by both outcomes of AddressItemHandler, so every sent request
			// closes it.
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			AddressManager.getAddressItem(getLoginUserId(),
					new AddressItemHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 收货地址条目的响应
	class AddressItemHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(AddressActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			dialog.dismiss();
			// A reply that fails the login check leaves the current list view and adapter as they
			// were.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				AddressItemVo vo = AddressParser.getAddressItemParser(responseString);
				// The field is replaced, and the item-click listener reads it at click time, so
				// clicks always index the newest list. The placeholder row has no listener.
				list = vo.getJsonData();
				if (list != null && list.size() == 0) { // 如果为空就显示暂无数据
					// This local adapter shadows the field, so the field keeps the previous
					// AddressAdapter (or null) while the hint row is shown.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(	AddressActivity.this, R.layout.hint_no_data,	R.id.textView1);
					adapter.add("暂无数据");
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(null);
					listView.setDividerHeight(0);
				} else {
					// handler is passed so the adapter can post delete messages back to this
					// activity.
					adapter = new AddressAdapter(mContext, list, handler);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							Intent intent = new Intent(mContext, AlertAddressActivity.class);
							// position runs one ahead of the list index: the first address row, at
							// position 1, reads list.get(0).
							intent.putExtra("person", list.get(position - 1).addressee.toString());
							intent.putExtra("phone", list.get(position - 1).userMobile.toString());
							intent.putExtra("province", list.get(position - 1).province.toString());
							intent.putExtra("city", list.get(position - 1).city.toString());
							intent.putExtra("town", list.get(position - 1).town.toString());
							intent.putExtra("XXaddress", list.get(position - 1).detailAddress.toString());
							intent.putExtra("deliveryAddressId",list.get(position - 1).deliveryAddressId.toString());
							intent.putExtra("status", list.get(position - 1).status.toString());
							// Request code 1; the edit screen returns result code 1 after a
							// successful save, which reloads the list.
							startActivityForResult(intent, 1);
						}
					});
				}
			} else {
				Toast.makeText(AddressActivity.this, "失败了", Toast.LENGTH_SHORT).show();
			}

		}
	}

	// 回调函数的处理
	Handler handler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				deliveryAddressId = list.get(msg.arg1).deliveryAddressId.toString();
				toDeleteAddressNet(msg.arg1);
				@SuppressWarnings("unused")
				AddressJsonDataVo vo = list.get(msg.arg1);
				// Resets the label only; a successful delete then reloads and builds a fresh
				// AddressAdapter.
				right_title_tv.setText("编辑");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chosen by result code: 0 and 1 both reload and reset the edit label, and any other code,
		// including a cancelled child, changes nothing.
		switch (resultCode) {
		case 0:
			toAddressItemNet();
			right_title_tv.setText("编辑");
			break;
		case 1:
			toAddressItemNet();
			right_title_tv.setText("编辑");
			break;

		}
	}

	@Override
	public void onRefresh() {
		// Clears the edit label and paging state before reloading; onLoad runs as soon as the
		// request is sent, not when its reply arrives.
		right_title_tv.setText("编辑");
		flag = false;
		pageNum = 1;
		toAddressItemNet();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		toAddressItemNet();
		onLoad();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Each time the window gains focus a new LongPressView2 as wide as the return-button
			// area is added to it, and its click returns the default address the same way as the
			// back arrow.
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new RelativeLayout.LayoutParams(
					layouts_btn_return.getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setAddressForResults();
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result and finishes, and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setAddressForResults();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// onResume and onPause are reported in pairs so the statistics service can time each visit
    	// to this screen.
    	StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	StatService.onPause(this);
	}

}
