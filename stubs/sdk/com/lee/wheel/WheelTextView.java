/*
 * Stand-in for the third-party com.lee.wheel wheel widget (no registry serves it): the text row
 * of the wheel, a plain TextView.
 */
package com.lee.wheel;

import android.content.Context;
import android.widget.TextView;

public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}
}
