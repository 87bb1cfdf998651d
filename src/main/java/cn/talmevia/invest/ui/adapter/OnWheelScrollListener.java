/*
 * Callbacks told when a WheelView starts scrolling and when it stops.
 */
package cn.talmevia.invest.ui.adapter;

import cn.talmevia.invest.view.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
