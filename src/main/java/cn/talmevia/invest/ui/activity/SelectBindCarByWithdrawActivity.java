/*
 * Lists the user's bound bank cards so one can be chosen for a withdrawal. The caller's bankId
 * extra is read first and passed to the adapter through setFlag. init then shows an empty list and
 * requests the cards through BankCarManager. A response that passes the login check has its parsed
 * cards appended to the adapter's data before the list refreshes. A network failure shows a toast
 * and a failed login check shows nothing. The return image, or the view added over the return area
 * once the window has focus, finishes the activity.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.Header;

import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import cn.talmevia.invest.ui.adapter.SlelectBankListByWithDraAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;

public class SelectBindCarByWithdrawActivity extends BaseActivity implements View.OnClickListener {

	private View mView;

	private ImageView mImgReturn;

	private TextView mTxtTitle;

	private ListView mListView;
	
	private ActivityManager manager;
	
	private SlelectBankListByWithDraAdapter mAdapter;
	
	/**
	 * Taken from the "bankId" extra; it is null if the caller did not supply it, and it is only
	 * handed to the adapter.
	 */
	private String bankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bind_car_by_withdraw);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// Must be read before init, which passes it to setFlag.
		bankId = getIntent().getStringExtra("bankId");
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
	}

	private void init() {
		mView = findViewById(R.id.select_cardid);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("选择银行卡");

		mListView = (ListView) findViewById(R.id.listView1);

		// Starting with an empty list gives the ListView an adapter before the asynchronous
		// response fills it.
		mAdapter = new SlelectBankListByWithDraAdapter(this, new ArrayList<>());
		mAdapter.setFlag(bankId);
		mListView.setAdapter(mAdapter);
		// 获取银行卡列表，同 BankCarActivity
		BankCarManager.selectBankInfosListToMe(getLoginUserId(), new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure only toasts; the list stays empty and no retry is made.
				Toast.makeText(SelectBindCarByWithdrawActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A response that fails the login check is ignored: no toast, and the list stays
				// empty.
				if (UserVerifyParser.LoginVerifyParser(responseString)) {
					// addAll appends to the adapter's existing data rather than replacing it, and
					// notifyDataSetChanged then redraws the rows.
					mAdapter.getAdapterData().addAll(BankParser.getMeBankList(responseString));
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each focus gain adds another tap-to-finish view over the return area, sized from that
	 * layout's measured width; a long press goes to this activity.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	// 页面统计
	@Override
	protected void onResume() {
		// Page statistics: paired with StatService.onPause in onPause.
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
