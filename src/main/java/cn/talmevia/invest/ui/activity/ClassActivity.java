/*
 * A static credit-grade screen: it sets the title and a colored text listing the grades from
 * highest to lowest. It registers with ActivityManager in onCreate and unregisters in onDestroy,
 * and reports resume and pause to StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

public class ClassActivity extends BaseActivity{
	
	private TextView centent_tv,class_textView2;//标题栏、等级说明
	
	private ActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclass);
		
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		
		centent_tv = (TextView) findViewById(R.id.textView1);
		class_textView2 = (TextView) findViewById(R.id.class_textView2);
		
		centent_tv.setText("等级");
		// Html.fromHtml turns the font tags into colored spans: the first three grades get one
		// color and the last two another.
		class_textView2.setText(Html.fromHtml("\t\t\t\t目前信用等级由高到低分别为<font color='#fc3c1d'>AAA、AA、A、</font><font color='#00a9e7'>BBB、BB。</font>"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On each focus gain, a LongPressView2 matching the return layout's measured width is
		// added to it; a tap calls setCoverint, and a long press goes to this activity.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);

			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
					layouts_btn_return.getWidth(), ViewGroup.LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(ClassActivity.this, ClassActivity.this);
				}
			});

			layouts_btn_return.addView(v);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Matched by StatService.onPause in onPause, so statistics see paired calls.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
