/*
 * TextView that swaps its right compound drawable. While it has text, it shows a clear icon from
 * EditTextWithDelete, and a touch on that icon empties the text. Otherwise it shows the drawable
 * given in XML.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只读的“输入框”（点击弹出省市区选择）：有内容时右侧显示“×”，点它清空内容
 */
public class TextViewDelete extends TextView {
	private Drawable mClear;
	private Drawable mRight;

	public TextViewDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRight = getCompoundDrawables()[2];
		mClear = new EditTextWithDelete.ClearDrawable((int) getTextSize());
		updateClear();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClear();
	}

	private void updateClear() {
		// onTextChanged can run from the super constructor before mClear is assigned. The null
		// check skips those early calls.
		if (mClear != null) {
			EditTextWithDelete.showClear(this, length() > 0 ? mClear : mRight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (EditTextWithDelete.isOnClear(this, mClear, event)) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
