/*
 * Header row for XListView. The pull distance is the height of its inflated container, which
 * starts at 0 so nothing shows. setState swaps the arrow, progress bar and hint text between
 * normal, ready and refreshing. getContentHeight is the threshold XListView compares the visible
 * height against.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmevia.invest.R;

/**
 * XListView的下拉头部：外层高度随手指拉动变化，内容(箭头、提示、更新时间)贴底显示
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private TextView mArrowView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeView;
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		// 初始高度为0，即头部不可见
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		// Looked up through this view, which searches the added container.
		mArrowView = (TextView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeView = (TextView) findViewById(R.id.xlistview_header_time);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
	}

	public void setState(int state) {
		// Repeat calls with the current state return early. XListView calls setState on every pull
		// move.
		if (state == mState) {
			return;
		}
		mArrowView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// 松手可刷新时箭头朝上
		mArrowView.setRotation(state == STATE_READY ? 180 : 0);
		switch (state) {
		case STATE_READY:
			mHintTextView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mHintTextView.setText("正在加载...");
			break;
		default:
			mHintTextView.setText("下拉刷新");
			break;
		}
		mState = state;
	}

	/** 内容高度，拉过它松手即刷新 */
	public int getContentHeight() {
		// Reads the layout parameter, not a measured height, so it relies on the content having a
		// fixed height in its layout.
		return mContent.getLayoutParams().height;
	}

	public void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setVisiableHeight(int height) {
		// Negative heights, from pushing up or from a scroller, are floored at 0, which hides the
		// header fully.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}

	public void setTime(String time) {
		mTimeView.setText(time);
	}
}
