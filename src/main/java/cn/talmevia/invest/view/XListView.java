/*
 * At the top of the list, finger moves divided by OFFSET_RADIO grow the header's visible height. A
 * release past the header content height calls onRefresh. At the bottom, moves grow the footer's
 * bottom margin. A release past PULL_LOAD_MORE_DELTA, or a footer click, calls onLoadMore.
 * mScrollBack animates both back with their Scrollers. Until the caller runs stopRefresh or
 * stopLoadMore, mPullRefreshing and mPullLoading block a second start.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第0行固定是下拉头部，所以行点击收到的position比数据下标大1（调用方取position - 1）。
 */
public class XListView extends ListView {

	private final static int SCROLL_DURATION = 400;
	/** 上拉超过此距离(px)松手即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动的阻尼 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no drag is in progress. It is reset on every UP or CANCEL.
	 */
	private float mLastY = -1;
	/** 头部、底部各自回弹 */
	private Scroller mHeaderScroller, mFooterScroller;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderScroller = new Scroller(context);
		mFooterScroller = new Scroller(context);
		// 头部、底部都不可点选，不会收到行点击
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		addFooterView(mFooterView, null, false);
		// Clicks do nothing while pull-load is disabled, and startLoadMore ignores them while a
		// load is running.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad) {
					startLoadMore();
				}
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling hides only the header content. The header row stays at position 0.
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// Resizes the header by delta px. setVisiableHeight floors the result at 0.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list on the top row while the header changes size.
		setSelection(0);
	}

	/** 头部回弹：刷新中停在内容高度，否则收起 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = 0;
		// While refreshing, a header no taller than its content stays put, and a taller one
		// springs back to the content height.
		if (mPullRefreshing) {
			if (height <= mHeaderView.getContentHeight()) {
				return;
			}
			finalHeight = mHeaderView.getContentHeight();
		}
		if (height == finalHeight) {
			return;
		}
		mHeaderScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		post(mScrollBack);
	}

	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 px plus a delta of 20 gives 60, which passes
		// PULL_LOAD_MORE_DELTA (50), so the footer shows ready.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA
					? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mFooterScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			post(mScrollBack);
		}
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// 手指按下时停住回弹
			mHeaderScroller.forceFinished(true);
			mFooterScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header pulling takes priority over footer pulling. It continues while any header is
			// visible, so moving back up shrinks the header again.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部，拉出底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// 抬起或取消
			mLastY = -1;
			// A release past the content height starts a refresh only once. The header then
			// springs to the content height if refreshing, otherwise to 0.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// getCount() includes the header and footer rows, so this checks that the footer row
			// is visible.
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event also reaches ListView, so normal scrolling and row clicks still work while
		// pulling.
		return super.onTouchEvent(ev);
	}

	/** 回弹动画，每帧走一步直到两个Scroller都结束 */
	private Runnable mScrollBack = new Runnable() {
		@Override
		public void run() {
			// Removing pending copies first keeps a single frame loop running when both reset
			// methods post this runnable.
			removeCallbacks(this);
			boolean more = false;
			if (mHeaderScroller.computeScrollOffset()) {
				mHeaderView.setVisiableHeight(mHeaderScroller.getCurrY());
				more = true;
			}
			if (mFooterScroller.computeScrollOffset()) {
				mFooterView.setBottomMargin(mFooterScroller.getCurrY());
				more = true;
			}
			if (more) {
				// One step about every 16 ms.
				postDelayed(this, 16);
			}
		}
	};

	/**
	 * 下拉刷新、上拉加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
