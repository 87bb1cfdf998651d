/*
 * A View that fires performLongClick after a finger rests 2000 ms, cancelling the pending call
 * when the finger lifts or moves more than 20 px on either axis. The timing lives in
 * dispatchTouchEvent, which always passes the event on to the normal handling.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LongPressView2 extends View {

	private int mLastMotionX, mLastMotionY;
	private boolean isMoved;
	private Runnable mLongPressRunnable = new Runnable() {

		@Override
		public void run() {

			performLongClick();

		}
	};

	public LongPressView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LongPressView2(Context context) {

		super(context);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			isMoved = false;
			postDelayed(mLongPressRunnable, 2000);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMoved)
				break;
			// E.g. down at (100,100) then a move to (110,125) cancels, since the y shift of 25
			// exceeds 20.
			if (Math.abs(mLastMotionX - x) > 20
					|| Math.abs(mLastMotionY - y) > 20) {
				isMoved = true;
				removeCallbacks(mLongPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			break;

		}

		return super.dispatchTouchEvent(event);
	}
}
