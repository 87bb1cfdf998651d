/*
 * Footer row for XListView. The bottom margin of its content view is the pull distance, and
 * setState switches the hint text and progress bar. XListView reads and writes the margin, and
 * hides the content when load-more is off.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevia.invest.R;

/**
 * XListView的上拉底部：上拉时内容的下边距随手指变大，松手或点击加载更多
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContent;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = root.findViewById(R.id.xlistview_footer_content);
		mProgressBar = root.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// The loading state shows only the progress bar. The normal and ready states show the
		// hint, with its own text for ready.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	public void setBottomMargin(int height) {
		// Negative margins are ignored and the previous value stays, so pushing past zero leaves
		// the footer where it was.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = height;
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/** 关闭加载更多时收起底部内容 */
	public void hide() {
		mContent.setVisibility(View.GONE);
	}

	public void show() {
		mContent.setVisibility(View.VISIBLE);
	}
}
