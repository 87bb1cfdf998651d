/*
 * Spinner over banks built on ArrayAdapter. The superclass inflates and recycles
 * simple_spinner_item rows, and each getter then replaces the toString() text with bankName, so
 * the selected item and the drop-down show the same label.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.talmevia.invest.entity.Bank;

import java.util.List;

/**
 * 下拉框（服务器返回的银行列表）：显示 Bank.bankName
 */
public class MySpinnerToServerAdapter extends ArrayAdapter<Bank> {

	public MySpinnerToServerAdapter(Context context, List<Bank> list) {
		super(context, android.R.layout.simple_spinner_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).bankName);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows need their own override, because changing getView alone would leave them
		// showing toString().
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).bankName);
		return view;
	}
}
