/*
 * Single callback receiving the target platform and its share parameters before sharing.
 */
package cn.talmevia.invest.util;

import cn.sharesdk.framework.Platform;

/**
 * 分享回调
 * */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
