/*
 * Drives the invest flow end to end against the test server that JobSupport.server starts. The
 * detail screen's invest button opens the amount screen, its invest button opens the order screen,
 * and pay there leads to the paid screen. The static helpers project, bids, order and pay are also
 * called from InvestListJobTest, which starts the order screen itself. order must run before pay,
 * because pay presses the order screen's buttons only once its order is in. Each test checks the
 * screens, then asks the server directly through JobSupport.post for balances, bids, orders and
 * bonds.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.CalcJobTest.keys;
import static cn.talmevia.invest.ui.activity.Screens.account;
import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: invest in a project (amount → order → pay from the balance or through the channel), and its rules. */
@RunWith(RobolectricTestRunner.class)
public class InvestJobTest {

	/**
	 * Returns the "data" object of the project's detail answer; its canLendAmt is what the tests
	 * take as the amount still open to lend.
	 */
	static JSONObject project(String applyId) throws Exception {
		return new JSONObject(JobSupport.post(NetURL.DETAIL + "/" + applyId, "")).getJSONObject("data");
	}

	/**
	 * Returns the project's bid records; the tests read index 0 as the bid just made, so the
	 * server must list the newest first.
	 */
	static JSONArray bids(String applyId) throws Exception {
		return new JSONObject(JobSupport.post(NetURL.INVEST_DECORD + "/" + applyId, "")).getJSONObject("data").getJSONArray("auctionList");
	}

	/** The order screen once the server has created the order. */
	static ConfirmAnOrderActivity order(Activity from) {
		final ConfirmAnOrderActivity c = next(from, ConfirmAnOrderActivity.class);
		// Waits until either strs is set, when the order exists, or the screen is finishing, when
		// it could not be made; callers that read strs rely on the first case.
		JobSupport.waitFor(() -> c.strs != null || c.isFinishing());
		return c;
	}

	/** Agrees, and with balance switches the balance part on, then presses pay. */
	static void pay(final ConfirmAnOrderActivity c, boolean balance) {
		((CheckBox) c.findViewById(R.id.checkBox1)).setChecked(true);
		// wiperSwitch2 toggles on each click, so calling pay with balance on a screen whose switch
		// is already on would turn it off.
		if (balance)
			c.findViewById(R.id.wiperSwitch2).performClick();
		// Cleared so that the wait below ends on this press's toast, not on one left from an
		// earlier step.
		ShadowToast.reset();
		c.findViewById(R.id.button1).performClick();
		// Ends on either outcome, a started screen or a refusal toast, so each caller checks which
		// one happened.
		JobSupport.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
	}

	@org.junit.Test
	public void investingTheRestFromTheBalanceFillsTheProjectAndMakesBonds() throws Exception {
		// Starts the test server and logs the lender in before any screen opens, since the screens
		// act for the logged-in user.
		JobSupport.server();
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		// Balance read before investing, for the comparison after payment.
		BigDecimal before = new BigDecimal(account(me.id).getString("unlockBalance"));
		InvestListDetailFragmentActivity d = InvestDetailJobTest.openFirstProject();
		// The whole open amount is invested, so the project must be full afterwards.
		String rest = project(d.applyId).getString("canLendAmt");
		d.findViewById(R.id.down_btn).performClick();
		WriteInvestAmtActivity w = next(d, WriteInvestAmtActivity.class);
		// split("") gives one key per character, so "5000" is typed as 5, 0, 0, 0, as a user
		// would.
		keys(w, R.id.editText1, rest.split(""));
		assertEquals(rest, text(w, R.id.editText1));
		// The expected return must be ￥ with exactly two decimals and above zero: "￥123.45"
		// passes, "￥123.4" and "￥0.00" fail.
		assertTrue(text(w, R.id.amt_Gets).matches("￥\\d+\\.\\d\\d") && !text(w, R.id.amt_Gets).equals("￥0.00"));
		w.findViewById(R.id.bottom_invest).performClick();
		ConfirmAnOrderActivity c = order(w);
		// The label uses the double form of the balance, so a balance of 30000 must read
		// "账户余额30000.0元".
		assertEquals("账户余额" + before.doubleValue() + "元", text(c, R.id.acc_balance));
		pay(c, true);
		PaySuccessActivity ok = next(c, PaySuccessActivity.class);
		assertEquals("支付成功", text(ok, R.id.pay_success_TV));
		// strs[1] is the order number the paid screen shows.
		assertEquals(c.strs[1], text(ok, R.id.pay_success_indentNum_TV));

		// compareTo ignores BigDecimal scale, so a balance of 100000 before and 5000 invested must
		// leave an amount comparing equal to 95000, whatever its decimals.
		assertEquals(0, before.subtract(new BigDecimal(rest)).compareTo(new BigDecimal(account(me.id).getString("unlockBalance"))));
		assertEquals(0, project(d.applyId).getInt("canLendAmt"));
		// The newest bid belongs to the lender, shown under a masked name.
		assertEquals("138****8000", bids(d.applyId).getJSONObject(0).getString("userName"));
		assertEquals(rest, bids(d.applyId).getJSONObject(0).getString("orderAmt"));
		// The lender's bond list from the manager address; one of its rows must name this project.
		JSONArray bonds = new JSONObject(JobSupport.post(NetURL.INVEST_MANAGER, "userId=" + me.id + "&selectType=3&pageNo=1"))
				.getJSONObject("jsonData").getJSONArray("list");
		boolean found = false;
		for (int i = 0; i < bonds.length(); i++)
			found |= bonds.getJSONObject(i).getString("applyId").equals(d.applyId);
		assertTrue(found);
	}

	@org.junit.Test
	public void payingThroughTheChannelStaysUnpaidUntilTheGatewaySettles() throws Exception {
		JobSupport.server();
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		InvestListDetailFragmentActivity d = InvestDetailJobTest.openFirstProject();
		// Counted first, because a channel order must not add a bid until it is settled.
		int bidsBefore = bids(d.applyId).length();
		d.findViewById(R.id.down_btn).performClick();
		WriteInvestAmtActivity w = next(d, WriteInvestAmtActivity.class);
		((EditText) w.findViewById(R.id.editText1)).setText("1000");
		w.findViewById(R.id.bottom_invest).performClick();
		ConfirmAnOrderActivity c = order(w);
		// With balance off, all 1000 is to go through the channel.
		pay(c, false);
		PaySuccessActivity failed = next(c, PaySuccessActivity.class);
		// The channel leaves the order unpaid, and the paid screen shows the failure text.
		assertEquals("支付失败", text(failed, R.id.pay_success_TV));
		JSONObject orders = new JSONObject(JobSupport.post(NetURL.ORDER, "userId=" + me.id + "&page=1")).getJSONObject("jsonData");
		// The newest order, at index 0, has status "0", and no bid was added.
		assertEquals("0", orders.getJSONObject("list").getJSONArray("result").getJSONObject(0).getString("orderStatus"));
		assertEquals(bidsBefore, bids(d.applyId).length());

		// the gateway's callback settles it
		JobSupport.post(NetURL.PUY_GET, "orderNo=" + c.strs[1]);
		// After the callback the same order has status "1", and exactly one bid of 1000 has been
		// added.
		orders = new JSONObject(JobSupport.post(NetURL.ORDER, "userId=" + me.id + "&page=1")).getJSONObject("jsonData");
		assertEquals("1", orders.getJSONObject("list").getJSONArray("result").getJSONObject(0).getString("orderStatus"));
		assertEquals(bidsBefore + 1, bids(d.applyId).length());
		assertEquals("1000", bids(d.applyId).getJSONObject(0).getString("orderAmt"));
	}

	/** The amount screen as the detail opens it for project 101. */
	private static WriteInvestAmtActivity amountScreen(String repayMode, String rate, String months, String total, String balance) {
		// Only these extras carry the rate, term, total and balance, so the tests can choose the
		// numbers without a project from the server.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WriteInvestAmtActivity.class);
		i.putExtra("productId", "1100030").putExtra("appId", "101").putExtra("repayMode", repayMode).putExtra("mRate", rate)
				.putExtra("mdate", months).putExtra("mAllNum", total).putExtra("balance", balance);
		// setup runs create, start and resume, so the views exist when this returns.
		return Robolectric.buildActivity(WriteInvestAmtActivity.class, i).setup().get();
	}

	/**
	 * Returns the toast raised by this press, or null when there was none; the reset keeps an
	 * earlier toast from being read.
	 */
	private static String refusal(WriteInvestAmtActivity w, String amount, String code) {
		ShadowToast.reset();
		((EditText) w.findViewById(R.id.editText1)).setText(amount);
		((EditText) w.findViewById(R.id.input_zxm)).setText(code);
		w.findViewById(R.id.bottom_invest).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@org.junit.Test
	public void amountScreenRefusesBadAmountsAndCodes() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		WriteInvestAmtActivity w = amountScreen("等额本息", "12.5", "6", "50000.0", "30000");
		// Each refusal in turn: an empty amount, zero, 150 (not a multiple of 100), amounts above
		// the most allowed, and a code of five characters.
		assertEquals("您输入的金额不能为空", refusal(w, "", ""));
		assertEquals("请输入金额", refusal(w, "0", ""));
		assertEquals("请输入100的整数倍", refusal(w, "150", ""));
		// 30100 is a multiple of 100 but above the 30000 balance passed in, although the total is
		// 50000.
		assertEquals("不能大于最多可投金额", refusal(w, "30100", ""));
		// Far beyond the int range, and it must still be refused as too large.
		assertEquals("不能大于最多可投金额", refusal(w, "1000000000000", ""));
		assertEquals("您输入的众信码格式不正确，请输入6位众信码", refusal(w, "100", "12345"));
		// getNextStartedActivity also removes the intent, so the read below sees only what the
		// valid press started.
		assertEquals(null, shadowOf(w).getNextStartedActivity());
		// a 6-character code goes on to the order with the amount
		refusal(w, "100", "123456");
		Intent i = shadowOf(w).getNextStartedActivity();
		assertEquals("100", i.getStringExtra("totalAmt"));
		assertEquals("123456", i.getStringExtra("zxm"));
		// The order carries the same paybillType value that the tests use when they start the
		// order screen directly.
		assertEquals("11", i.getStringExtra("paybillType"));
	}

	@org.junit.Test
	public void aLoneDecimalPointInTheBalanceFieldIsRefused() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		WriteInvestAmtActivity w = amountScreen("等额本息", "12.5", "6", "50000.0", "30000");
		// With no code, a valid amount goes straight on to the order.
		refusal(w, "100", "");
		ConfirmAnOrderActivity c = order(w);
		((CheckBox) c.findViewById(R.id.checkBox1)).setChecked(true);
		// Turns the balance part on, which shows the balance field.
		c.findViewById(R.id.wiperSwitch2).performClick();
		((EditText) c.findViewById(R.id.editText311)).setText(".");
		assertEquals("￥" + c.strs[2], text(c, R.id.puy_num)); // nothing from the balance
		c.findViewById(R.id.button1).performClick();
		// Pressing pay with only "." in the balance field is refused with a toast.
		assertEquals("输入余额不能为空或格式不正确!", ShadowToast.getTextOfLatestToast());
	}

	@org.junit.Test
	public void previewShowsTheExpectedReturnOfEachRepayMode() throws Exception {
		String[][] cases = {
				// mode, rate, months: expected interest on 10000
				{"等额本息", "12", "12", "661.85"}, // 888.49 a month
				{"到期一次还本付息", "12", "6", "600.00"}, // 10000 × 1% × 6
				{"按月付息,到期还本", "12", "12", "1200.00"}, // 100 a month
				{"等额本金", "12", "12", "650.00"}, // 1% of 10000, 9166.67, …, 833.33
		};
		for (String[] m : cases) {
			// Total and balance are large enough that 10000 is never refused as too much.
			WriteInvestAmtActivity w = amountScreen(m[0], m[1], m[2], "500000.0", "500000");
			((EditText) w.findViewById(R.id.editText1)).setText("10000");
			// m[0] is the message, so a failure names the repay mode.
			assertEquals(m[0], "￥" + m[3], text(w, R.id.amt_Gets));
		}
	}

	@org.junit.Test
	public void onlyAVerifiedLenderMayInvest() throws Exception {
		JobSupport.server();
		// A borrower's account, as the expected toast shows; no screen may open for it.
		JobSupport.login("13900139000");
		InvestListDetailFragmentActivity d = InvestDetailJobTest.openFirstProject();
		d.findViewById(R.id.down_btn).performClick();
		assertEquals("借款人账号不能进行投资哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(d).getNextStartedActivity());

		// a new lender, not yet verified, is sent to verification
		JobSupport.register("13600136000");
		// Reopened after registering, so the detail screen acts for the new user.
		d = InvestDetailJobTest.openFirstProject();
		d.findViewById(R.id.down_btn).performClick();
		assertEquals(VerifyUserActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@org.junit.Test
	public void theServerRefusesABalancePaymentAboveTheBalance() throws Exception {
		JobSupport.server();
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		BigDecimal balance = new BigDecimal(account(me.id).getString("unlockBalance"));
		// an order of 50000 on project 103, within the balance the order screen shows
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		from.startActivity(new Intent(from, ConfirmAnOrderActivity.class).putExtra("paybillType", "11").putExtra("applyId", "103")
				.putExtra("totalAmt", "50000").putExtra("productId", "1100060").putExtra("zxm", ""));
		ConfirmAnOrderActivity c = order(from);
		// Between 50000 and 100000 the balance pays one order of 50000 but not two: at 80000, the
		// other order leaves 30000, below this one's 50000.
		assertTrue(balance.compareTo(new BigDecimal(50000)) >= 0 && balance.compareTo(new BigDecimal(100000)) < 0);
		// meanwhile another 50000 of the balance pays another order
		String o = JobSupport.post(NetURL.PUY_, "userId=" + me.id + "&paybillType=11&applyId=103&totalAmt=50000");
		JobSupport.post(NetURL.PUY_ONLINE, "userId=" + me.id + "&orderId=" + new JSONObject(o).getJSONObject("jsonData").getString("orderId")
				+ "&accountAmt=50000&payAmt=0");
		// The order screen still shows the old balance, so only the server's answer can refuse the
		// payment.
		pay(c, true);
		assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(c).getNextStartedActivity());
		// The balance fell only by the other order's 50000; the refused payment took nothing.
		assertEquals(0, balance.subtract(new BigDecimal(50000)).compareTo(new BigDecimal(account(me.id).getString("unlockBalance"))));
	}
}
