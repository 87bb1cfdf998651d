/*
 * Builds 300 ms vertical slide animations measured in the view's own height: one moves a view
 * fully down out of its place and one brings it back.
 */
package cn.talmevia.invest.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部悬浮按钮的滑出/滑入动画
 */
public class MyAnimation {
	private static MyAnimation myAnimation;

	public static MyAnimation getMyAnimation() {
		if (myAnimation == null) {
			myAnimation = new MyAnimation();
		}
		return myAnimation;
	}

	/**
	 * The Y values are fractions of the view's own height. 0 is its laid-out position and 1 is one
	 * full height lower.
	 */
	private Animation translate(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * 向下滑出隐藏
	 */
	public Animation forUpAndDownHide() {
		return translate(0, 1);
	}

	/**
	 * 从下向上滑入显示
	 */
	public Animation forDownAndUpShow() {
		return translate(1, 0);
	}
}
