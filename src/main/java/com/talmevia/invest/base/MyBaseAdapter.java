/*
 * Generic BaseAdapter backed by a list that subclasses fill directly. Counts and items come
 * straight from myList, item ids are the positions, and getView hands each row to getMyView.
 */
package com.talmevia.invest.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：myList 为数据，子类只需实现 getMyView。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> myList = new ArrayList<T>();
	protected LayoutInflater inflater;
	protected Context context;

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/** 返回适配器正在使用的数据列表 */
	public List<T> getAdapterData() {
		// This returns the live list rather than a copy, so changes made through it appear after
		// notifyDataSetChanged.
		return myList;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
