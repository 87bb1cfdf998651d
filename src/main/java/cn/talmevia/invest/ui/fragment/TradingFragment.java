/*
 * Builds a four-column grid of the twelve months (three rows), with TradingFragmentAdapter marking
 * the picked cell. A tap gives the adapter the position and passes the month number as text to the
 * host activity. The host must be a TradingRecordActivity, or the cast throws.
 */
package cn.talmevia.invest.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talmevia.invest.ui.activity.TradingRecordActivity;
import cn.talmevia.invest.ui.adapter.TradingFragmentAdapter;

/**
 * 交易记录中一年的月份表格（TradingRecordActivity 的 ViewPager 每页一年），点选的月份交给
 * TradingRecordActivity.setSelectTradingDate。
 */
public class TradingFragment extends Fragment implements AdapterView.OnItemClickListener {

	private int[] months = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/** 页序号，传给 TradingFragmentAdapter */
	private int page;
	private TradingFragmentAdapter mAdapter;

	public TradingFragment() {
	}

	/**
	 * The no-argument constructor leaves page at 0.
	 */
	public TradingFragment(int page) {
		this.page = page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(4);
		mAdapter = new TradingFragmentAdapter(getActivity(), months, page);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to "1" and position 11 to "12" through months.
		mAdapter.setPosition(position);
		((TradingRecordActivity) getActivity()).setSelectTradingDate(months[position] + "");
	}
}
