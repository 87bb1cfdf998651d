/*
 * Drives the interest calculator end to end: it opens the calculator from the project list reached
 * from home, types a principal on the in-app keyboard, and checks the totals and repayment table
 * for equal monthly instalments. keys turns a list of key labels into simulated taps, and row
 * flattens one table row into a string so that whole rows can be compared at once. The term wheel
 * is then turned and the same views are read again, so the table ListView fetched once must show
 * the new term.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.dp;
import static cn.talmevia.invest.ui.activity.Screens.dragUp;
import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static cn.talmevia.invest.ui.activity.Screens.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: the interest calculator, reached from the project list, typed on its own keyboard, its term on a wheel. */
@RunWith(RobolectricTestRunner.class)
public class CalcJobTest {

	/** Taps the field, then the in-app keyboard's keys with these labels. */
	static void keys(Activity a, int field, String... labels) {
		// A down and an up at the same point make a tap on the field, which has to bring up the
		// in-app keyboard; the assertion just below fails if the keyboard stays hidden.
		touch(a.findViewById(field), MotionEvent.ACTION_DOWN, 5, 5);
		touch(a.findViewById(field), MotionEvent.ACTION_UP, 5, 5);
		KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, kv.getVisibility());
		for (String label : labels)
			for (Keyboard.Key k : kv.getKeyboard().getKeys())
				if (label.equals(k.label)) {
					// Key x and y are measured inside the keyboard's padding, so the padding is
					// added and the touch lands on the key's centre; a key at x 0 with width 100
					// and left padding 4 is touched at 54. A label that matches no key taps
					// nothing, and a label that matches several keys taps each of them.
					float x = kv.getPaddingLeft() + k.x + k.width / 2f, y = kv.getPaddingTop() + k.y + k.height / 2f;
					touch(kv, MotionEvent.ACTION_DOWN, x, y);
					touch(kv, MotionEvent.ACTION_UP, x, y);
				}
	}

	/** A row of the repayment table: instalment, principal, interest, principal still owed. */
	private static String row(ListView table, int i) {
		// The row view is built from the adapter with no view to reuse, so the texts read are the
		// ones bound for position i, whether or not that row is on screen.
		View v = table.getAdapter().getView(i, null, table);
		return text(v, R.id.item_yue_benxi) + " " + text(v, R.id.item_yue_benjin) + " "
				+ text(v, R.id.item_yue_lixi) + " " + text(v, R.id.no_benjin);
	}

	@org.junit.Test
	public void calculatorFromTheListWorksOutEqualInstalments() throws Exception {
		// The backend that answers the screens' requests is set up before anything is opened.
		JobSupport.server();
		InvestNewListFragmentActivity list = InvestListJobTest.fromHome(R.id.only_one);
		list.findViewById(R.id.returns).performClick();
		CalcActivity calc = next(list, CalcActivity.class);
		// 10000 over the preset 12 months at 12.5%
		keys(calc, R.id.calc_sum_et, "1", "0", "0", "0", "0", "完成");
		assertEquals("10000", text(calc, R.id.calc_sum_et));
		// 完成 both keeps the typed digits and hides the keyboard, leaving it INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, calc.findViewById(R.id.keyboard_view).getVisibility());
		// equal instalments A = P·r(1 + r)^12 / ((1 + r)^12 − 1) with r = 12.5% / 12: 890.83 a month
		assertEquals("689.94 10689.94", text(calc, R.id.calc_zhkyye) + " " + text(calc, R.id.calc_zhtxje));
		ListView table = (ListView) calc.findViewById(R.id.calc_biao_listView);
		// One row for each month of the preset 12-month term.
		assertEquals(12, table.getAdapter().getCount());
		// period 1: interest 10000 × r, the rest of A principal; owed after it A(1 − (1 + r)^−11) / r
		assertEquals("890.83 786.66 104.17 9213.35", row(table, 0));
		// period 12: principal A / (1 + r), nothing owed after it
		assertEquals("890.83 881.64 9.18 0.00", row(table, 11));

		// the term wheel stands on its second row (setDefault(1)) while the field keeps 1 until it turns;
		// two rows on: 4 months, A = 2565.44
		calc.findViewById(R.id.caic_qixian_wheel_TV).performClick();
		// Dragging up by two 40dp rows moves the selection from the second row to the fourth; OK
		// then copies it into the field as 4.
		dragUp(calc.findViewById(R.id.counys), 2 * dp(40)); // rows of 40dp
		calc.findViewById(R.id.ok).performClick();
		assertEquals("4", text(calc, R.id.caic_qixian_wheel_TV));
		// The totals are worked out again for 4 months: 261.77 of interest on 10000.
		assertEquals("261.77 10261.77", text(calc, R.id.calc_zhkyye) + " " + text(calc, R.id.calc_zhtxje));
		// The table read earlier is the same ListView; its adapter now holds one row per month, 4
		// in all.
		assertEquals(4, table.getAdapter().getCount());
	}
}
