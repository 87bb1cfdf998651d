package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.rows;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Transaction records (交易记录): a month picked on the year pages, and the type filter of the slide-out menu. */
@RunWith(RobolectricTestRunner.class)
public class TradingRecordJobTest {
	@org.junit.Test
	public void recordsOfAPickedMonthFilteredByType() throws Exception {
		TradingRecordActivity rec = march2016();
		ListView list = (ListView) rec.findViewById(R.id.listView23);
		assertEquals("2016年", text(rec, R.id.year));
		assertEquals("3", text(rec, R.id.month));
		assertEquals(3, rows(list).getCount());
		View row = rows(list).getView(0, null, list); // newest first
		assertEquals("+1,500.50", ((TextView) row.findViewById(R.id.num2)).getText().toString());
		assertEquals("2016-03-28 09:30:00", ((TextView) row.findViewById(R.id.date2)).getText().toString());
		assertEquals("还款", ((TextView) row.findViewById(R.id.method2)).getText().toString());
		assertEquals("20000.00", text(rec, R.id.textView2));
		assertEquals("51500.50", text(rec, R.id.puy_infos));

		// the slide-out menu's type goes with the request
		pick(rec, 1); // 充值
		JobSupport.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("充值", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.method2)).getText().toString());
		assertEquals("50000.00", text(rec, R.id.puy_infos));
		assertEquals("0.00", text(rec, R.id.textView2));
		pick(rec, 2); // 提现: none that month
		JobSupport.waitFor(() -> rows(list).getCount() == 0);
		assertEquals(2, ((ViewGroup) rec.findViewById(R.id.inner_bg)).getChildCount()); // the "no records" placeholder
		pick(rec, 0); // 全部
		JobSupport.waitFor(() -> rows(list).getCount() == 3);
	}

	/** The screen opened by the lender, March 2016 picked in its date panel. */
	static TradingRecordActivity march2016() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		TradingRecordActivity rec = Screens.open(TradingRecordActivity.class, null).get();
		ListView list = (ListView) rec.findViewById(R.id.listView23);
		JobSupport.waitFor(() -> rows(list) != null); // this month of the year tab first shown (2015): none
		rec.findViewById(R.id.relativeLayout2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) rec.findViewById(R.id.hsv_content)).getChildAt(2).performClick(); // 2 0 1 6
		shadowOf(Looper.getMainLooper()).idle();
		GridView months = (GridView) ((ViewGroup) rec.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView()).getChildAt(0);
		months.performItemClick(null, 2, 0); // 3 月
		rec.findViewById(R.id.button5).performClick();
		JobSupport.waitFor(() -> rows(list).getCount() > 0);
		return rec;
	}

	static void pick(TradingRecordActivity rec, int position) {
		ListView menu = (ListView) rec.findViewById(R.id.right_listview);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
	}
}
