/*
 * Swaps the right compound drawable between the field's own drawable and a drawn clear icon
 * whenever the text or focus changes, and empties the text when a touch ends over that icon. The
 * icon's side equals the text size in pixels. The helper methods are static and take any TextView.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示“×”，点它清空内容
 */
public class EditTextWithDelete extends EditText {
	private Drawable mClear;
	private Drawable mRight;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the right drawable set by the layout so it can be restored whenever the clear icon
		// is hidden.
		mRight = getCompoundDrawables()[2];
		mClear = new ClearDrawable((int) getTextSize());
		updateClear();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClear();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	private void updateClear() {
		// Guards calls that arrive while the superclass constructor runs, before mClear is
		// assigned.
		if (mClear != null) {
			showClear(this, isFocused() && length() > 0 ? mClear : mRight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isOnClear(this, mClear, event)) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	static void showClear(TextView view, Drawable right) {
		Drawable[] d = view.getCompoundDrawables();
		// Drawables are replaced only when the right one actually changes, which avoids a relayout
		// on every keystroke.
		if (d[2] != right) {
			view.setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	/** 手指在显示着的“×”上抬起 */
	static boolean isOnClear(TextView view, Drawable clear, MotionEvent event) {
		// A hit needs ACTION_UP, the icon actually showing, and x within the icon's width left of
		// the right padding; the vertical position is not checked. Example: width 300, right
		// padding 10 and icon 40 accept x from 250.
		return event.getAction() == MotionEvent.ACTION_UP && view.getCompoundDrawables()[2] == clear
				&& event.getX() >= view.getWidth() - view.getPaddingRight() - clear.getBounds().width();
	}

	/** 灰色圆底白色叉的清除图标 */
	static class ClearDrawable extends Drawable {
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClearDrawable(int size) {
			setBounds(0, 0, size, size);
			// The stroke grows with the icon size; a 40 px icon gives a 5 px stroke.
			mPaint.setStrokeWidth(size / 10f + 1);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float r = b.width() / 2f;
			mPaint.setColor(Color.parseColor("#bbbbbb"));
			canvas.drawCircle(b.centerX(), b.centerY(), r, mPaint);
			mPaint.setColor(Color.WHITE);
			float d = r / 2;
			canvas.drawLine(b.centerX() - d, b.centerY() - d, b.centerX() + d, b.centerY() + d, mPaint);
			canvas.drawLine(b.centerX() - d, b.centerY() + d, b.centerX() + d, b.centerY() - d, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
