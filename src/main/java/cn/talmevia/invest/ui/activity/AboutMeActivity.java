/*
 * Shows the About screen with a fixed title and the app's version name after "V.". The activity
 * registers with the shared ActivityManager in onCreate and leaves it in onDestroy. Both the
 * header image and an overlay added once the window has focus close the screen, and StatService is
 * told of each resume and pause.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

/**
 * 关于（设置页的“关于”）：版本号
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mImgReturn;
	private TextView mTxtTitle, mTxtVersion;
	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
	}

	private void init() {
		mImgReturn = (ImageView) findViewById(R.id.forward);
		mImgReturn.setOnClickListener(this);
		mTxtTitle = (TextView) findViewById(R.id.textView1);
		mTxtTitle.setText("关于");
		mTxtVersion = (TextView) findViewById(R.id.version);
		// softVersion gives "" when package info can't be read, so the text then reads just "V.".
		mTxtVersion.setText("V."+CommonUtils.softVersion(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The overlay takes the return layout's width, which is only nonzero after layout, so
			// this work is done on focus rather than in onCreate. It runs on every focus gain.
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

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
