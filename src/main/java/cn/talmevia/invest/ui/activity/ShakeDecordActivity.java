/*
 * Shows a shake-record list holding one placeholder row, with a back control and a link to the
 * rules screen. onCreate registers the activity with ActivityManager, binds the header views, sets
 * listeners and fills the adapter, and onDestroy unregisters it. Both the header back image and a
 * LongPressView2 added on each focus gain close the screen with finish().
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

import cn.talmevia.invest.ui.adapter.ShakeDecordAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇记录
 */
public class ShakeDecordActivity extends BaseActivity implements View.OnClickListener {
	private ListView mListView ;
	private ShakeDecordAdapter mAdapter;
	private View mView ;
	private ImageView mImgReturn;
	private TextView mTxtRegulation;
	private ActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_decord);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
		setListener();
		
		setAdapter();
	}
	private void setAdapter() {
		// One empty string is added to the adapter's own list before setAdapter, so the ListView
		// starts with one row.
		List ar = new ArrayList();
			ar.add("");//摇一摇初始化
		mAdapter = new ShakeDecordAdapter(this);
		List lists = mAdapter.getAdapterData();
		lists.addAll(ar);
			mListView.setAdapter(mAdapter);
	}
	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mTxtRegulation.setOnClickListener(this);
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.myListview);
		mView = findViewById(R.id.headers);
		// The back and rules views are looked up inside the header view, not the whole layout.
		mImgReturn = (ImageView) mView.findViewById(R.id.forward);
		mTxtRegulation = (TextView) mView.findViewById(R.id.texts_titles);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward:// 返回
			finish();
			break;
		case R.id.texts_titles:// 摇规则
			CommonUtils.launchActivity(this, ShakeToRegulationActivity.class);
			break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain and adds an overlay as wide as the return layout; a tap on it
		// finishes the screen, and this activity serves as its long-click listener.
		if(hasFocus){
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.FILL_PARENT);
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
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause, so each visible period is reported.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 StatService.onPause(this);
	}
}
