/*
 * Process-wide registry, created on first request, that lists activities in the order they
 * registered.
 */
package cn.talmevia.invest.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开着的 Activity（onCreate 放入、onDestroy 移除），用于一次关闭全部
 */
public class ActivityManager {
	private static ActivityManager manager;
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getActivityManager(Context context) {
		if (manager == null) {
			manager = new ActivityManager();
		}
		return manager;
	}

	public void putActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭首个放入的 Activity（启动时打开的首页）之上的所有 Activity，返回首页，没有时为 null
	 */
	public Activity getActivity() {
		while (activities.size() > 1) {
			// Removes from the end first, so with [Home, A, B] it finishes B, then A, and returns
			// Home.
			activities.remove(activities.size() - 1).finish();
		}
		return activities.isEmpty() ? null : activities.get(0);
	}

	/**
	 * 关闭所有保存的 Activity
	 */
	public void exit() {
		// The copy is walked after the list is cleared, so removeActivity calls from the finishing
		// activities change nothing being iterated.
		List<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : all) {
			activity.finish();
		}
	}
}
