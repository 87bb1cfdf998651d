/*
 * Measures the list with an AT_MOST height close to the largest size a spec can hold, so it takes
 * the full height of all its rows.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的XListView：按全部行的高度测量，不再自己滚动
 */
public class MeasureXListView extends XListView {

	public MeasureXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits that a MeasureSpec leaves beside its two
		// mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
