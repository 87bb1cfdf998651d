/*
 * Stand-in for the third-party com.lee.wheel wheel widget (no registry serves it): the scrolling
 * row of adapter views. This replacement scrolls vertically, as its only user, WheelView, needs:
 * the child in the middle is the selection, the others are drawn with the unselected alpha.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

public class TosGallery extends TosAdapterView<SpinnerAdapter> {
	/** Scroll position in rows: child i is in the middle when mPos == i. */
	private float mPos;
	private float mUnselectedAlpha = 1f;
	protected boolean mScrollCycle;
	private Scroller mScroller;
	private VelocityTracker mVelocity;
	private float mLastY;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setAdapter(SpinnerAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			child.setTag(i);
			addView(child);
		}
		mSelectedPosition = adapter.getCount() > 0 ? 0 : -1;
		mPos = 0;
		requestLayout();
	}

	public void setSelection(int position, boolean animate) {
		if (position < 0 || position >= getChildCount())
			return;
		mSelectedPosition = position;
		mPos = position;
		placeChildren();
		// like the platform's adapter views, the listener hears of the selection a moment later
		post(new Runnable() {
			public void run() {
				fireSelected();
			}
		});
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
		placeChildren();
	}

	private int rowHeight() {
		return getChildCount() == 0 ? 0 : Math.max(1, getChildAt(0).getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(rowHeight() * 3, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	private void placeChildren() {
		int n = getChildCount(), h = rowHeight();
		if (n == 0)
			return;
		int top = (getHeight() - h) / 2;
		for (int i = 0; i < n; i++) {
			float d = i - mPos;
			if (mScrollCycle) {
				d = ((d % n) + n) % n;
				if (d >= n / 2f)
					d -= n;
			}
			int y = top + Math.round(d * h);
			View child = getChildAt(i);
			child.layout(0, y, getWidth(), y + h);
			child.setAlpha(i == mSelectedPosition ? 1f : mUnselectedAlpha);
		}
		invalidate();
	}

	/** Scrolls to the given position in pixels. */
	private void moveTo(float offset) {
		int n = getChildCount();
		mPos = offset / rowHeight();
		if (!mScrollCycle)
			mPos = Math.max(0, Math.min(mPos, n - 1));
		int middle = ((Math.round(mPos) % n) + n) % n;
		if (middle != mSelectedPosition) {
			mSelectedPosition = middle;
			fireSelected();
		}
		placeChildren();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0)
			return false;
		if (mVelocity == null)
			mVelocity = VelocityTracker.obtain();
		mVelocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(mPos * rowHeight() + mLastY - event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
			int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (getChildCount() - 1) * rowHeight();
			mScroller.fling(0, (int) (mPos * rowHeight()), 0, -(int) mVelocity.getYVelocity(), 0, 0, min, max);
			mVelocity.recycle();
			mVelocity = null;
			postOnAnimation(mSettle);
			break;
		}
		mLastY = event.getY();
		return true;
	}

	/** Runs the fling, then eases the nearest child into the middle. */
	private Runnable mSettle = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrY());
				postOnAnimation(this);
				return;
			}
			int from = Math.round(mPos * rowHeight()), target = Math.round(mPos) * rowHeight();
			if (from != target) {
				mScroller.startScroll(0, from, 0, target - from, 200);
				postOnAnimation(this);
			}
		}
	};
}
