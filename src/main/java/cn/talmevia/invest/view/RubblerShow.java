/*
 * Scratch card view. beginRubbler fills an offscreen bitmap with an opaque cover color. Every
 * touch path is stroked into that bitmap with a CLEAR paint, so whatever is drawn beneath the view
 * shows through the strokes. Once beginRubbler has run, every size change rebuilds the bitmap and
 * restores the full cover. Until a bitmap exists, touches fall through to View.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡：一层不透明的涂层，手指划过的地方被擦掉
 */
public class RubblerShow extends View {
	private boolean isDraw = false;
	private int mCoverColor;
	/** 手指移动超过这个距离才延长擦除的路径 */
	private float mTouchTolerance;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint mPaint;
	private Path mPath;
	private float mX, mY;

	public RubblerShow(Context context) {
		super(context);
	}

	/**
	 * 开始刮奖
	 * @param coverColor 涂层颜色
	 * @param strokeWidth 擦除的笔画宽度
	 * @param touchTolerance 最小移动距离
	 */
	public void beginRubbler(int coverColor, int strokeWidth, float touchTolerance) {
		mCoverColor = coverColor;
		mTouchTolerance = touchTolerance;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeWidth);
		mPath = new Path();
		isDraw = true;
		// If the view has no size yet, initCover does nothing and onSizeChanged creates the cover
		// later.
		initCover(getWidth(), getHeight());
	}

	private void initCover(int w, int h) {
		if (isDraw && w > 0 && h > 0) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(mCoverColor);
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initCover(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 刮的时候不让列表滚动
			getParent().requestDisallowInterceptTouchEvent(true);
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves under mTouchTolerance on both axes are skipped. Otherwise the path curves
			// through the last point to the midpoint, which smooths the stroke.
			if (Math.abs(x - mX) >= mTouchTolerance || Math.abs(y - mY) >= mTouchTolerance) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
			break;
		default:
			mPath.lineTo(x, y);
			break;
		}
		// The whole path since ACTION_DOWN is redrawn on each event. Clearing pixels that are
		// already clear has no further effect.
		mCanvas.drawPath(mPath, mPaint);
		invalidate();
		return true;
	}
}
