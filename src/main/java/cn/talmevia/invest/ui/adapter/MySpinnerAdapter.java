/*
 * Lets ArrayAdapter inflate and recycle simple_spinner_item rows, then replaces the toString()
 * text it set with the entity's name, both in the closed view and in the drop-down list.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.talmevia.invest.entity.CityEntity;

import java.util.List;

/**
 * 下拉框（省、市、用途）：显示 CityEntity.name
 */
public class MySpinnerAdapter extends ArrayAdapter<CityEntity> {

	public MySpinnerAdapter(Context context, List<CityEntity> list) {
		super(context, android.R.layout.simple_spinner_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of simple_spinner_item is a TextView, so the cast holds for rows the superclass
		// builds.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}
}
