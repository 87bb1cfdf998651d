/*
 * Both callbacks here have empty bodies, so registering this class unchanged through
 * SwipeLayout.addSwipeListener has no effect.
 */
package com.elvodex;

/**
 * Empty SwipeListener: subclasses override only the callbacks they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
