/*
 * Shows a fixed page of rules for earning coins: when created it sets the title and fills four
 * text views with HTML text covering the sign-in reward steps and the invite reward. The back
 * image and a LongPressView2 added over the return area both close the page with finish(). The
 * activity registers itself with the shared ActivityManager in onCreate and removes itself in
 * onDestroy, and it reports resume and pause to Baidu's StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

/**
 * 获取众信币规则
 * 
 * 
 */
public class GetWayActivity extends BaseActivity implements OnClickListener {

	private ImageView title_left_Image;
	private TextView getWay_signIn_TV, getWay_signIn_count_TV,
            invite_Tv, invite_context_Tv,title_centent_TV;
	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView on the next lines, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getway);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
	}

	/**初始化控件*/
	private void init() {
		title_left_Image = (ImageView) findViewById(R.id.imageView2);
		title_left_Image.setOnClickListener(this);
		title_centent_TV = (TextView) findViewById(R.id.textView1);
		title_centent_TV.setText("众信币获取规则");
		getWay_signIn_TV = (TextView) findViewById(R.id.getWay_signIn_TV);
		getWay_signIn_count_TV = (TextView) findViewById(R.id.getWay_signIn_count_TV);
		getWay_signIn_TV.setText(Html.fromHtml("签到 <br/> <br/> <br/> "));
		// Html.fromHtml turns each <br/> into a line break, so the rules show as four lines: 1, 2
		// and 3-or-more consecutive days, then the reset on a break.
		getWay_signIn_count_TV.setText(Html
				.fromHtml("1天+1币<br/>连续2天+2币<br/>连续3天及以上+3币<br/>连续中断则从头开始"));
		invite_Tv = (TextView) findViewById(R.id.invite_Tv);
		invite_context_Tv = (TextView) findViewById(R.id.invite_context_Tv);
		invite_Tv.setText(Html.fromHtml("邀请好友注册 <br/> <br/> "));
		invite_context_Tv.setText(Html
				.fromHtml("每邀请1位好友注册并认 <br/>证+5币，每月最多可<br/>得80币"));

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

	// 长按
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain and adds another LongPressView2 each time. The width of
		// onclick_btn_layout is read here because a view's width is still 0 before layout, as it
		// would be in onCreate.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			android.view.ViewGroup.LayoutParams layoutsp = new LayoutParams(
					layouts_btn_return.getWidth(), LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			layouts_btn_return.addView(v);
		}
	}
	
	//统计
		@Override
		protected void onResume() {
			super.onResume();
			// Pairs with StatService.onPause below, so the statistics library sees when this page
			// becomes visible and when it is hidden.
			StatService.onResume(this);
		}
		//统计
		@Override
		protected void onPause() {
			super.onPause();
			StatService.onPause(this);
		}
}
