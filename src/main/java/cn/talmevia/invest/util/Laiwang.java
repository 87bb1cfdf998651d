package cn.talmevia.invest.util;

import cn.sharesdk.framework.Platform;

/**
 * 来往（Laiwang）分享平台，注册给 ShareSDK（本工程中为替身，分享走系统分享面板）
 */
public class Laiwang extends Platform {
}
