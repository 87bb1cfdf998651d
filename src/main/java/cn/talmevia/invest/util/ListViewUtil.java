/*
 * Sizes a ListView to the total height of its rows, and fills a list with one placeholder row when
 * there is nothing to show.
 */
package cn.talmevia.invest.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmevia.invest.R;

public class ListViewUtil {

	/**
	 * 动态设置高度：ScrollView 中的 ListView 高度设为所有行之和
	 * @param adapter 要计算的适配器，null 时用 ListView 自己的
	 */
	public static void reSetListViewHeight(ListView listView, ListAdapter adapter) {
		if (adapter == null) {
			adapter = listView.getAdapter();
		}
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its own
			// preferred height with no width limit.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 50 px with a 2 px
		// divider give 150 + 2 * 2 = 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 设置List中没有信息：显示一行"暂无数据"
	 */
	public static void setInfos(Activity activity, ListView listView) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.hint_no_data, R.id.textView1);
		adapter.add("暂无数据");
		listView.setAdapter(adapter);
	}

	/**
	 * 同 setInfos，用于 MeasureXListView
	 */
	public static void setInfosTwo(Activity activity, ListView listView) {
		setInfos(activity, listView);
	}
}
