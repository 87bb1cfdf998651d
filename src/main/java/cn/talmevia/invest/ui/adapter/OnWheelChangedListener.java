/*
 * Callback told when a WheelView's value changes from oldValue to newValue.
 */
package cn.talmevia.invest.ui.adapter;

import cn.talmevia.invest.view.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
