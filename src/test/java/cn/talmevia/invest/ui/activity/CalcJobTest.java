package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: the interest calculator, reached from the project list, typed on its own keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CalcJobTest {

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the field, then the in-app keyboard's keys with these labels. */
	static void type(Activity a, int field, String... labels) {
		touch(a.findViewById(field), MotionEvent.ACTION_DOWN, 5, 5);
		touch(a.findViewById(field), MotionEvent.ACTION_UP, 5, 5);
		KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, kv.getVisibility());
		for (String label : labels)
			for (Keyboard.Key k : kv.getKeyboard().getKeys())
				if (label.equals(k.label)) {
					float x = kv.getPaddingLeft() + k.x + k.width / 2f, y = kv.getPaddingTop() + k.y + k.height / 2f;
					touch(kv, MotionEvent.ACTION_DOWN, x, y);
					touch(kv, MotionEvent.ACTION_UP, x, y);
				}
	}

	static String text(Activity a, int id) {
		return InvestDetailJobTest.text(a.getWindow().getDecorView(), id);
	}

	/** Equal instalments worked out here: monthly rate r, payment P·r(1+r)^n / ((1+r)^n − 1). */
	private static double payment(double p, double yearRate, int n) {
		double r = yearRate / 12, f = Math.pow(1 + r, n);
		return p * r * f / (f - 1);
	}

	/** A row of the repayment table: instalment, principal, interest, principal still owed. */
	private static String row(ListView table, int i) {
		View v = table.getAdapter().getView(i, null, table);
		return InvestDetailJobTest.text(v, R.id.item_yue_benxi) + " " + InvestDetailJobTest.text(v, R.id.item_yue_benjin) + " "
				+ InvestDetailJobTest.text(v, R.id.item_yue_lixi) + " " + InvestDetailJobTest.text(v, R.id.no_benjin);
	}

	@org.junit.Test
	public void calculatorFromTheListWorksOutEqualInstalments() throws Exception {
		JobSupport.server();
		InvestNewListFragmentActivity list = InvestListJobTest.fromHome(R.id.only_one);
		list.findViewById(R.id.returns).performClick();
		CalcActivity calc = InvestListJobTest.next(list, CalcActivity.class);
		// 10000 over the preset 12 months at 12.5%
		type(calc, R.id.calc_sum_et, "1", "0", "0", "0", "0", "完成");
		assertEquals("10000", text(calc, R.id.calc_sum_et));
		assertEquals(View.INVISIBLE, calc.findViewById(R.id.keyboard_view).getVisibility());
		double a = payment(10000, 0.125, 12);
		assertEquals(String.format("%.2f", a * 12 - 10000), text(calc, R.id.calc_zhkyye));
		assertEquals(String.format("%.2f", a * 12), text(calc, R.id.calc_zhtxje));
		ListView table = (ListView) calc.findViewById(R.id.calc_biao_listView);
		assertEquals(12, table.getAdapter().getCount());
		// period 1: interest 10000 × 12.5% / 12, the rest of A principal; owed after it A(1 − (1 + r)^−11) / r, A the instalment
		assertEquals("890.83 786.66 104.17 9213.35", row(table, 0));
		// period 12: principal A / (1 + r), nothing owed after it
		assertEquals("890.83 881.64 9.18 0.00", row(table, 11));
		// the term wheel opens on 1 month: one period of interest, 10000 × 12.5% / 12
		calc.findViewById(R.id.caic_qixian_wheel_TV).performClick();
		calc.findViewById(R.id.ok).performClick();
		assertEquals("1", text(calc, R.id.caic_qixian_wheel_TV));
		assertEquals("104.17", text(calc, R.id.calc_zhkyye));
		assertEquals("10104.17", text(calc, R.id.calc_zhtxje));
		assertEquals(1, ((ListView) calc.findViewById(R.id.calc_biao_listView)).getAdapter().getCount());
	}
}
