/*
 * Stand-in for ShareSDK's Platform type (a share target) and its ShareParams, which cannot be
 * had here. Only the types are needed.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static class ShareParams {
	}
}
