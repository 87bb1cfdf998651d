/*
 * All scroll state lives in mOffset. Finger deltas go through moveTo, which clamps the offset to
 * the list and fires selecting when the rounded row changes. On release, mSettle runs a Scroller
 * fling and then a 200 ms snap frame by frame. endSelect fires only once the offset sits exactly
 * on a row. setData and setDefault reposition without callbacks.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.talmevia.invest.R;

import java.util.ArrayList;

/**
 * 滚动选择器: a vertical list of texts scrolled by the finger; the row in the middle is the
 * selection. selecting() reports each row passing the middle, endSelect() the row it stops on.
 */
public class ScrollerNumberPicker extends View {
	private ArrayList<String> mList = new ArrayList<String>();
	/** Scroll position in pixels: row i is in the middle when mOffset == i * mUnit. */
	private float mOffset;
	/**
	 * mUnit is the row height in pixels. mItemNumber is how many rows the default height holds.
	 */
	private int mUnit, mItemNumber, mNormalColor, mSelectedColor, mLineColor;
	private float mNormalSize, mSelectedSize;
	private boolean mEnable;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller mScroller;
	private VelocityTracker mVelocity;
	private float mLastY;
	/**
	 * Row last reported to selecting. Stays -1 until setData or setDefault sets it.
	 */
	private int mLastSelected = -1;
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		mNormalColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xff999999);
		mNormalSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, sp(15));
		mSelectedColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xff333333);
		mSelectedSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, sp(19));
		mUnit = a.getDimensionPixelSize(R.styleable.NumberPicker_unitHight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
		mItemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		mLineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xffcccccc);
		mEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mScroller = new Scroller(context);
	}

	private float sp(int v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
	}

	public interface OnSelectListener {
		/** id is the index of the chosen row. */
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setData(ArrayList<String> list) {
		mScroller.forceFinished(true);
		mList = list == null ? new ArrayList<String>() : list;
		mOffset = 0;
		// Set to row 0 so that the first move which stays on row 0 does not report a change.
		mLastSelected = 0;
		invalidate();
	}

	/** Shows row index in the middle without notifying the listener. */
	public void setDefault(int index) {
		if (index < 0 || index >= mList.size())
			return;
		mScroller.forceFinished(true);
		mOffset = index * mUnit;
		mLastSelected = index;
		invalidate();
	}

	private int getSelected() {
		if (mList.isEmpty())
			return -1;
		// Nearest row to the offset, clamped to the list. With 40 px rows, an offset of 59 gives 1
		// and an offset of 61 gives 2.
		return Math.max(0, Math.min(mList.size() - 1, Math.round(mOffset / mUnit)));
	}

	public String getSelectedText() {
		int i = getSelected();
		return i < 0 ? "" : mList.get(i);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default height is mItemNumber rows. The width comes only from the parent spec or the
		// minimum width.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mUnit * mItemNumber, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(2);
		// Two lines one row apart frame the middle row, which holds the selection.
		canvas.drawLine(0, cy - mUnit / 2f, getWidth(), cy - mUnit / 2f, mPaint);
		canvas.drawLine(0, cy + mUnit / 2f, getWidth(), cy + mUnit / 2f, mPaint);
		int selected = getSelected();
		for (int i = 0; i < mList.size(); i++) {
			float y = cy + i * mUnit - mOffset;
			// Rows lying more than one row outside the view are not drawn.
			if (y < -mUnit || y > getHeight() + mUnit)
				continue;
			mPaint.setColor(i == selected ? mSelectedColor : mNormalColor);
			mPaint.setTextSize(i == selected ? mSelectedSize : mNormalSize);
			// Subtracting half of ascent plus descent centers the glyphs vertically on y.
			canvas.drawText(mList.get(i), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	private void moveTo(float offset) {
		// The offset is clamped to [0, (size - 1) * mUnit]. An empty list pins it at 0.
		mOffset = Math.max(0, Math.min(offset, Math.max(0, mList.size() - 1) * mUnit));
		int i = getSelected();
		if (i != mLastSelected && i >= 0) {
			mLastSelected = i;
			if (onSelectListener != null)
				onSelectListener.selecting(i, mList.get(i));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mList.isEmpty())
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
			// Moving the finger up (smaller y) raises the offset, bringing later rows into the
			// middle.
			moveTo(mOffset + mLastY - event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			// The velocity is in px per second and is negated because the offset moves opposite to
			// the finger. The fling uses the same bounds as moveTo.
			mScroller.fling(0, (int) mOffset, 0, -(int) mVelocity.getYVelocity(), 0, 0, 0, (mList.size() - 1) * mUnit);
			mVelocity.recycle();
			mVelocity = null;
			postOnAnimation(mSettle);
			break;
		}
		// mLastY is updated after every event, so the first ACTION_MOVE measures from the DOWN
		// position.
		mLastY = event.getY();
		return true;
	}

	/** Runs the fling, then eases onto the nearest row and reports it. */
	private Runnable mSettle = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrY());
				postOnAnimation(this);
				return;
			}
			// Compared in whole pixels because Scroller works in ints. The runnable keeps
			// reposting until the rounded offset equals the row position.
			int target = getSelected() * mUnit;
			if (Math.round(mOffset) != target) {
				mScroller.startScroll(0, Math.round(mOffset), 0, target - Math.round(mOffset), 200);
				postOnAnimation(this);
				return;
			}
			mOffset = target;
			invalidate();
			if (onSelectListener != null)
				onSelectListener.endSelect(getSelected(), getSelectedText());
		}
	};
}
