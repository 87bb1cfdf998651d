/*
 * Styles a TextView as a small red oval badge with bold, centered white text, and stretches its
 * measured width up to its height so the badge stays round.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 气泡提示：红色圆底白字的小标记（首页各栏目的新消息）
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable bg = new ShapeDrawable(new OvalShape());
		bg.getPaint().setColor(Color.parseColor("#f23030"));
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		// 3 dp of side padding converted to pixels by screen density; at a density of 2.0 this is
		// 6 px.
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		// setTextSize without a unit takes scaled pixels, so the size follows the user's font
		// scale.
		setTextSize(10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 字少或没有字时也画成圆
		if (getMeasuredWidth() < getMeasuredHeight()) {
			setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
		}
	}
}
