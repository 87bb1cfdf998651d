/*
 * Covers recharge through the payment screens and the backend. An order made by the commit screen
 * stays unpaid on the server until the PUY_GET callback is posted with its order number, whatever
 * the payment assistant answered the app. The records list is refreshed by calling onRefresh and
 * by simulated drags, with the network toggled through the ConnectivityManager shadow. Orders are
 * read back with lastOrder, which takes the first row of the server's first order page.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.rows;
import static cn.talmevia.invest.ui.activity.Screens.toast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import cn.talmevia.invest.entity.RechargeVo;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Recharge (充值): the records screen, an order paid through the payment stand-in, the gateway's callback. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
	@org.junit.Test
	public void rechargeStaysUnpaidUntilTheGatewayCallback() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		ActivityController<PayPeopleFragmentActivity> pay = Screens.open(PayPeopleFragmentActivity.class, new Intent().putExtra("info", 2));
		// The screen is read only after mIntArrays is set; with no records, the list's only row is
		// the "暂无数据" text.
		JobSupport.waitFor(() -> pay.get().mIntArrays != null);
		assertEquals("暂无数据", rows(pay.get().fragment_put.mXListView).getItem(0));

		pay.get().findViewById(R.id.btn_getamts).performClick();
		ActivityController<PuyCommitActivity> commit = Screens.next(pay, PuyCommitActivity.class);
		type(commit.get(), R.id.puy_commit_sum_EditText, "100");
		commit.get().findViewById(R.id.button1).performClick();
		JobSupport.waitFor(() -> commit.get().isFinishing());
		// By default the payment assistant answers unpaid, so the commit screen finishes with the
		// failure toast and the server keeps the order.
		assertEquals("充值失败，请重试！", toast());
		JSONObject order = lastOrder();
		assertEquals("9", order.getString("orderType"));
		assertEquals("0", order.getString("orderStatus"));

		// only the gateway's callback settles it; a pull on the records then shows it
		JobSupport.post(NetURL.PUY_GET, "orderNo=" + order.getString("orderNo"));
		assertEquals("1", lastOrder().getString("orderStatus"));
		// Resuming and refreshing make the records reload; idling two seconds runs the screen's
		// delayed load.
		pay.resume();
		pay.get().fragment_put.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		JobSupport.waitFor(() -> rows(pay.get().fragment_put.mXListView).getItem(0) instanceof RechargeVo);
		View row = rows(pay.get().fragment_put.mXListView).getView(0, null, null);
		assertEquals("￥100.00", ((TextView) row.findViewById(R.id.czje)).getText().toString());
		assertEquals("状态：支付成功", ((TextView) row.findViewById(R.id.state_down)).getText().toString());
		// The available balance is taken from the server after the recharge settled.
		assertEquals("￥73,780.91", pay.get().mTxtKy.getText().toString());
	}

	@org.junit.Test
	public void amountChecksAndThePaidAnswer() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		ActivityController<PuyCommitActivity> commit = Screens.open(PuyCommitActivity.class, null);
		View button = commit.get().findViewById(R.id.button1);
		// Empty, below the minimum (49.99) and three-decimal (60.125) amounts are all refused and
		// the screen stays open. The first two toasts appear at once; the format refusal is
		// awaited.
		button.performClick();
		assertEquals("请输入充值金额", toast());
		type(commit.get(), R.id.puy_commit_sum_EditText, "49.99");
		button.performClick();
		assertEquals("充值金额最少为￥50", toast());
		type(commit.get(), R.id.puy_commit_sum_EditText, "60.125");
		button.performClick();
		JobSupport.waitFor(() -> "金额格式不正确".equals(toast()));
		assertFalse(commit.get().isFinishing());

		// the payment stand-in told to answer paid: the app says so and flags its screens to reload,
		// but the server holds the order unpaid until the gateway calls back
		APPayAssistEx.setNextPaidForTest();
		type(commit.get(), R.id.puy_commit_sum_EditText, "60");
		button.performClick();
		JobSupport.waitFor(() -> commit.get().isFinishing());
		assertEquals("恭喜您，充值成功", toast());
		// A paid answer sets the application's flag that tells the recharge list to reload.
		assertTrue(((com.talmevia.invest.base.BaseApplication) commit.get().getApplication()).isFlag_puyList());
		assertEquals("0", lastOrder().getString("orderStatus"));
	}

	@org.junit.Test
	public void recordsPullAgainAfterAnOfflinePullAndLoadNoMoreAfterAFailedLoad() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		// Eleven recharges, each settled through the callback, fill one page of ten with one left
		// for page two.
		for (int i = 0; i < 11; i++) {
			String o = JobSupport.post(NetURL.PUY_, "userId=1&paybillType=9&totalAmt=50");
			JobSupport.post(NetURL.PUY_GET, "orderNo=" + new JSONObject(o).getJSONObject("jsonData").getString("orderNo"));
		}
		ActivityController<PayPeopleFragmentActivity> pay = Screens.open(PayPeopleFragmentActivity.class, new Intent().putExtra("info", 2));
		XListView l = pay.get().fragment_put.mXListView;
		JobSupport.waitFor(() -> rows(l).getCount() == 10);
		// pulled down offline, then again once the network is back
		ConnectivityManager cm = (ConnectivityManager) pay.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network makes the screen treat itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Dragging 400 pixels down from the top pulls the list to refresh; offline, it empties to
		// the placeholder row.
		Screens.drag(l, l.getWidth() / 2, 0, l.getWidth() / 2, 400);
		assertEquals("暂无数据", rows(l).getItem(0));
		shadowOf(cm).setActiveNetworkInfo(net);
		Screens.drag(l, l.getWidth() / 2, 0, l.getWidth() / 2, 400);
		JobSupport.waitFor(() -> rows(l).getCount() == 10);
		// Only the next PUY_DECORD request fails, so the page-two load after it is the one that
		// fails.
		Backend.get().failNext(NetURL.PUY_DECORD);
		InvestListJobTest.more(l);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(toast()));
		// Settling 500 ms gives any load time to run; the placeholder staying first shows nothing
		// was added.
		InvestListJobTest.more(l); // the failure's placeholder loads no page after the one that failed
		JobSupport.settle(500);
		assertEquals("暂无数据", rows(l).getItem(0));
	}

	static JSONObject lastOrder() throws Exception {
		// The server lists orders newest first, so result 0 of page 1 is the order made last.
		return new JSONObject(JobSupport.post(NetURL.ORDER, "userId=1&page=1")).getJSONObject("jsonData").getJSONObject("list").getJSONArray("result")
				.getJSONObject(0);
	}
}
