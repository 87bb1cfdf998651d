/*
 * Everything derives from offset. moveTo clamps it unless cyclic, rounds and wraps it into
 * currentItem, and notifies the changing listeners. onTouchEvent feeds finger deltas into it. On
 * release, settle plays a fling, then a 200 ms snap to the nearest item, then posts to the
 * Handler. In cyclic mode the offset is unbounded and indices wrap modulo the adapter count.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import cn.talmevia.invest.ui.adapter.OnWheelChangedListener;
import cn.talmevia.invest.ui.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows the adapter's items in a vertical wheel, the middle row being the current item.
 * Every change of the current item goes to the changing listeners; when a scroll comes to rest
 * the wheel sends a message (arg1 = current item) to the Handler given to the constructor.
 */
public class WheelView extends View {
	private Handler handler;
	/** false: the wheel does not follow the finger (a single entry). */
	private boolean scrollable;
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	/** Scroll position in pixels: item i is in the middle when offset == i * itemHeight. */
	private float offset;
	private int itemHeight;
	private int currentItem;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private VelocityTracker velocity;
	private float lastY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, Handler handler, boolean scrollable) {
		super(context);
		this.handler = handler;
		this.scrollable = scrollable;
		itemHeight = dp(36);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		// Resets to item 0 without notifying listeners.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float w = 0;
		for (int i = 0; i < count(); i++)
			w = Math.max(w, paint.measureText(adapter.getItem(i)));
		// The width fits the widest item plus 40dp. The height is visibleItems rows.
		setMeasuredDimension(resolveSize((int) w + dp(40), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float cy = getHeight() / 2f;
		paint.setColor(0x22000000);
		canvas.drawRect(0, cy - itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		if (n == 0)
			return;
		int middle = Math.round(offset / itemHeight);
		// Draws one extra row past each edge of the visible band so that rows partly scrolled in
		// still show. With 5 visible items and middle 10, that is rows 7 to 13.
		for (int k = middle - visibleItems / 2 - 1; k <= middle + visibleItems / 2 + 1; k++) {
			if (!cyclic && (k < 0 || k >= n))
				continue;
			float y = cy + k * itemHeight - offset;
			paint.setColor(k == middle ? 0xff000000 : 0xff888888);
			// The double modulo keeps the index in 0..n-1 for negative k. For example, k = -1 with
			// n = 12 gives item 11.
			canvas.drawText(adapter.getItem(((k % n) + n) % n), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	private void moveTo(float newOffset) {
		int n = count();
		// A non-cyclic offset is clamped to [0, (n - 1) * itemHeight].
		offset = cyclic ? newOffset : Math.max(0, Math.min(newOffset, Math.max(0, n - 1) * itemHeight));
		// Example: 36 px items, n = 12, cyclic offset -40. That rounds to -1 and wraps to item 11.
		int item = n == 0 ? 0 : ((Math.round(offset / itemHeight) % n) + n) % n;
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener l : changingListeners)
				l.onChanged(this, old, item);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable || count() == 0)
			return false;
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(offset + lastY - event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			// Cyclic flings get half the int range as bounds in each direction. Non-cyclic flings
			// stay within moveTo's clamp.
			int min = cyclic ? Integer.MIN_VALUE / 2 : 0, max = cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
			scroller.fling(0, (int) offset, 0, -(int) velocity.getYVelocity(), 0, 0, min, max);
			velocity.recycle();
			velocity = null;
			postOnAnimation(settle);
			break;
		}
		lastY = event.getY();
		return true;
	}

	/** Runs the fling, then eases onto the nearest item and reports the end of the scroll. */
	private Runnable settle = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveTo(scroller.getCurrY());
				postOnAnimation(this);
				return;
			}
			// Nearest item position in pixels. In cyclic mode it may be negative or past the list
			// end, and moveTo wraps it.
			int target = Math.round(offset / itemHeight) * itemHeight;
			if (Math.round(offset) != target) {
				scroller.startScroll(0, Math.round(offset), 0, target - Math.round(offset), 200);
				postOnAnimation(this);
				return;
			}
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(0, currentItem, 0));
		}
	};
}
