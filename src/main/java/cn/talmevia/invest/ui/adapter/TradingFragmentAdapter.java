/*
 * Shows a grid of month cells, one for each value in dates, and marks the selected month with a
 * circular background. getView records each cell's TextView by position in mListView and
 * highlights the current month on first render when page is 1. setPosition later moves the
 * highlight by walking the recorded views. The flag field limits the first-load highlight to once
 * per adapter.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talmevia.invest.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TradingFragmentAdapter extends BaseAdapter {

	Context con;

	int[] dates;

	int page;
	int postion1;

	private GridView gridView = null;

	Calendar cal;

	/**
	 * Keyed by position and filled only the first time a position is rendered, so it keeps the
	 * first TextView seen for each position.
	 */
	Map<Integer, TextView> mListView = new HashMap<Integer, TextView>();

	boolean flag = false;

	public TradingFragmentAdapter(Context cons, int[] dates, int page) {
		this.con = cons;
		this.dates = dates;
		// Only on page 1 (this year) is the current month highlighted on first load.
		this.page=page;
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Calendar.MONTH is zero-based, so in March month is 2, and the cell at position 2 is the
		// one compared below.
		cal = Calendar.getInstance();

		int month = cal.get(Calendar.MONTH);

		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.calendar,
					null);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The lookup runs on every call because the holder is not filled when the row is inflated.
		viewHolder.xTextView = (TextView) convertView.findViewById(R.id.tvtext);

		// 这里用一个listview集合时为了方便点击事件

		if (mListView.get(position) == null) {

			mListView.put(position, viewHolder.xTextView);

		}

		viewHolder.xTextView.setText("   " + dates[position] + " 月   ");

		// 第一次加载GridView分区背景

		if (flag == false && (position == month)) {

			int postion = month;

			flag = true;
			if(page ==1){
				mListView.get(postion).setBackgroundDrawable(
						con.getResources().getDrawable(
								R.drawable.circle_view_main_activity_menu));
			}

		}

		return convertView;

	}

	class ViewHolder {

		public TextView xTextView;

	}

	/**
	 * Gives the cell at index postion the circular background and clears it on each other index
	 * from 0 to mListView.size() - 1. Every index below the size must already be in mListView.
	 */
	public void setPosition(int postion) {

		for (int i = 0; i < mListView.size(); i++) {

			if (i == postion) {

				mListView.get(i).setBackgroundDrawable(
						con.getResources().getDrawable(
								R.drawable.circle_view_main_activity_menu));

			} else {

				mListView.get(i).setBackgroundDrawable(null);

			}

		}

		// Remembers the last index passed in.
		this.postion1 = postion;

	}
}
