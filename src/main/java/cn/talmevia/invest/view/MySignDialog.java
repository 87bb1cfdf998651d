/*
 * Builds a dialog from the sign_layout_dialog layout. It is pinned to the bottom of the window at
 * full width and closes when its content or the area outside it is tapped.
 */
package cn.talmevia.invest.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevia.invest.R;

/**
 * 教程引导对话框（首次点返回时显示），点击任意处关闭
 */
public class MySignDialog extends Dialog {

	public MySignDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.sign_layout_dialog, null);
		// A tap anywhere on the inflated root view dismisses the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
