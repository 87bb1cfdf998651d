/*
 * Seeds the test server with one settled recharge, one withdrawal and ten bids for user 1, all
 * today, then drives the transaction record screen. It checks the first page of ten, and pages on
 * after an injected failure. It then filters by type through the slide-out menu, checking the
 * totals above the list. Finally it picks this month of last year from the year pages and expects
 * an empty list. pullUp and pick are the two gestures the test repeats.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.rows;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import backend.Backend;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Transaction records (交易记录): this month's, the type filter of the slide-out menu, and a month picked on the year pages. */
@RunWith(RobolectricTestRunner.class)
public class TradingRecordJobTest {
	@org.junit.Test
	public void thisMonthsRecordsFilteredByTypeThenAnotherMonthPicked() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		// today: a recharge the gateway settles, then a withdrawal to a bound card
		String no = new JSONObject(JobSupport.post(NetURL.PUY_, "userId=1&paybillType=9&totalAmt=200")).getJSONObject("jsonData").getString("orderNo");
		JobSupport.post(NetURL.PUY_GET, "orderNo=" + no);
		Screens.bindAtServer("1", "张三", "6222021234567890123", "1");
		JobSupport.post(NetURL.APIKEY_WITHDRAW, "userId=1&bankId=" + Screens.cardId("1") + "&wtdAmt=1000");
		// The ten bids plus the recharge and the withdrawal make twelve records: a full first page
		// of ten, and more on a second.
		for (String p : "101 103 104 105 106 107 108 109 110 111".split(" ")) { // and ten bids: a second page
			String o = JobSupport.post(NetURL.PUY_, "userId=1&paybillType=11&applyId=" + p + "&totalAmt=100");
			// Each bid order is paid from the account alone, with accountAmt 100 and payAmt 0.
			JobSupport.post(NetURL.PUY_ONLINE, "userId=1&orderId=" + new JSONObject(o).getJSONObject("jsonData").getString("orderId") + "&accountAmt=100&payAmt=0");
		}

		TradingRecordActivity rec = Screens.open(TradingRecordActivity.class, null).get();
		ListView list = (ListView) rec.findViewById(R.id.listView23);
		JobSupport.waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年", text(rec, R.id.year));
		// Calendar.MONTH counts from 0, hence the +1: in March it is 2 and the screen shows 3.
		assertEquals(now.get(Calendar.MONTH) + 1 + "", text(rec, R.id.month));
		// pulled up: the second page, asked for again after a failure
		Backend.get().failNext(NetURL.INVEST_RECORD);
		pullUp(list);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(Screens.toast()));
		pullUp(list);
		JobSupport.waitFor(() -> rows(list).getCount() > 10);

		// the slide-out menu's type goes with the request, from the first page, under the dialog
		pick(rec, 1); // 充值
		// The dialog is up while the filtered request runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		JobSupport.waitFor(() -> rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("+200.00", text(row, R.id.num2));
		assertEquals("充值", text(row, R.id.method2));
		// These two fields hold the filtered totals: 200.00 in and 0.00 out for recharges. Under
		// the withdrawal filter the second becomes 1000.00, with no grouping, while the row shows
		// 1,000.00.
		assertEquals("200.00", text(rec, R.id.puy_infos));
		assertEquals("0.00", text(rec, R.id.textView2));
		pick(rec, 2); // 提现
		// The wait checks the type as well as the count, because the recharge list also has
		// exactly one row.
		JobSupport.waitFor(() -> rows(list).getCount() == 1 && text(rows(list).getView(0, null, list), R.id.method2).equals("提现"));
		assertEquals("-1,000.00", text(rows(list).getView(0, null, list), R.id.num2));
		assertEquals("1000.00", text(rec, R.id.textView2));

		// the same month of last year, picked on the first year tab: none
		rec.findViewById(R.id.relativeLayout2).performClick();
		// Opens the date picker and then the first year tab, running each click's posted work
		// before the next click.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) rec.findViewById(R.id.hsv_content)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The month grid is the first child of the pager's first page. It is found by the tag
		// FragmentPagerAdapter gives its fragments, android:switcher:<pager id>:<position>.
		GridView months = (GridView) ((ViewGroup) rec.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView()).getChildAt(0);
		// The grid position is Calendar.MONTH, which is zero based: in March, position 2, the
		// third cell, is clicked. button5 then confirms the pick.
		months.performItemClick(null, now.get(Calendar.MONTH), 0);
		rec.findViewById(R.id.button5).performClick();
		JobSupport.waitFor(() -> rows(list).getCount() == 0);
		assertEquals(now.get(Calendar.YEAR) - 1 + "年", text(rec, R.id.year));
		// With no rows, inner_bg holds a second child, the placeholder.
		assertEquals(2, ((ViewGroup) rec.findViewById(R.id.inner_bg)).getChildCount()); // the "no records" placeholder
	}

	static void pullUp(ListView l) {
		l.setSelection(l.getCount() - 1); // scrolled to the end
		// idle(0) lets the selection take effect before the drag, and the 2100 ms afterwards gives
		// the load time to start.
		Screens.idle(0);
		Screens.dragUp(l, 300);
		Screens.idle(2100);
	}

	static void pick(TradingRecordActivity rec, int position) {
		ListView menu = (ListView) rec.findViewById(R.id.right_listview);
		// A real row view is passed along with its position, so a listener reading either gets a
		// value.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
	}
}
