/*
 * Lists the logged-in user's activities fetched from the server and opens a tapped item's link in
 * WebViewActivity. onCreate wires the views, then toNet starts the request behind a progress
 * dialog. ActivityHandler dismisses the dialog, checks the login result, parses the list into
 * mList and binds that same list through NewsAdapter, so row positions match mList indexes.
 * Registration with ActivityManager, the return-button overlay and StatService calls follow the
 * other screens.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.ActivityJsonDataVo;
import cn.talmevia.invest.entity.ActivityVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.NewsAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.InteractManager;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的活动：活动列表，点击一项打开它的链接
 */
public class ActivityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private ImageView mImgReturn;
	private TextView mTxtTitle;
	/**
	 * Null until a successful response with data arrives; onItemClick depends on it matching the
	 * adapter's rows.
	 */
	private List<ActivityJsonDataVo> mList;
	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myactivity);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
		// Runs after init so mListView exists by the time a response is bound.
		toNet();
	}

	private void init() {
		mImgReturn = (ImageView) findViewById(R.id.forward);
		mImgReturn.setOnClickListener(this);
		mTxtTitle = (TextView) findViewById(R.id.textView1);
		mTxtTitle.setText("我的活动");
		mListView = (ListView) findViewById(R.id.listviewActivity);
		mListView.setOnItemClickListener(this);
	}

	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			// dialog is a field inherited from BaseActivity, and both handler callbacks dismiss
			// it.
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			InteractManager.getMyActivity(getLoginUserId(), new ActivityHandler());
		} else {
			// With no connection no request is made and the list stays empty.
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	class ActivityHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(ActivityActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			// A response that fails the login check is not parsed as a list; its message, if any,
			// is shown instead.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				ActivityVo vo = InteractParser.getActivityParser(responseString);
				mList = vo.getJsonData();
				// A null list sets no adapter, so the screen stays empty.
				if (mList != null) {
					mListView.setAdapter(new NewsAdapter(mList, ActivityActivity.this));
				}
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(ActivityActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityJsonDataVo vo = mList.get(position);
		// Items without a link do nothing on tap. Otherwise the title and url go as the extras
		// WebViewActivity reads.
		if (!CommonUtils.isNull(vo.getPichref())) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", vo.getTitile());
			intent.putExtra("url", vo.getPichref());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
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
			// Built on focus because the return layout's width is zero before layout. The overlay
			// covers that width at full height and finishes the screen on tap.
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
