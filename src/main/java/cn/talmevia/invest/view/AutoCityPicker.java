/*
 * A LinearLayout that inflates city_picker and shows either one scrolling picker or a pair of
 * them, depending on setData's flag. Each picker's end-of-selection listener stores its text, then
 * posts message 1 to an inner Handler, which calls OnSelectingListener.selected(true). Callers
 * then read getStrings for the single picker or getStringInstance for the pair. onFinishInflate
 * must run before setData or setTexts, because it creates the child views they use.
 */
package cn.talmevia.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevia.invest.R;

import java.util.ArrayList;

public class AutoCityPicker extends LinearLayout {
	private ScrollerNumberPicker counyPicker;
	private ScrollerNumberPicker dateLeft;
	private ScrollerNumberPicker dateright;
	private String mStrGrade;
	/**
	 * Index 0 holds the left picker's value and index 1 the right's; setData seeds both and the
	 * listeners overwrite them.
	 */
	private String[] selectedValues = new String[2];
	private ArrayList<String> list;
	private OnSelectingListener onSelectingListener;
	private Context context;

	public AutoCityPicker(Context context) {
		super(context);
		this.context = context;
	}

	public AutoCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * flag 1 shows the R.id.inveisi group with both pickers and makes the single picker INVISIBLE,
	 * so it keeps its space; any other flag does the reverse and leaves lists unused. mStrGrade
	 * starts as first either way.
	 */
	public void setData(ArrayList<String> list, ArrayList<String> lists,
			String first, int flag, String two) {
		selectedValues[0] = first;
		selectedValues[1] = two;
		this.list = list;
		mStrGrade = first;
		if (flag == 1) {
			findViewById(R.id.inveisi).setVisibility(LinearLayout.VISIBLE);
			counyPicker.setVisibility(LinearLayout.INVISIBLE);
			dateLeft.setData(list);
			dateLeft.setDefault(1);
			dateright.setData(lists);
			dateright.setDefault(1);
		} else {
			findViewById(R.id.inveisi).setVisibility(LinearLayout.INVISIBLE);
			counyPicker.setVisibility(LinearLayout.VISIBLE);
			counyPicker.setData(list);
			counyPicker.setDefault(1);
		}

	}

	public void setTexts(String strs) {
		TextView mTxtText = (TextView) findViewById(R.id.texts);
		mTxtText.setText(strs);
	}

	/**
	 * Delivers selection events to onSelectingListener on the thread that created this view; codes
	 * other than 1 are ignored, and nothing happens while no listener is set.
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
	 * Returns the live array, so values read later reflect subsequent selections.
	 */
	public String[] getStringInstance() {
		return selectedValues;
	}

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
