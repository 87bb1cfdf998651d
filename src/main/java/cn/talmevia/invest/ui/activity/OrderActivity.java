/*
 * Shows the logged-in user's orders in a pull-to-refresh list, loading them one page at a time
 * over HTTP, and lets the user delete or pay for an order. toNet sends the request, and
 * OrderXqHandler parses the reply and passes the page to setAdapter, which builds a new adapter or
 * appends to the adapter's data depending on flag. The adapter posts messages to handler with what
 * 1 for delete or 2 for pay and arg1 as the row index. Paging state is kept in pageNum, flag and
 * flag_freash, and it is reset to page one after a successful payment result or when the
 * application's flag_puyList is set on resume.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.OrderResultVo;
import cn.talmevia.invest.entity.OrderXqVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.OrderAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.XListView;
import cn.talmevia.invest.view.XListView.IXListViewListener;
import cn.beltemex.invest.model.dao.OrderManager;
import cn.beltemex.invest.model.dao.PuyManager;
import cn.beltemex.invest.model.parser.OrderParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements OnClickListener,IXListViewListener{
	private TextView mTitle_cen;
	private Context mContext;
	private OrderXqVo vo;  
	private List<OrderResultVo> list; 
	/**
	 * The adapter's own data list, taken from getAdapterData; later pages are appended to it and
	 * deleted rows are removed from it, so arg1 in handler messages indexes into it.
	 */
	private List<OrderResultVo> adapterRusult;  
	private XListView  mOrder_lv; 
	private OrderAdapter mAdapter;	
	private OrderResultVo entity; 
	private String orderId; 
	/**
	 * Read from each page reply and passed as the fourth entry of arrayInfos to the confirm
	 * screen.
	 */
	private long  resultPuyOrderAmt ;
	/**
	 * Total order count reported by the server; setAdapter compares it with the loaded rows to
	 * decide whether pull-up loading stays on.
	 */
	private int numCount;
	public int pageNum = 1; 
	/**
	 * False means the next page replaces the list with a new adapter; setAdapter sets it true so
	 * that later pages are appended.
	 */
	public boolean flag = false; 
	private ActivityManager manager ;
	private BaseApplication apps;
	/**
	 * True while a pull gesture drives the load, in which case no progress dialog is shown or
	 * dismissed.
	 */
	private boolean flag_freash;
	private Handler handler_dialog = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order);
		manager = ActivityManager.getActivityManager(this);
		// onDestroy removes this registration again.
		this.manager.putActivity(this);
		mContext = this; 
		apps = (BaseApplication) getApplication();
		// Clears the flag that onResume checks, so a reload there happens only once something sets
		// it after creation.
		apps.setFlag_puyList(false);
		init();
		toNet(); 
	}
	private void init(){
		mTitle_cen = (TextView) findViewById(R.id.textView1);
		mTitle_cen.setText("订单管理"); 
		mOrder_lv = (XListView) findViewById(R.id.order_listView);
		mOrder_lv.setPullLoadEnable(true);
		mOrder_lv.setPullRefreshEnable(true);
		mOrder_lv.setXListViewListener(this);;
	}
	public void toPuyIf(){
		 
		// Requests a payment code for entity, which handler case 2 sets before calling this;
		// failures are ignored.
		PuyManager.setPuyReray(entity.orderAmt, entity.orderId, getLoginUserId(), new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String infos = UserVerifyParser.getCodeNum(responseString);
				if(!CommonUtils.isNull(infos)){
					startPayTest(infos,entity.orderAmt,"示例商户");
				}else{
					Toast.makeText(OrderActivity.this, "订单code不能为空！", Toast.LENGTH_SHORT).show();
				}
					 
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				 
				
			}
		});
		
		
	}
	@Override            
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		// Only request code 1356 is handled; its extras carry a JSON string under "result".
		if (1356==requestCode) {
			if (data != null) {
				String payRes = null;
				try {
					// A parse failure leaves payRes null, which falls through to the failure toast
					// below.
					JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
					payRes = resultJson.getString("allinpay_pay_res");
					@SuppressWarnings("unused")
					String payAmount = resultJson.getString("payAmount"); 
					@SuppressWarnings("unused")
					String payTime = resultJson.getString("payTime"); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (payRes!=null&&payRes.equals("allinpay_pay_success")) {
					Toast.makeText(this, "恭喜您，订单支付成功", Toast.LENGTH_SHORT).show();
					// Resetting these reloads page one with a new adapter and a progress dialog,
					// so the paid order's new state is shown.
					flag = false;
					flag_freash = false;
					pageNum = 1;
					 toNet();
				}else {
					Toast.makeText(this, "订单支付失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void toNet(){
		if(CommonUtils.isNetworkAvailable(this)){
			// Pull gestures have their own indicator, so the dialog appears only for the first
			// load and for forced reloads.
			if(!flag_freash){
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",true, true);
			}
		 
			OrderManager.getOrderItem(getLoginUserId(), pageNum+"", new OrderXqHandler());
		}else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
				
	}
	
	public void setAdapter(){
		if(!flag){
			// adapterRusult then refers to the adapter's data, so appends and removals made
			// through it show up in the list.
			mAdapter = new OrderAdapter(mContext,list,handler);
			adapterRusult = mAdapter.getAdapterData();
			mOrder_lv.setAdapter(mAdapter);
		}else {
			adapterRusult.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		 
		
		// Example: numCount 25 with 10 rows after page one keeps pull-up on; once three pages
		// bring 25 rows, pull-up is turned off.
		if(adapterRusult.size() < numCount && numCount !=0){
			mOrder_lv.setPullLoadEnable(true);
		}else {
			mOrder_lv.setPullLoadEnable(false);
			mOrder_lv.setPullRefreshEnable(true);
		}
		// Later pages append until something sets flag false again.
		flag= true; 
	}
	//删除订单
	private void toDeleteNet(final int i){
		// Deletes the order whose id handler stored in orderId; i is the row index to drop on
		// success.
		if(CommonUtils.isNetworkAvailable(this)){
			OrderManager.getDeleteOrder(getLoginUserId(), orderId, new OrderDeleteHandler(i));
		}else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
			
	}
	/**
	 * Keeps the row index so that the success callback can remove that row locally instead of
	 * reloading.
	 */
	class  OrderDeleteHandler extends TextHttpResponseHandler{
		int i ;
		public OrderDeleteHandler(int i){
			this.i  = i;
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			
			Toast.makeText(OrderActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			
			if( UserVerifyParser.LoginVerifyParser(responseString)){
				// The row is removed only when login verification passes and the parser returns
				// "true"; otherwise the list is left unchanged.
				if( OrderParser.getOrderDeleteParser(responseString).equals("true")){
													
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					
					adapterRusult.remove(i);
					mAdapter.notifyDataSetChanged();
					
				}
			}else{
				// On failed verification the server's message, if there is one, is shown.
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(infos!=null){
					Toast.makeText(OrderActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	
	
	/**
	 * Handles a page reply: it closes the dialog if one was shown and stops the pull indicators
	 * before parsing.
	 */
	class OrderXqHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if(!flag_freash && dialog != null){
				dialog.dismiss();
			}			
			onLoad();
			// A failed pull-up load asks for the same page again next time.
			if(pageNum > 1){
				pageNum--;
			}
			Toast.makeText(OrderActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			
			if(!flag_freash && dialog != null){
				dialog.dismiss();
			}		
			onLoad();
			if( UserVerifyParser.LoginVerifyParser(responseString)){
				resultPuyOrderAmt = OrderParser.getOrderAmtPeople(responseString);
				vo = OrderParser.getOrderXqParser(responseString);
				if(vo != null){
					list = vo.getJsonData().getList().result; 
					// totalCount must be numeric; otherwise parseInt throws NumberFormatException.
					numCount = Integer.parseInt(vo.getJsonData().getList().totalCount.toString());
					// With no orders, the list shows a single placeholder row through a plain
					// ArrayAdapter and pull-up is disabled; flag false makes the next page build a
					// real adapter.
					if(numCount==0){
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderActivity.this,R.layout.hint_no_data,R.id.textView1);
					    adapter.add("暂无数据");
					    mOrder_lv.setPullLoadEnable(false);
						mOrder_lv.setAdapter(adapter);
						flag = false; 
						return;
					}
					setAdapter(); 
				}
			}else{
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(!CommonUtils.isNull(infos)){
					if(OrderActivity.this!=null){
						Toast.makeText(OrderActivity.this, infos, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
	}
	//接口回调
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 
				super.handleMessage(msg);
				// what 1 deletes and what 2 pays for the row at msg.arg1 in adapterRusult; other
				// values are ignored.
				switch (msg.what) {
				case 1:
					//删除
					orderId = adapterRusult.get(msg.arg1).orderId.toString();
					toDeleteNet(msg.arg1);
					break;
				case 2:
					//支付
					entity = adapterRusult.get(msg.arg1);
					// Order type 9 goes through the payment code request; any other type opens
					// ConfirmAnOrderActivity with the id, number, amount and resultPuyOrderAmt as
					// strings. A non-numeric orderType makes parseInt throw.
					if (Integer.parseInt(entity.orderType) == 9) {
						toPuyIf();
						
					} else {
						Intent intent = new Intent(OrderActivity.this, ConfirmAnOrderActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("paybillType", entity.orderType);
						intent.putExtra("totalAmt",entity. orderAmt);
						String[] strs = { entity.orderId,
									entity.orderNo, 
									entity.orderAmt,
									resultPuyOrderAmt + "" };
						intent.putExtra("arrayInfos", strs);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
				
			}
			
		};
	@Override
	public void onClick(View v) {
		 
		switch (v.getId()) {
		case R.id.imageView2:
			//返回
			setCoverint(this,this);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On each focus gain a new LongPressView2 is added over the return button area, sized to
		// its current width, and a click on it calls setCoverint.
		if(hasFocus){
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			LayoutParams layoutsp = new LayoutParams(layouts_btn_return.getWidth(),LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setCoverint(OrderActivity.this, OrderActivity.this);
					
				}
			});
			layouts_btn_return.addView(v); 
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.manager.removeActivity(this);
		// Closes a dialog that a pending request left open so it does not outlive the window.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (apps==null) {
			apps = (BaseApplication) getApplication(); 
		}
		// Another screen can set this flag to force a full reload from page one on return.
		if(apps.isFlag_puyList()){
			flag = false;
			flag_freash = false;
			pageNum = 1;
			toNet();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onRefresh() {
		flag_freash = true;
		// The request starts two seconds after the gesture; flag_freash is set immediately so that
		// no dialog appears.
		handler_dialog.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				flag = false; 
				pageNum = 1;
				toNet();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		flag_freash = true;
		handler_dialog.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Incremented before the request; the failure path of OrderXqHandler undoes it.
				pageNum ++;
				toNet();
			}
		}, 2000);
	}
	/**
	 * Both reply paths call this, so the pull indicators stop whatever the result.
	 */
	private void onLoad() {
		mOrder_lv.stopRefresh();
		mOrder_lv.stopLoadMore();
		mOrder_lv.setRefreshTime("刚刚");
	}
}
