/*
 * Collects share settings into a key-value map through setters. show() later reads only the title,
 * text and url entries and sends them to the system chooser as a plain-text send intent. Setters
 * may be called in any order before show(). A later call with the same key replaces the earlier
 * value, and nothing is ever removed from the map.
 */
package cn.talmevia.invest.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 一键分享。ShareSDK 的分享界面在本工程中没有，分享内容（标题、文字、链接）交给系统分享面板；
 * 其余设置只保存下来。分享回调的类型见 ShareContentCustomizeCallback。
 */
public class OnekeyShare {
	/**
	 * Keys are the literal strings used by the setters. show() depends on "title", "text" and
	 * "url" matching exactly.
	 */
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();

	/**
	 * The context is not kept; show() takes its own.
	 */
	public OnekeyShare(Context context) {
	}

	/**
	 * @param applyId 分享的项目编号
	 */
	public OnekeyShare(Context context, String applyId) {
		shareParamsMap.put("applyId", applyId);
	}

	public void setAddress(String address) {
		shareParamsMap.put("address", address);
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setFilePath(String filePath) {
		shareParamsMap.put("filePath", filePath);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void setInstallUrl(String installUrl) {
		// The key here is the all-lower-case "installurl", unlike the camel-case keys of the other
		// setters.
		shareParamsMap.put("installurl", installUrl);
	}

	public void setVenueName(String venueName) {
		shareParamsMap.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		shareParamsMap.put("venueDescription", venueDescription);
	}

	public void setExecuteUrl(String executeUrl) {
		shareParamsMap.put("executeUrl", executeUrl);
	}

	public void setPlatform(String platform) {
		shareParamsMap.put("platform", platform);
	}

	public void setLatitude(float latitude) {
		shareParamsMap.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		shareParamsMap.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		shareParamsMap.put("silent", silent);
	}

	public void setShareFromQQAuthSupport(boolean shareFromQQAuthSupport) {
		shareParamsMap.put("shareFromQQAuthSupport", shareFromQQAuthSupport);
	}

	/**
	 * 编辑页面以Dialog模式显示
	 */
	public void setDialogMode() {
		shareParamsMap.put("dialogMode", true);
	}

	/**
	 * 打开系统分享面板，分享标题、文字和链接
	 */
	public void show(Context context) {
		Object title = shareParamsMap.get("title");
		Object text = shareParamsMap.get("text");
		Object url = shareParamsMap.get("url");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title.toString());
		}
		// Text and url are joined with one space. Example: text "A" with url "B" gives "A B". Text
		// alone gives "A " with a trailing space, url alone gives just the url, and with neither
		// the body is empty.
		intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + (url == null ? "" : url));
		Intent chooser = Intent.createChooser(intent, "分享");
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
