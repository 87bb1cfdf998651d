/*
 * Adapts the view-package KeyboardUtil to a single EditText by passing null for its two remaining
 * constructor arguments.
 */
package cn.talmevia.invest.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

/**
 * 绑定到一个输入框的应用内数字键盘（R.id.keyboard_view）：计算器的键盘，不带计算部分，完成键只收起键盘
 */
public class KeyboardUtil extends cn.talmevia.invest.view.KeyboardUtil {

	public KeyboardUtil(Activity act, Context ctx, EditText edit) {
		super(act, ctx, edit, null, null);
	}
}
