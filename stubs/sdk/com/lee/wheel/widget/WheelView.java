/*
 * Stand-in for the third-party com.lee.wheel wheel widget (no registry serves it): the vertical
 * wheel of WheelTextViews (layout wheel_time, id wheel1); setScrollCycle lets it wrap around.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
		requestLayout();
	}
}
