/*
 * Shows the logged-in user's saved items in a paged list with pull-to-refresh and pull-to-load,
 * opens an item's detail page, and deletes saved items. Each load runs toNet, then CollectHandler,
 * then setAdapter, which either builds a new adapter or appends to the existing one, depending on
 * flag. page, flag and numCount carry the paging state between these calls. Deleting works in two
 * ways: the delete button collects checked rows, or the adapter sends message 505 through handler
 * for a single row. Both go through toNetDelete, and DeleteCollectHandler removes the rows listed
 * in mPositionsList once the server confirms.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.CollectPageVo;
import cn.talmevia.invest.entity.CollectPageVoTwo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.CollectSwipeAdapter;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MeasureXListView;
import cn.talmevia.invest.view.MyToastView;
import cn.beltemex.invest.model.dao.InteractManager;
import cn.beltemex.invest.model.parser.CoinParser;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CollectWriteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MeasureXListView.IXListViewListener {
	private MeasureXListView listView;
	private ImageView left_title_image;
	private TextView centent_title_tv, right_title_tv;
	/**
	 * Holds the rows parsed from the latest response only; setAdapter either hands them to a new
	 * adapter or appends them to entity_all_result.
	 */
	List<CollectPageVoTwo> entity_two;
	/**
	 * List returned by adapter.getInstance(). Row clicks index into it, and setAdapter appends
	 * later pages to it before notifying the adapter.
	 */
	List<CollectPageVoTwo> entity_all_result;
	private Button delete;
	private Handler mHandler;
	private List<CollectPageVo> list;
	CollectSwipeAdapter adapter;
	private ActivityManager manager;
	/**
	 * One-based page number sent to the server as a string. It is stepped back by one when a later
	 * page fails or the device is offline.
	 */
	private int page = 1;
	/**
	 * Total count reported by the server; setAdapter compares the shown rows against it.
	 */
	private int numCount;
	/**
	 * False until an adapter is built from a page. onRefresh clears it so the next response
	 * replaces the adapter instead of appending.
	 */
	private boolean flag = false;
	private Map<Integer, SeekBar> getSeekBar;// 进度条变化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_listview);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
		toNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void init() {
		listView = (MeasureXListView) findViewById(R.id.listViews);
		left_title_image = (ImageView) findViewById(R.id.forward);
		centent_title_tv = (TextView) findViewById(R.id.textView1);
		right_title_tv = (TextView) findViewById(R.id.texts_titles);
		delete = (Button) findViewById(R.id.collect_write_delter);
		centent_title_tv.setText("收藏");
		right_title_tv.setText("编辑");
		left_title_image.setOnClickListener(this);
		delete.setOnClickListener(this);
		right_title_tv.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		listView.setOnItemClickListener(this);
	}

	/**
	 * True for a delete-button batch and false for a single delete from message 505; toNetDelete
	 * picks its id source by this flag.
	 */
	private boolean flag_num_delete = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward:// 返回
			setCoverint(this, this);
			break;
		case R.id.collect_write_delter:// 删除
			flag_num_delete = true;
			mMap = adapter.myMap();
			int count = adapter.getCount();
			buffer = new StringBuffer();
			mPositionsList = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				// Nothing in the loop changes the adapter, so the subtracted term is zero and
				// position equals i.
				int position = i - (count - adapter.getCount());
				if (mMap.get(position) != null) {// 这一项被选中了
					if (mMap.get(position)) {// 被选中了
						CollectPageVoTwo bean = (CollectPageVoTwo) adapter.getItem(position);
						// Each id gets a trailing comma. For example, ids 7 and 9 build "7,9,",
						// and the step below trims this to "7,9" in buffers.
						buffer.append(bean.applyId + ",");
						mPositionsList.add(position);
					}
				}
			}
			if (buffer.length() > 0) {
				buffers = buffer.substring(0, buffer.length() - 1);
			}
			// Passes null because flag_num_delete is true here, so toNetDelete reads buffers and
			// never the entity.
			toNetDelete(null);
			adapter.notifyDataSetChanged();
			break;
		case R.id.texts_titles:// 编辑切换状态
			// The toast shows only when the list is known and empty, for example after every row
			// was deleted; before any load the list is null and the adapter check decides.
			if (entity_all_result != null && entity_all_result.size() == 0) {
				MyToastView.showToast("没有收藏内容，去投资列表详情收藏吧~", this);
			} else {
				if (adapter != null) {
					setState();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 收藏编辑状态切换
	 */
	private void setState() {
		// The mode is read from the title text: "编辑" means browsing and "完成" means edit mode. Both
		// branches clear every checkbox.
		if (right_title_tv.getText().toString().equals("编辑")) {
			right_title_tv.setText("完成");
			adapter.configCheckMap(false);
			adapter.flag = true;
			delete.setVisibility(View.VISIBLE);
		} else {
			right_title_tv.setText("编辑");
			adapter.configCheckMap(false);
			adapter.flag = false;
			delete.setVisibility(View.GONE);
		}
	}

	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			// No request is sent without a logged-in user, and in that case page is not stepped
			// back.
			if (getLoginUserId() != null) {
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
				InteractManager.getSelectCollect(getLoginUserId(), "0", new CollectHandler(), page + "");
			}
		} else {
			// onLoadMore has already advanced page, so going offline undoes that step.
			if (page > 1)
				page -= 1;
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	class CollectHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// dialog is the progress dialog that toNet opened before sending this request.
			dialog.dismiss();
			// A failed pull-up load asks for the same page again next time.
			if (page > 1)
				page -= 1;
			Toast.makeText(CollectWriteActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			if (UserVerifyParser.IsForNet(responseString)) {
				// A zero total shows the empty-list view and hides the edit button, and the
				// adapter is left as it was.
				if (CoinParser.getNumFor(responseString) != 0) {
					right_title_tv.setVisibility(View.VISIBLE);
					numCount = CoinParser.getNumFor(responseString);
					entity_two = new ArrayList<CollectPageVoTwo>();
					list = InteractParser.getNewSeParser(responseString);
					for (int i = 0; i < list.size(); i++) {
						CollectPageVoTwo twoEntity = new CollectPageVoTwo(list.get(i));
						entity_two.add(twoEntity);
					}
					setAdapter();
				} else {
					ListViewUtil.setInfosTwo(CollectWriteActivity.this, listView);
					right_title_tv.setVisibility(View.GONE);
				}
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(CollectWriteActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void toNetDelete(CollectPageVoTwo entity) {
		if (CommonUtils.isNetworkAvailable(this)) {
			if (flag_num_delete) {
				// Nothing is sent when no row was checked.
				if (buffer != null && buffer.length() > 0) {
					InteractManager.getDeleterCollect(getLoginUserId(), buffers, new DeleteCollectHandler());
				}
			} else {
				if (entity.applyId != null) {
					InteractManager.getDeleterCollect(getLoginUserId(), entity.applyId, new DeleteCollectHandler());
				}
			}
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	class DeleteCollectHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Toast.makeText(CollectWriteActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			entity_all_result = adapter.getInstance();
			if (UserVerifyParser.IsForNet(responseString)) {
				int i = 0;
				// Positions are gathered in ascending order, and each removal shifts later rows up
				// by one, so the count already removed is subtracted. For example, checked 2, 5
				// and 7 remove indexes 2, then 4, then 5.
				for (int pos = 0; pos < mPositionsList.size(); pos++) {
					adapter.remove_map(mPositionsList.get(pos));
					if (i > 0) {
						adapter.remove(mPositionsList.get(pos) - i);
					} else {
						adapter.remove(mPositionsList.get(pos));
					}
					i++;
				}
				entity_all_result = adapter.getInstance();
				mPositionsList = null;
				// A successful delete leaves edit mode, the same way the "完成" branch of setState
				// does.
				if (right_title_tv.getText().toString().equals("完成")) {
					right_title_tv.setText("编辑");
					adapter.configCheckMap(false);
					adapter.flag = false;
					delete.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				Toast.makeText(CollectWriteActivity.this, "您已成功删除", Toast.LENGTH_SHORT).show();
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(CollectWriteActivity.this, infos, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CollectWriteActivity.this, "删除失败,请重试!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/*
	 * 设置适配器
	 */
	public void setAdapter() {
		if (!flag) {
			// handler is passed to the adapter so it can send single-delete and seek-bar messages
			// back to this activity.
			adapter = new CollectSwipeAdapter(this, entity_two, handler);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
			entity_all_result = adapter.getInstance();
			flag = true;
		} else {
			listView.setOnItemClickListener(this);
			entity_all_result.addAll(entity_two);
			adapter.notifyDataSetChanged();
		}
		// Turns off pull-to-load once every item is shown, and on again while rows remain (after a
		// refresh). With numCount 25 and pages of 10, it stays on after 20 rows and turns off at 25.
		if (entity_all_result.size() >= numCount || numCount == 0) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh() {
		/* 下拉刷新 */
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting flag and page makes the response rebuild the adapter from page 1.
				// onLoad then stops the indicators right after the request is sent, without
				// waiting for the response.
				flag = false;
				page = 1;
				toNet();
				onLoad();
				right_title_tv.setText("编辑");
				if (entity_all_result != null) {
					adapter.flag = false;
				}
				delete.setVisibility(View.GONE);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		/* 上拉加载 */
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Until a page is shown (flag false), page 1 is loaded again.
				if (flag)
					page += 1;
				toNet();
				onLoad();
				right_title_tv.setText("编辑");
				if (adapter != null)
					adapter.flag = false;
				delete.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * Ends both pull indicators and sets the refresh label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 在返回按钮区域上覆盖一个可长按的视图
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			// The return button's width is only known after layout, which is why this runs on
			// focus.
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			// Pressing the overlay runs the same setCoverint call as the forward button, and a
			// long press goes to this activity's long-click handler.
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(CollectWriteActivity.this, CollectWriteActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list stays null until a non-empty page has been parsed, so clicks before then do
		// nothing.
		if (list != null) {
			if (right_title_tv.getText().toString().equals("完成")) {
				CheckBox boxs = (CheckBox) view.findViewById(R.id.checkbox_details);
				if (boxs != null) {
					boxs.toggle();
					// Rows are indexed as position - 1 here and in entity_all_result, so list
					// position 1 is the first entry.
					adapter.isCheckMap.put(position - 1, boxs.isChecked());
				}
			} else {
				Intent intent = new Intent(this, InvestListDetailFragmentActivity.class);
				intent.putExtra("productId", entity_all_result.get(position - 1).productId);
				intent.putExtra("applyId", entity_all_result.get(position - 1).applyId);
				intent.putExtra("grade", entity_all_result.get(position - 1).creditGrade);
				intent.putExtra("tag",
						CommonUtils.getSwitchTag(Integer.parseInt(entity_all_result.get(position - 1).productId)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		}
	}

	/**
	 * Snapshot of the adapter's check states, keyed by row index; the delete button reads it.
	 */
	Map<Integer, Boolean> mMap;
	private StringBuffer buffer;
	/**
	 * Row indexes that DeleteCollectHandler removes from the adapter after the server confirms a
	 * delete.
	 */
	private List<Integer> mPositionsList;
	/**
	 * Comma-joined applyIds sent for a batch delete.
	 */
	private String buffers;

	/**
	 * Receives messages from the adapter. A what of 505 deletes the row at arg1; otherwise, when
	 * arg2 is 202, what is the new progress and arg1 is the seek-bar key.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 505) {// 点击删除
				flag_num_delete = false;
				// Records the row now, so the success handler removes it only after the server
				// confirms.
				mPositionsList = new ArrayList<Integer>();
				mPositionsList.add(msg.arg1);
				entity_all_result = adapter.getInstance();
				// Here arg1 is used directly as an index into entity_all_result, with no minus-one
				// offset.
				toNetDelete(entity_all_result.get(msg.arg1));
				entity_all_result = adapter.getInstance();
				if (right_title_tv.getText().toString().equals("完成")) {
					right_title_tv.setText("编辑");
					adapter.configCheckMap(false);
					adapter.flag = false;
					delete.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			} else {// 滑动改变进度
				if (msg.arg2 == 202) {
					getSeekBar = adapter.getSeekBar();
					if (getSeekBar != null) {
						if (getSeekBar.get(msg.arg1) != null) {
							getSeekBar.get(msg.arg1).setProgress(msg.what);
						}
					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu statistics page tracking, paired with the onPause call below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
