/*
 * Places nine points in a centered square grid and adds a point to the pattern when the finger
 * comes within its radius. Lines are drawn between chosen points in order, plus a line to the
 * finger while it moves. On lift, the index string goes to the listener. The caller judges it and,
 * when the pattern is wrong, calls markError, which turns the pattern red and clears it after a
 * delay.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.talmevia.invest.entity.GusturePointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：按顺序连起来的点的下标（0-8，从左上角按行数）组成密码串，
 * 手指抬起时交给OnCompleteListener。本View不保存密码。
 */
public class LocusPassWordView extends View {
	/** 出错的图案显示多久后清除 */
	private static final long CLEAR_DELAY = 1000;

	/**
	 * Fixed 3x3 grid in which index i sits in row i / 3 and column i % 3.
	 */
	private GusturePointEntity[] mPoints = new GusturePointEntity[9];
	/** 已连上的点，按连接顺序 */
	private List<GusturePointEntity> sPoints = new ArrayList<GusturePointEntity>();
	/**
	 * Hit and draw radius of every point, set in onSizeChanged to 30% of a cell.
	 */
	private float r;
	private boolean isTouch = true;
	/**
	 * True while the finger moves, so onDraw adds a line from the last chosen point to the finger.
	 */
	private boolean movingNoPoint = false;
	private float moveX, moveY;
	private int errorNum = 0;
	private OnCompleteListener mCompleteListener;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mNormalColor = Color.parseColor("#cccccc");
	private int mCheckColor = Color.parseColor("#01abe8");
	private int mErrorColor = Color.parseColor("#ff0000");

	private Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 9; i++) {
			mPoints[i] = new GusturePointEntity();
			mPoints[i].index = i;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 居中的正方形分成3x3格，点在格子中心
		float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float cell = side / 3;
		// Centers the square in the padded area. Width 600, height 800 and no padding give side
		// 600, cell 200 and top 100, so point 4 sits at (300, 400).
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
		for (int i = 0; i < 9; i++) {
			mPoints[i].x = left + cell * (i % 3) + cell / 2;
			mPoints[i].y = top + cell * (i / 3) + cell / 2;
		}
		r = cell * 0.3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first point's state stands for the whole pattern, because markError sets every
		// chosen point to the error state together.
		boolean error = !sPoints.isEmpty() && sPoints.get(0).state == GusturePointEntity.STATE_CHECK_ERROR;
		mPaint.setStrokeWidth(r / 6);
		mPaint.setColor(error ? mErrorColor : mCheckColor);
		for (int i = 1; i < sPoints.size(); i++) {
			GusturePointEntity a = sPoints.get(i - 1), b = sPoints.get(i);
			canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
		}
		if (movingNoPoint && !sPoints.isEmpty()) {
			GusturePointEntity last = sPoints.get(sPoints.size() - 1);
			canvas.drawLine(last.x, last.y, moveX, moveY, mPaint);
		}
		for (GusturePointEntity p : mPoints) {
			int color = p.state == GusturePointEntity.STATE_CHECK ? mCheckColor
					: p.state == GusturePointEntity.STATE_CHECK_ERROR ? mErrorColor : mNormalColor;
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(p.x, p.y, r, mPaint);
			if (p.state != GusturePointEntity.STATE_NORMAL) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(p.x, p.y, r / 3, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isTouch) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts from an empty grid, even while an error pattern is still
			// showing.
			clearPassword();
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint(x, y);
			movingNoPoint = true;
			moveX = x;
			moveY = y;
			break;
		case MotionEvent.ACTION_UP:
			movingNoPoint = false;
			// A lift with no point chosen reports nothing. The drawn pattern stays until the next
			// touch or a clear.
			if (!sPoints.isEmpty() && mCompleteListener != null) {
				mCompleteListener.onComplete(toPassword());
			}
			break;
		default:
			movingNoPoint = false;
			break;
		}
		invalidate();
		return true;
	}

	/** 手指下的点加入图案；跨过的中间点（如0到2经过1）一并加入 */
	private void addPoint(float x, float y) {
		for (GusturePointEntity p : mPoints) {
			// Only unchosen points can be hit, so each index appears at most once, and the first
			// point in range wins.
			if (p.state == GusturePointEntity.STATE_NORMAL && Math.hypot(x - p.x, y - p.y) <= r) {
				if (!sPoints.isEmpty()) {
					int last = sPoints.get(sPoints.size() - 1).index;
					// When both the row sum and the column sum are even, a point lies exactly
					// midway. For 0 and 8, rows 0+2 and columns 0+2 give middle 1 * 3 + 1 = 4. For
					// 0 and 5, the row sum is 1, so there is no middle. The middle is added before
					// the hit point to keep the connection order.
					if ((last / 3 + p.index / 3) % 2 == 0 && (last % 3 + p.index % 3) % 2 == 0) {
						GusturePointEntity middle = mPoints[(last / 3 + p.index / 3) / 2 * 3 + (last % 3 + p.index % 3) / 2];
						if (middle.state == GusturePointEntity.STATE_NORMAL) {
							middle.state = GusturePointEntity.STATE_CHECK;
							sPoints.add(middle);
						}
					}
				}
				p.state = GusturePointEntity.STATE_CHECK;
				sPoints.add(p);
				return;
			}
		}
	}

	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		for (GusturePointEntity p : sPoints) {
			sb.append(p.index);
		}
		return sb.toString();
	}

	public void setOnCompleteListener(OnCompleteListener l) {
		mCompleteListener = l;
	}

	/** 已输错的次数（每次markError加一） */
	public int getErrorNum() {
		return errorNum;
	}

	/** 记一次输错：图案变红，稍后清除 */
	public void markError() {
		errorNum++;
		for (GusturePointEntity p : sPoints) {
			p.state = GusturePointEntity.STATE_CHECK_ERROR;
		}
		invalidate();
		// Replaces any pending clear, so the red pattern stays for the full delay after the latest
		// error.
		removeCallbacks(mClearRunnable);
		postDelayed(mClearRunnable, CLEAR_DELAY);
	}

	public void enableTouch() {
		isTouch = true;
	}

	public void disableTouch() {
		isTouch = false;
	}

	/** 清除画出的图案 */
	public void clearPassword() {
		removeCallbacks(mClearRunnable);
		for (GusturePointEntity p : mPoints) {
			p.state = GusturePointEntity.STATE_NORMAL;
		}
		sPoints.clear();
		movingNoPoint = false;
		invalidate();
	}

	/** 清除图案并把输错次数归零 */
	public void reset() {
		clearPassword();
		errorNum = 0;
	}

	public interface OnCompleteListener {
		/** @param password 画出的图案 */
		public void onComplete(String password);
	}
}
