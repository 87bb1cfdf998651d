/*
 * Abstract list adapter that joins BaseAdapter with the two swipe interfaces. Every getView call
 * runs generateView and then fillValues on the row it just built, so the two hooks always run as a
 * pair and in that order.
 */
package com.elvodex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talmevia.invest.ui.adapter.SwipeAdapterInterface;

/**
 * Adapter for rows holding a SwipeLayout (found by getSwipeLayoutResourceId): generateView
 * builds the row, fillValues binds its data.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	/**
	 * generateView binds the row position into the row's listeners, so every row is generated
	 * for its own position instead of reusing convertView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = generateView(position, parent);
		// fillValues must run after generateView because it binds data into the row that was just
		// built.
		fillValues(position, v);
		return v;
	}
}
