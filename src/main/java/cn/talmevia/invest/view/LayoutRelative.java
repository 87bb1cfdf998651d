/*
 * Feeds every touch passing down to children through a GestureDetector and takes the gesture over
 * once a scroll step is more sideways than vertical. From then on, scroll distances go to the
 * listener, and an up or cancel ends the drag with doOnRelease. The flag is cleared on every
 * ACTION_DOWN, so each gesture is judged afresh.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的外层布局：横向拖动时从子View（如列表）手里接过触摸，
 * 把拖动距离交给OnScrollListener.doOnScroll，抬起手指时调doOnRelease，由页面移动主内容和右侧菜单。
 */
public class LayoutRelative extends RelativeLayout {
	private GestureDetector mGestureDetector;
	private OnScrollListener mOnScrollListener;
	/** 本次手势已认定为横向拖动 */
	private boolean bIsScrolling;

	public LayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Vertical steps are ignored until some step is more horizontal than vertical.
				// After that, every step, even a vertical one, is forwarded until the gesture
				// ends.
				if (!bIsScrolling && Math.abs(distanceX) > Math.abs(distanceY)) {
					bIsScrolling = true;
				}
				if (bIsScrolling && mOnScrollListener != null) {
					mOnScrollListener.doOnScroll(e1, e2, distanceX, distanceY);
				}
				return bIsScrolling;
			}
		});
		// With long press off, a finger held still before dragging still produces scroll events.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			bIsScrolling = false;
		}
		mGestureDetector.onTouchEvent(ev);
		// 认定横向拖动后，后续事件都交给本布局
		return bIsScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			bIsScrolling = false;
		}
		mGestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && bIsScrolling) {
			bIsScrolling = false;
			if (mOnScrollListener != null) {
				mOnScrollListener.doOnRelease();
			}
		}
		// Always consumes the event, so this layout keeps receiving the rest of any gesture that
		// no child took.
		return true;
	}

	public interface OnScrollListener {
		void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void doOnRelease();
	}
}
