/*
 * Stand-in for the third-party com.lee.wheel wheel widget (no registry serves it): the adapter
 * view base with the selection and its listener. Child i shows item i and is tagged with i.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
	protected T mAdapter;
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** Tells the listener about the current selection. */
	protected void fireSelected() {
		if (mOnItemSelectedListener == null)
			return;
		if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount())
			mOnItemSelectedListener.onNothingSelected(this);
		else
			mOnItemSelectedListener.onItemSelected(this, getChildAt(mSelectedPosition), mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
	}
}
