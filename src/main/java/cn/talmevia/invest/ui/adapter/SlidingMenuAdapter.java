/*
 * Makes one text row per string in myList without a holder. The TextView is looked up on every
 * call and its tag reset to the current position, so a recycled row never keeps a stale index.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

/**
 * 侧滑筛选菜单。调用者向 getAdapterData() 填入各项文字；每行的 textView1 以行号为 tag，
 * 点击时据此判断是否换了一行。
 */
public class SlidingMenuAdapter extends MyBaseAdapter<String> {

	public SlidingMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.slidingmenu_adapter_layout, null);
		}
		textView = (TextView) convertView.findViewById(R.id.textView1);
		textView.setText(myList.get(position));
		textView.setTag(position);
		return convertView;
	}
}
