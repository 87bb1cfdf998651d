/*
 * Hosts the screen for changing an existing gesture password. onCreate sets the header title,
 * wires the return image, then places a GustureRegisterFragment marked with updateHeadPass =
 * "update" into the layoutInsert container. The return image, or the view added over the return
 * area once the window has focus, finishes the activity. The activity is tracked in
 * ActivityManager between onCreate and onDestroy.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.ui.fragment.GustureRegisterFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

public class RegisGesturePassActivity extends BaseActivity implements View.OnClickListener {

	private View mView;

	private ImageView mImgReturn;

	private TextView mTxtTitle;

	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regis_gesture_pass);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// init must come before setListener, which uses the mImgReturn that init finds.
		init();
		setListener();
		setFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void setFragment() {
		GustureRegisterFragment fragment = new GustureRegisterFragment(null);
		// The field is set before the commit, so it is already in place when the fragment is
		// attached and created.
		fragment.updateHeadPass = "update";
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever is currently in layoutInsert, so only this fragment shows
		// there.
		transaction.replace(R.id.layoutInsert, fragment);
		transaction.commit();
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
	}

	private void init() {
		// The return image and title are looked up inside the headers view rather than across the
		// whole window.
		mView = findViewById(R.id.headers);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("修改手势密码");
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
	 * layout's measured width.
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
