/*
 * Touch-driven sliding container for a list row. track follows the finger, and setOffset clamps
 * the surface offset to the range between 0 and openOffset, then lays the children out again
 * through placeChildren. smoothTo animates the offset to 0 or to the open offset with a Scroller
 * that is stepped once per animation frame. Interception and onTouchEvent both feed track, so once
 * a drag passes the slop the rest of the gesture is taken from the children. When an animation
 * ends on its target, every SwipeListener hears onOpen or onClose; a non-drag tap closes an open
 * row or clicks the enclosing AdapterView row, and double taps are reported separately.
 */
package com.elvodex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.talmevia.invest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局: the first child is the bottom view (menu), the last child the surface. Dragging the
 * surface towards drag_edge reveals the bottom view; show_mode lay_down keeps the bottom view in
 * place under the surface, pull_out moves it in beside the surface.
 */
public class SwipeLayout extends FrameLayout {
	/**
	 * EDGE_RIGHT and EDGE_BOTTOM give a negative open offset, so the surface moves left or up to
	 * open; the two other edges give a positive one.
	 */
	private static final int EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_TOP = 2, EDGE_BOTTOM = 3;

	private int mDragEdge = EDGE_RIGHT;
	/**
	 * True only when show_mode is 0; placeChildren then pins the bottom view to the layout's edge
	 * instead of attaching it to the surface.
	 */
	private boolean mLayDown = false;
	/** Surface offset along the drag axis; 0 = closed. */
	private int mOffset;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * The offset at ACTION_DOWN; finger travel is added to it, so a drag can start from a row that
	 * is already open.
	 */
	private int mDownOffset;
	/**
	 * Set once a move passes the slop along the drag axis and left set until the next ACTION_DOWN;
	 * onTouchEvent reads it to tell a drag from a tap.
	 */
	private boolean mDragging;
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener mDoubleClickListener;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
		// enum values as in attrs_swipe.xml: left=0 right=1 top=2 bottom=3, lay_down=0 pull_out=1
		mDragEdge = a.getInt(R.styleable.SwipeLayout_drag_edge, EDGE_RIGHT);
		// When show_mode is absent, the default of 1 leaves mLayDown false.
		mLayDown = a.getInt(R.styleable.SwipeLayout_show_mode, 1) == 0;
		a.recycle();
		// The minimum travel track requires before a move counts as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mDoubleClickListener != null) {
					Rect r = new Rect();
					getSurfaceView().getHitRect(r);
					// The flag is true when the double tap lands inside the surface's current
					// bounds, which move with the offset, and false when it lands elsewhere, such
					// as on the revealed bottom view.
					mDoubleClickListener.onDoubleClick(SwipeLayout.this, r.contains((int) e.getX(), (int) e.getY()));
				}
				// This returns true even without a listener; dispatchTouchEvent ignores the
				// detector's result anyway.
				return true;
			}
		});
	}

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	public void addSwipeListener(SwipeListener l) {
		// This class has no way to remove a listener, and a listener added twice is called twice.
		mSwipeListeners.add(l);
	}

	public void setOnDoubleClickListener(DoubleClickListener l) {
		mDoubleClickListener = l;
	}

	public void open() {
		smoothTo(openOffset());
	}

	public void close() {
		smoothTo(0);
	}

	private View getSurfaceView() {
		// In a FrameLayout the last child is drawn on top, so it serves as the surface; with fewer
		// than two children, placeChildren and openOffset return early.
		return getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private boolean horizontal() {
		return mDragEdge == EDGE_LEFT || mDragEdge == EDGE_RIGHT;
	}

	private int openOffset() {
		// With no separate bottom view the open offset is 0, which also pins setOffset to 0.
		if (getChildCount() < 2)
			return 0;
		View b = getBottomView();
		int d = horizontal() ? b.getMeasuredWidth() : b.getMeasuredHeight();
		// Example: a bottom view 120 px wide with drag edge right gives -120, so the surface
		// slides left by that width; with drag edge left it gives +120.
		return mDragEdge == EDGE_RIGHT || mDragEdge == EDGE_BOTTOM ? -d : d;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The given bounds are ignored and the children are placed from mOffset, so setOffset can
		// reuse the same placement without a measure pass.
		placeChildren();
	}

	private void placeChildren() {
		if (getChildCount() < 2)
			return;
		View s = getSurfaceView(), b = getBottomView();
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		int bw = b.getMeasuredWidth(), bh = b.getMeasuredHeight();
		// Only the surface's coordinate along the drag axis moves; the other one stays at 0.
		int sx = horizontal() ? mOffset : 0, sy = horizontal() ? 0 : mOffset;
		s.layout(sx, sy, sx + s.getMeasuredWidth(), sy + s.getMeasuredHeight());
		int bx = 0, by = 0;
		switch (mDragEdge) {
		case EDGE_RIGHT:
			// In pull_out the bottom view is attached to the surface's right edge. Example: a 300
			// px surface and a 120 px bottom view at offset -120 put the surface at -120..180 and
			// the bottom view at 180..300.
			bx = mLayDown ? w - bw : s.getRight();
			break;
		case EDGE_LEFT:
			// In pull_out the bottom view sits just left of the surface, so at offset 0 it is
			// off-screen.
			bx = mLayDown ? 0 : s.getLeft() - bw;
			break;
		case EDGE_BOTTOM:
			by = mLayDown ? h - bh : s.getBottom();
			break;
		case EDGE_TOP:
			by = mLayDown ? 0 : s.getTop() - bh;
			break;
		}
		b.layout(bx, by, bx + bw, by + bh);
	}

	private void setOffset(int offset) {
		int open = openOffset();
		// Clamping into [min(open,0), max(open,0)] works for either sign of open. Example: with
		// open -120, an offset of -200 becomes -120 and +30 becomes 0.
		mOffset = Math.max(Math.min(offset, Math.max(open, 0)), Math.min(open, 0));
		placeChildren();
		invalidate();
	}

	private void smoothTo(final int target) {
		// Any running animation is stopped first, then the Scroller's x axis carries the offset (y
		// is unused) over 250 ms.
		mScroller.forceFinished(true);
		mScroller.startScroll(mOffset, 0, target - mOffset, 0, 250);
		postOnAnimation(new Runnable() {
			public void run() {
				boolean more = mScroller.computeScrollOffset();
				setOffset(mScroller.getCurrX());
				if (more) {
					postOnAnimation(this);
				} else if (mScroller.getFinalX() == target) {
					// The loop works on a copy, so a listener can add listeners while being
					// notified without disturbing the iteration.
					for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
						if (target == 0)
							l.onClose(SwipeLayout.this);
						else
							l.onOpen(SwipeLayout.this);
					}
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those a child consumes, so a double tap is
		// noticed anywhere in the layout.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once track reports a drag, the layout starts intercepting and takes the rest of the
		// gesture from children such as buttons on the surface.
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events arrive here when no child consumed them or after interception; track updates
		// mDragging before the tap check below reads it.
		track(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && !mDragging) {
			// a tap: closes an open row, or clicks the list row this layout sits in
			if (mOffset != 0) {
				close();
			} else {
				View row = this;
				ViewParent p = getParent();
				// The loop climbs until the parent is an AdapterView, leaving row as that
				// AdapterView's direct child; with no AdapterView ancestor, nothing is clicked.
				while (p instanceof View && !(p instanceof AdapterView)) {
					row = (View) p;
					p = p.getParent();
				}
				if (p instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) p;
					int pos = list.getPositionForView(row);
					if (pos != AdapterView.INVALID_POSITION)
						list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				}
			}
		}
		// Always consuming the event means that after ACTION_DOWN the rest of the gesture keeps
		// coming here.
		return true;
	}

	/** Follows the finger; returns true while the surface is being dragged. */
	private boolean track(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = x;
			mDownY = y;
			mDownOffset = mOffset;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float d = horizontal() ? x - mDownX : y - mDownY;
			float other = horizontal() ? y - mDownY : x - mDownX;
			// A drag starts only when travel along the drag axis exceeds both the slop and the
			// cross-axis travel, so a list's vertical scroll is not taken for a horizontal swipe.
			if (!mDragging && Math.abs(d) > mTouchSlop && Math.abs(d) > Math.abs(other)) {
				mDragging = true;
				// This stops the parent, such as a list, from intercepting the remaining events of
				// the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging)
				setOffset(mDownOffset + (int) d);
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture settles the same way as a release.
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Example: with open at -120, releasing at -70 opens (140 > 120), while releasing
				// at -50 closes (100 < 120).
				int open = openOffset();
				// past half way opens, otherwise it falls back closed
				smoothTo(Math.abs(mOffset) * 2 > Math.abs(open) ? open : 0);
			}
			break;
		}
		return mDragging;
	}
}
