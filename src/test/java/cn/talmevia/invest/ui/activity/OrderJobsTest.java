/*
 * Exercises the orders screen against the backend. Orders are created directly through the pay
 * endpoint, one is made to time out, and the list is paged, a failed page retried, the timed-out
 * order deleted and two unpaid orders paid again by their two paths. The ListView wraps the rows
 * in a HeaderViewListAdapter, so the test unwraps it and reads each row's status label by
 * rendering that row.
 */
package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Orders (订单管理): the paged list, deleting a timed-out order, paying an unpaid one again. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/** An unpaid order of the seed lender, made as the invest and recharge screens make them. */
	static void order(String type, String applyId, String amt) throws Exception {
		// All orders belong to user 1. Recharges are posted with type "9" and no apply id;
		// investments carry an apply id.
		JobSupport.post(NetURL.PUY_, "userId=1&paybillType=" + type + "&applyId=" + applyId + "&totalAmt=" + amt);
	}

	static String status(ListAdapter rows, int i) {
		// A row is rendered without a convertView each time, so the label reflects the adapter's
		// current data.
		return ((TextView) rows.getView(i, null, null).findViewById(R.id.order_select_pay)).getText().toString();
	}

	@org.junit.Test
	public void ordersAreListedTimedOutOnesDeletedAndUnpaidOnesPaidAgain() throws Exception {
		Backend server = JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		order("11", "101", "100");
		// This runs after the first order and before the rest, so only that order is affected.
		server.later("31"); // the first order times out
		for (int i = 0; i < 9; i++)
			order("9", "", "100");
		order("11", "105", "1000");
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity a = c.get();
		final ListView list = (ListView) a.findViewById(R.id.order_listView);
		JobSupport.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Eleven orders and ten rows on a page, newest first, put the timed-out first order alone
		// on page two.
		assertEquals(10, rows.getCount()); // the first page, newest first
		assertEquals("未支付", status(rows, 0));
		// failNext makes only the next ORDER request fail.
		server.failNext(NetURL.ORDER); // pulled up while the server fails: that page is asked for again next time
		a.onLoadMore();
		// Idling two seconds runs the screen's delayed load before the test waits for its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		a.onLoadMore(); // pulled up: the next page is added after the screen's 2 s pause
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The retry adds exactly one row, the eleventh, so the failed page was not counted as
		// loaded.
		JobSupport.waitFor(() -> rows.getCount() == 11);
		assertEquals("超时", status(rows, 10));

		rows.getView(10, null, null).findViewById(R.id.order_button_del).performClick();
		JobSupport.waitFor(() -> rows.getCount() == 10);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server's totalCount of 10 shows that the delete reached the backend, not just the
		// adapter.
		assertEquals("10", new JSONObject(JobSupport.post(NetURL.ORDER, "userId=1&page=1")).getJSONObject("jsonData").getJSONObject("list")
				.getString("totalCount"));

		// a recharge goes to the payment channel again, whose stand-in answers unpaid
		rows.getView(1, null, null).findViewById(R.id.order_button_zhifu).performClick();
		JobSupport.waitFor(() -> "订单支付失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未支付", status(rows, 1));

		// an investment opens the confirm screen, here paid from the balance
		rows.getView(0, null, null).findViewById(R.id.order_button_zhifu).performClick();
		JobSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Robolectric does not launch the started intent, so the test builds the confirm screen
		// from it.
		final ConfirmAnOrderActivity confirm = Robolectric.buildActivity(ConfirmAnOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup()
				.get();
		InvestJobTest.pay(confirm, true);
		JobSupport.waitFor(() -> confirm.isFinishing());
		assertEquals("支付订单成功！", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming makes the list reload. The adapter is read from the list again
		// because the reload may install a new one.
		c.pause().resume(); // back on the list, which reloads
		JobSupport.waitFor(() -> status(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), 0).equals("已支付"));
	}
}
