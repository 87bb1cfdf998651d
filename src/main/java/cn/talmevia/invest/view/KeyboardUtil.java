/*
 * Drives an on-screen KeyboardView that edits an EditText holding an amount and, when its done key
 * is pressed, fills a loan result screen. Keys insert characters at the cursor, delete the
 * character before it, or move it; the cancel code hides the keyboard and runs init. init reads
 * the amount, a rate text ending in % and a term count, asks DebxCalculator for totals and
 * per-period figures, and binds one CalcVo per period to the activity's list through
 * CalcResultAdapter.
 */
package cn.talmevia.invest.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talmevia.invest.entity.CalcVo;
import cn.talmevia.invest.ui.adapter.CalcResultAdapter;
import cn.talmevia.invest.util.DebxCalculator;

import com.talmevia.invest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KeyboardUtil {
	private Handler handler = new Handler();
	private Context ctx;
	private Activity act;
	private Keyboard k2;
	public KeyboardView keyboardView;
	private EditText ed;

	private TextView qixian, lilv;
	private String zong_sum, zong_qixian, zong_lilv;

	private ListView lv;
	private LinearLayout calc_result_blue_layout;
	private TextView shang;
	private TextView xia;
	private LinearLayout timer_biao;
	private TextView calc_explain, result_lilv, result_benxi_sum;

	private BigDecimal bigDecimal_zong_sum, bigDecimal_zong_lilv;

	private int int_zong_qixian;
	private List<CalcVo> list;
	private CalcResultAdapter adapter;

	/**
	 * The activity must contain R.id.keyboard_view. Both text views must be set for done to
	 * calculate; with lilvTextView null, done only hides the keyboard.
	 */
	public KeyboardUtil(Activity act, Context ctx, EditText edit,
			TextView qixianTextView, TextView lilvTextView) {
		this.act = act;
		this.ctx = ctx;
		this.ed = edit;
		this.qixian = qixianTextView;
		this.lilv = lilvTextView;
		k2 = new Keyboard(ctx, R.xml.symbols1);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(k2);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * 软键盘展示状态
	 */
	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	/**
	 * 软键盘隐藏状态
	 */
	public void hideKeyboard() {
		// Uses INVISIBLE rather than GONE, so the keyboard keeps its layout space; calling this
		// while hidden does nothing.
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			// The cancel code acts as "done": hide first, then recalculate from the current
			// fields (only the calculator has them; util.KeyboardUtil passes none).
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
				hideKeyboard();
				if (lilv != null) init();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				// Removes the character left of the cursor; with the cursor at 0 nothing is
				// deleted.
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 符号键盘
				// Re-applies k2, the only keyboard this class builds.
				keyboardView.setKeyboard(k2);
			} else if (primaryCode == 57419) { // go left
				// Stays put at position 0; the right move likewise stops at the text length.
				if (start > 0) {
					ed.setSelection(start - 1);
				}
			} else if (primaryCode == 57421) { // go right
				if (start < ed.length()) {
					ed.setSelection(start + 1);
				}
			} else {
				// Any other code is inserted as the single character with that code value, e.g. 49
				// inserts "1".
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * Expects plain decimal text in the edit field (empty counts as 0), a rate whose part before
	 * the first % parses as a float, and a term that parses as an int; anything else throws out of
	 * the key handler.
	 */
	private void init() {
		zong_sum = ed.getText().toString();
		if (zong_sum.length() == 0) {
			zong_sum = "0";
			bigDecimal_zong_sum = new BigDecimal(zong_sum);
		} else {
			bigDecimal_zong_sum = new BigDecimal(zong_sum);
		}

		zong_lilv = lilv.getText().toString();
		// For "4.9%" the split gives ["4.9"], and 4.9f / 100 yields about 0.049; the BigDecimal is
		// built from that float value, so it carries its binary rounding.
		String[] lilv_str = zong_lilv.split("%");
		bigDecimal_zong_lilv = new BigDecimal(
				Float.parseFloat(lilv_str[0]) / 100);

		zong_qixian = qixian.getText().toString();
		int_zong_qixian = Integer.parseInt(zong_qixian);

		lv = (ListView) act.findViewById(R.id.calc_biao_listView);
		result_lilv = (TextView) act.findViewById(R.id.calc_zhkyye);
		result_benxi_sum = (TextView) act.findViewById(R.id.calc_zhtxje);
		calc_explain = (TextView) act.findViewById(R.id.calc_explain);
		calc_explain.setVisibility(ListView.GONE);
		calc_result_blue_layout = (LinearLayout) act
				.findViewById(R.id.calc_result_blue_layout);
		calc_result_blue_layout.setVisibility(LinearLayout.VISIBLE);

		shang = (TextView) act.findViewById(R.id.calc_line_shang);
		xia = (TextView) act.findViewById(R.id.calc_line_xia);
		timer_biao = (LinearLayout) act
				.findViewById(R.id.calc_result_timer_layout);

		shang.setVisibility(LinearLayout.VISIBLE);
		xia.setVisibility(LinearLayout.VISIBLE);
		timer_biao.setVisibility(LinearLayout.VISIBLE);

		// 总利息
		double lixi_result = Double.parseDouble(DebxCalculator
				.getTotalPaymentInterest(bigDecimal_zong_sum,
						bigDecimal_zong_lilv, int_zong_qixian).toString());

		// String.format follows the default locale, so the decimal separator of every figure shown
		// depends on it.
		result_lilv.setText(String.format("%.2f", lixi_result));

		// 等额本金综合本息和
		double zong_result = Double.parseDouble(DebxCalculator
				.getPaymentOnlyPrincipal(bigDecimal_zong_sum,
						bigDecimal_zong_lilv, int_zong_qixian).toString());

		result_benxi_sum.setText(String.format("%.2f", zong_result));
		list = new ArrayList<CalcVo>();

		// One row per period, numbered from 1; a term of 12 gives rows "1" to "12", and a term of
		// 0 or less leaves the table empty.
		for (int i = 1; i <= int_zong_qixian; i++) {
			CalcVo vo = new CalcVo();
			vo.setQishu(i + "");
			// 一月等额本息
			double yueBenXi_result = Double.parseDouble(DebxCalculator
					.getMonthlyPaymentOnlyPrincipal(bigDecimal_zong_sum,
							bigDecimal_zong_lilv, int_zong_qixian, i)
					.toString());

			vo.setYue_benxi(String.format("%.2f", yueBenXi_result));

			// 先计算等额本金每月本金
			double yueBenJin_result = Double.parseDouble(DebxCalculator
					.getMonthlyPrincipal(bigDecimal_zong_sum,
							bigDecimal_zong_lilv, int_zong_qixian, i)
					.toString());

			vo.setYue_benjin(String.format("%.2f", yueBenJin_result));

			// 然后计算等额本金每月利息
			double yueLiXi_result = Double.parseDouble(DebxCalculator
					.getMonthlyInterest(bigDecimal_zong_sum,
							bigDecimal_zong_lilv, int_zong_qixian, i)
					.toString());
			vo.setYue_lixi(String.format("%.2f", yueLiXi_result));

			// 下月应还款本金默认
			BigDecimal yueBenXiAmount = new BigDecimal(vo.getYue_benxi()
					.toString());
			// Built from the row's already-rounded two-decimal monthly string and the next period,
			// i + 1, so the last row asks for period term + 1.
			double NoBenJin_result = Double.parseDouble(DebxCalculator
					.getNotOfPrincipalDefault(yueBenXiAmount,
							bigDecimal_zong_lilv, int_zong_qixian, i + 1)
					.toString());

			vo.setNo_benjin(String.format("%.2f", NoBenJin_result));
			list.add(vo);

		}

		// Replaces the list's adapter, so each done press shows a fresh table.
		lv = (ListView) act.findViewById(R.id.calc_biao_listView);
		adapter = new CalcResultAdapter(ctx, list);
		lv.setAdapter(adapter);
	}

}
