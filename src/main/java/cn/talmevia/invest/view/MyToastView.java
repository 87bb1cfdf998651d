/*
 * Shows a short toast whose view is a TextView built in code: white 15sp text on a dark
 * translucent rounded background, centered on screen.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的提示：深色圆角底，白字，屏幕居中
 */
public class MyToastView {

	public static void showToast(String text, Context context) {
		TextView view = new TextView(context);
		// 12dp converted to pixels. It is the vertical padding, twice it is the horizontal
		// padding, and it is also the corner radius.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		view.setPadding(pad * 2, pad, pad * 2, pad);
		view.setTextColor(Color.WHITE);
		view.setTextSize(15);
		view.setText(text);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#cc000000"));
		bg.setCornerRadius(pad);
		view.setBackgroundDrawable(bg);

		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
