/*
 * A LinearLayout that inflates city_picker and offers either one scrolling picker or a left/right
 * pair, chosen by setData's flag. Selections flow from each picker's endSelect into mStrGrade or
 * selectedValues, then through message 1 on an inner Handler to
 * OnSelectingListener.selected(true). onFinishInflate must run first, since it creates the pickers
 * that setData depends on; callers read getStrings or getStringInstance when notified.
 */
package cn.talmevia.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talmevia.invest.R;

import java.util.ArrayList;

public class CityPicker extends LinearLayout {
	private ScrollerNumberPicker counyPicker;
	private ScrollerNumberPicker dateLeft;
	private ScrollerNumberPicker dateright;
	private String mStrGrade;
	private String[] selectedValues = new String[2];
	private ArrayList<String> list;
	private OnSelectingListener onSelectingListener;
	private Context context;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * flag 1 shows the R.id.inveisi group and removes the single picker with GONE, so it takes no
	 * space; any other flag shows only the single picker and hides the group with GONE. Each
	 * branch calls setDefault(1) on the pickers it fills.
	 */
	public void setData(ArrayList<String> list, ArrayList<String> lists,
			String first, int flag, String two) {
		selectedValues[0] = first;
		selectedValues[1] = two;
		this.list = list;
		mStrGrade = first;
		if (flag == 1) {
			findViewById(R.id.inveisi).setVisibility(LinearLayout.VISIBLE);
			counyPicker.setVisibility(LinearLayout.GONE);
			dateLeft.setData(list);
			dateLeft.setDefault(1);
			dateright.setData(lists);
			dateright.setDefault(1);
		} else {
			findViewById(R.id.inveisi).setVisibility(LinearLayout.GONE);
			counyPicker.setVisibility(LinearLayout.VISIBLE);
			counyPicker.setData(list);
			counyPicker.setDefault(1);
		}

	}

	/**
	 * Only message code 1 reaches the listener, and only when one is registered; the call happens
	 * on the thread that created the view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
			}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		counyPicker = (ScrollerNumberPicker) findViewById(R.id.counys);
		dateLeft = (ScrollerNumberPicker) findViewById(R.id.date_left);
		dateright = (ScrollerNumberPicker) findViewById(R.id.date_right);
		counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			// Records the single picker's value before notifying, so getStrings already returns it
			// when selected(true) arrives.
			public void endSelect(int id, String text) {
				mStrGrade = text;
				if (!text.equals("") && text != null) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			public void selecting(int id, String text) {
			}
		});

		dateright.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				selectedValues[1] = text;
				if (!text.equals("") && text != null) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			public void selecting(int id, String text) {
			}
		});
		dateLeft.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				selectedValues[0] = text;
				if (!text.equals("") && text != null) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			public void selecting(int id, String text) {

			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getStrings() {
		return mStrGrade;
	}

	/**
	 * Hands out the backing array itself, so later selections show through it.
	 */
	public String[] getStringInstance() {
		return selectedValues;
	}

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
