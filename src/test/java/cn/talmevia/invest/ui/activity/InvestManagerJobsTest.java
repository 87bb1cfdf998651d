/*
 * Checks the investment management screens against the test server: InvestManagerFragmentActivity,
 * whose left menu switches between bonds, bid progress and transfers and whose pager holds each
 * section's tabbed lists, plus the bond detail screen and the auto-invest plan. Before each test
 * the server starts and the lender logs in; user keeps its id for direct server calls. open must
 * run before the helpers, which all read a and c. page, list, count, rows and tap find each pager
 * page's fragment by its tag and skip the list's header and footer rows. invest creates and pays
 * orders straight on the server, so the lists have rows before the screen opens.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.dp;
import static cn.talmevia.invest.ui.activity.Screens.drag;
import static cn.talmevia.invest.ui.activity.Screens.dragUp;
import static cn.talmevia.invest.ui.activity.Screens.idle;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import cn.talmevia.invest.util.NetURL;

import backend.Backend;
import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 投资管理 from the running app: my bonds, bid progress, a bond's schedule, transfers, the auto-invest plan. */
@RunWith(RobolectricTestRunner.class)
public class InvestManagerJobsTest {
	/**
	 * Kept so tests can pause and resume the screen as if leaving and coming back; set by open.
	 */
	private ActivityController<InvestManagerFragmentActivity> c;
	private InvestManagerFragmentActivity a;
	/**
	 * The logged-in lender's id, set before each test and used in direct server calls.
	 */
	private String user;

	@Before
	public void lender() throws Exception {
		JobSupport.server();
		// Every test starts with a running server and the lender logged in.
		user = JobSupport.login(JobSupport.LENDER).id;
	}

	@org.junit.Test
	public void managementListsBondsBidsAndTransfersAndEachRowOpensIt() throws Exception {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		JobSupport.waitFor(() -> centre.findViewById(R.id.invest) != null); // built when the user's figures arrive
		// The personal centre's invest entry and the paid screen's button must both open the
		// management screen.
		centre.findViewById(R.id.invest).performClick();
		PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
		paid.findViewById(R.id.pay_bt).performClick();
		for (android.app.Activity from : new android.app.Activity[] { centre, paid })
			assertEquals(InvestManagerFragmentActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		open();
		// 我的债权: 还款中 116, 已结清 117 (loaded when its page shows)
		JobSupport.waitFor(() -> rows(0).contains("丰田凯美瑞"));
		// The second tab loads only when it is shown, so it is paged to before waiting on its
		// rows.
		page(1);
		JobSupport.waitFor(() -> rows(1).contains("家电分期"));
		// The tab labels carry the counts: one repaying bond and one settled.
		assertEquals("1 1", text(a, R.id.menu_infos1) + " " + text(a, R.id.menu_2));
		// Tapping the settled row opens its detail with the bond's id under "ids".
		assertEquals("117", tap(1, 0).getStringExtra("ids"));
		// 投标进度: 投标中 102, 满标 116 and 117
		a.findViewById(R.id.left_two_menu).performClick();
		JobSupport.waitFor(() -> rows(0).contains("北京朝阳"));
		assertEquals("102", tap(0, 0).getStringExtra("applyId"));
		page(2);
		JobSupport.waitFor(() -> rows(2).contains("暂无数据")); // no failed bids
		page(1);
		JobSupport.waitFor(() -> rows(1).contains("丰田凯美瑞") && rows(1).contains("家电分期"));
		assertEquals("1 2 0", text(a, R.id.menu_infos1) + " " + text(a, R.id.menu_2) + " " + text(a, R.id.menu_3));
		// The full-bid row opens with "balance" set to "0".
		assertEquals("0", tap(1, 0).getStringExtra("balance"));
		// 债权转让: the repaying bond, transferable
		a.findViewById(R.id.left_three_menu).performClick();
		JobSupport.waitFor(() -> rows(0).contains("丰田凯美瑞"));
		Intent detail = tap(0, 0);
		assertEquals("1 2", detail.getStringExtra("tarnsferAble") + " " + detail.getIntExtra("tag", 0));
		page(1);
		JobSupport.waitFor(() -> rows(1).contains("暂无数据")); // no transfers yet
	}

	@org.junit.Test
	public void bidProgressPagesOnLoadMoreAndStartsOverOnRefresh() throws Exception {
		// Ten more bids of 100; with 102 already bidding, the list has 11 rows, one page of ten
		// and one more.
		for (String p : "101 103 104 105 106 107 108 109 110 111".split(" "))
			invest(p, "100");
		open();
		a.findViewById(R.id.left_two_menu).performClick();
		JobSupport.waitFor(() -> list(0).getAdapter() != null && count(0) == 10);
		ListView l = list(0);
		// The same scroll-to-end and pull-up that more does, spelled out.
		l.setSelection(l.getCount() - 1); // scrolled to the end and pulled up: load more
		idle(0);
		dragUp(l, 300);
		idle(2100);
		JobSupport.waitFor(() -> count(0) == 11);
		assertTrue(rows(0).contains("装修分期"));
		// Row 10, the eleventh, is the last project invested in, 111.
		assertEquals("111", tap(0, 10).getStringExtra("applyId"));
		a.findViewById(R.id.left_two_menu).performClick(); // the section again, from the activity's cache
		assertEquals(11, count(0));
		l = list(0);
		l.setSelection(0); // back at the top and pulled down: refresh
		idle(0);
		// Drags 400 px down from the list's top edge, the pull that refreshes.
		drag(l, l.getWidth() / 2, 0, l.getWidth() / 2, 400);
		idle(2100);
		// The refresh starts over from page 1, back to ten rows.
		JobSupport.waitFor(() -> count(0) == 10);
	}

	@org.junit.Test
	public void bondDetailShowsItsScheduleOnePeriodAtATime() throws Exception {
		// the detail failed to load: its project image leads nowhere
		Backend.get().failNext(NetURL.INVEST_MANAGER_MX);
		CreditoManagerDetails failed = Robolectric.buildActivity(CreditoManagerDetails.class, new Intent().putExtra("ids", "116")).setup().get();
		toast("网络异常，请稍后再试");
		failed.findViewById(R.id.imageView3).performClick();
		// The image does nothing when the detail failed.
		assertEquals(null, shadowOf(failed).getNextStartedActivity());
		CreditoManagerDetails d = Robolectric.buildActivity(CreditoManagerDetails.class, new Intent().putExtra("ids", "116")).setup().get();
		JobSupport.waitFor(() -> text(d, R.id.titles_infos).contains("丰田凯美瑞"));
		// Amount, rate and term of bond 116, as formatted on the screen.
		assertEquals("￥20,000.00 12.5% 6个月", text(d, R.id.amts) + " " + text(d, R.id.ll_rate) + " " + text(d, R.id.dates_input));
		assertEquals("已还款 ￥3,455.91 ￥3,455.91", period(d)); // period 1, with its actual date
		// A paid period shows its date as yyyy-MM-dd.
		assertTrue(text(d, R.id.SJHAMt).matches("\\d{4}-\\d\\d-\\d\\d"));
		ViewGroup wheels = (ViewGroup) d.findViewById(R.id.num_date);
		// The last child of num_date is the period wheel.
		View wheel = wheels.getChildAt(wheels.getChildCount() - 1);
		// Dragging it up by dp(36) moves to period 2, as the next assert shows.
		dragUp(wheel, dp(36));
		assertEquals("未还款 ￥3,455.91 ￥0.00", period(d)); // period 2, not paid yet
		// An unpaid period shows "-" for its date.
		assertEquals("-", text(d, R.id.SJHAMt));
		d.findViewById(R.id.imageView3).performClick();
		Intent project = shadowOf(d).getNextStartedActivity();
		// The image opens the project with its applyId and tag.
		assertEquals("116 1", project.getStringExtra("applyId") + " " + project.getIntExtra("tag", 0));
	}

	@org.junit.Test
	public void bondPutUpForTransferOnceReachesTheMarketAndCancellingTakesItBack() throws Exception {
		open();
		a.findViewById(R.id.left_three_menu).performClick();
		JobSupport.waitFor(() -> rows(0).contains("丰田凯美瑞"));
		// The transferable row's intent, reused to open the detail screen twice.
		Intent offer = tap(0, 0);
		// Paused as if the user had left the list.
		c.pause();
		InvestListDetailFragmentActivity d = Robolectric.buildActivity(InvestListDetailFragmentActivity.class, offer).setup().get();
		// Both screens are opened before either acts, so the second one still offers the transfer.
		InvestListDetailFragmentActivity twice = Robolectric.buildActivity(InvestListDetailFragmentActivity.class, offer).setup().get();
		assertEquals("申请转让", text(d, R.id.down_btn));
		d.findViewById(R.id.down_btn).performClick();
		toast("转让成功");
		twice.findViewById(R.id.down_btn).performClick();
		// The second try is refused because the bond is already in transfer.
		toast("该债权不可转让");
		// The market now holds two open transfers, this bond among them.
		assertTrue(JobSupport.post(NetURL.TRAN_INFOS, "pageNo=1&pageSize=10&applyStatus=1").contains("\"totalCount\":2"));
		c.resume(); // the list reloads: the bond is now in transfer
		JobSupport.waitFor(() -> rows(0).contains("不可转让"));
		page(1);
		JobSupport.waitFor(() -> rows(1).contains("转让中"));
		// Opens the bond's transfer record from the second tab.
		Intent record = tap(1, 0);
		InvestListDetailFragmentActivity undo = Robolectric.buildActivity(InvestListDetailFragmentActivity.class, record).setup().get();
		assertEquals("撤销转让", text(undo, R.id.down_btn));
		undo.findViewById(R.id.down_btn).performClick();
		toast("撤销转让成功");
		String mine = JobSupport.post(NetURL.INVEST_MANAGER_ZR, "userId=" + user + "&selectType=3&pageNo=1");
		// The lender's list shows the bond transferable again; mine is the message, so a failure
		// prints the answer.
		assertTrue(mine, mine.contains("\"transferable\":1"));
		// The market is back to one open transfer.
		assertTrue(JobSupport.post(NetURL.TRAN_INFOS, "pageNo=1&pageSize=10&applyStatus=1").contains("\"totalCount\":1"));
		a.findViewById(R.id.left_three_menu).performClick(); // the section again, from the activity's cache
		page(1);
		// The section came from the cache, so a pull-down is needed to fetch the cancelled state.
		pullDown(1);
		JobSupport.waitFor(() -> rows(1).contains("已撤销"));
	}

	@org.junit.Test
	public void bondsAndFullBidsPageOnAfterAFailedLoadAndKeepEveryPage() throws Exception {
		// The recharge is created, then settled by posting its id to the gateway callback, giving
		// the balance the ten investments below draw on; they add up to 405000.
		String o = JobSupport.post(NetURL.PUY_, "userId=" + user + "&paybillType=9&applyId=&totalAmt=400000"); // recharged, paid through the gateway
		JobSupport.post(NetURL.BASE_501 + "/allinpay/wap/callback/notify", "orderId=" + new JSONObject(o).getJSONObject("jsonData").getString("orderId"));
		for (String p : "101:30000 104:70000 105:30000 107:20000 108:40000 109:50000 110:25000 111:60000 112:35000 113:45000".split(" "))
			invest(p.split(":")[0], p.split(":")[1]); // the whole rest: the project is lent
		open();
		// 我的债权 还款中: 116 and the ten
		JobSupport.waitFor(() -> count(0) == 10);
		// 11 rows: 116 and the ten, after a failed load-more.
		moreAfterAFailedOne(0, NetURL.INVEST_MANAGER, 11);
		// The last row is 113, the last project invested in.
		assertEquals("113", tap(0, 10).getStringExtra("ids"));
		a.findViewById(R.id.left_one_menu).performClick(); // the section again, from the activity's cache
		assertEquals(11, count(0));
		// 投标进度 满标: the ten, 116 and 117
		a.findViewById(R.id.left_two_menu).performClick();
		page(1);
		JobSupport.waitFor(() -> count(1) == 10);
		// 12 rows: the ten, 116 and 117.
		moreAfterAFailedOne(1, NetURL.INVEST_MANAGER_PREGRESS, 12);
		assertEquals("117", tap(1, 11).getStringExtra("applyId"));
		a.findViewById(R.id.left_two_menu).performClick();
		page(1);
		// Switching sections and back keeps both pages' rows.
		assertEquals(12, count(1));
	}

	@org.junit.Test
	public void failedBidsPageOnAfterAnOfflineOrFailedLoadAndKeepEveryPage() throws Exception {
		for (String p : "101 103 104 105 106 107 108 109 110 111".split(" "))
			invest(p, "100");
		// Backend.later moves the server's time on by 13 * 24 * 60, passed as a string.
		Backend.get().later("" + 13 * 24 * 60); // past every deadline: 101 to 111 failed
		open();
		a.findViewById(R.id.left_two_menu).performClick();
		page(2);
		JobSupport.waitFor(() -> count(2) == 10);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is saved so that it can be put back after the offline try.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		more(2);
		toast("网络异常，请检查网络");
		// Only the one load-more ran offline; paging then goes on normally.
		shadowOf(cm).setActiveNetworkInfo(net);
		moreAfterAFailedOne(2, NetURL.INVEST_MANAGER_PREGRESS, 11);
		assertEquals("111", tap(2, 10).getStringExtra("applyId"));
		page(0); // the page's view goes once the pager has scrolled, and comes back from the activity's cache
		idle(1000);
		page(2);
		// The page's eleven rows survive its view being dropped and rebuilt.
		assertEquals(11, count(2));
	}

	@org.junit.Test
	public void autoPlanShowsSavesWithTheProductsAndSwitchesOff() throws Exception {
		open();
		View auto = auto();
		// auto_image2 switches the plan on.
		auto.findViewById(R.id.auto_image2).performClick();
		// Each range keeps its minimum and moves its maximum two rows down.
		range(auto, R.id.btn2, 0, 2);
		range(auto, R.id.btn3, 0, 2);
		range(auto, R.id.btn4, 0, 2);
		// The term now reads 3~9.
		assertEquals("3~9", text(auto, R.id.timer_tv2));
		((TextView) auto.findViewById(R.id.timer_tv5)).setText("1000");
		a.findViewById(R.id.left_one_menu).performClick(); // leaving the page saves
		toast("保存成功");
		String plan = JobSupport.post(NetURL.JIN_AUTO, "userId=" + user);
		// The saved plan is on and lists the two products.
		assertTrue(plan, plan.contains("\"isopen\":\"1\",\"products\":[\"众薪贷\",\"众商贷\"]"));
		auto = auto();
		// The retained-balance part is shown for a saved plan.
		assertEquals(View.VISIBLE, auto.findViewById(R.id.auto_yue_layout).getVisibility());
		// Saved bounds come back as decimals, e.g. 3 as 3.0.
		assertEquals("3.0~9.0 12.5~14.5% 200.0~400.0 1000.0", text(auto, R.id.timer_tv2) + " " + text(auto, R.id.timer_tv3) + " "
				+ text(auto, R.id.timer_tv4) + " " + text(auto, R.id.timer_tv5));
		// Switched off, then saved by leaving the page again.
		auto.findViewById(R.id.auto_image2).performClick();
		ShadowToast.reset(); // the first save's toast reads the same
		a.findViewById(R.id.left_one_menu).performClick();
		toast("保存成功");
		assertTrue(JobSupport.post(NetURL.JIN_AUTO, "userId=" + user).contains("\"isopen\":\"0\""));
	}

	@org.junit.Test
	public void autoPlanRefusesAMinimumAboveTheMaximum() throws Exception {
		open();
		View auto = auto();
		auto.findViewById(R.id.auto_image2).performClick();
		// A minimum two rows down with an unmoved maximum puts the minimum above the maximum,
		// which is refused with a toast.
		range(auto, R.id.btn2, 2, 0);
		toast("最小期限不能大于最大期限！");
		range(auto, R.id.btn3, 2, 0);
		toast("最小利率不能大于最大利率！");
		range(auto, R.id.btn4, 2, 0);
		toast("最小金额不能大于最大金额！");
		a.findViewById(R.id.left_one_menu).performClick();
		toast("保存成功"); // with none of the refused bounds
		String plan = JobSupport.post(NetURL.JIN_AUTO, "userId=" + user);
		// None of the refused bounds was saved; every bound is 0.
		assertTrue(plan, plan.contains("\"minRate\":0,\"maxRate\":0,\"minAmt\":0,\"maxAmt\":0,\"minPeriods\":0,\"maxPeriods\":0"));
	}

	@org.junit.Test
	public void autoPlanLeftWhenItsLoadFailedStaysOn() throws Exception {
		// The plan is saved as on directly on the server.
		JobSupport.post(NetURL.KEEP_AUTO, "userId=" + user + "&productId=众薪贷&minrate=12.5&maxrate=14.5&minbuyamt=200&maxbuyamt=400"
				+ "&minperiod=3&maxperiod=9&retainamt=0");
		open();
		// The plan's next load fails.
		Backend.get().failNext(NetURL.JIN_AUTO);
		while (!(fragment(0) instanceof cn.talmevia.invest.ui.fragment.Auto_Timer_fragment)) {
			a.findViewById(R.id.one_menu).performClick();
			idle(0);
		}
		toast("网络异常，请稍后再试");
		// Leaving the page after the failed load must not save the plan as off.
		a.findViewById(R.id.left_one_menu).performClick();
		JobSupport.settle(500);
		String plan = JobSupport.post(NetURL.JIN_AUTO, "userId=" + user);
		// The plan is still on.
		assertTrue(plan, plan.contains("\"isopen\":\"1\""));
	}

	private static String period(CreditoManagerDetails d) {
		// The period's state and its two amounts, as the wheel's current period shows them.
		return text(d, R.id.no_puyAmt) + " " + text(d, R.id.YHBx) + " " + text(d, R.id.YHLx);
	}

	private void open() {
		// Builds the screen through setup, so its views and first page exist.
		c = Robolectric.buildActivity(InvestManagerFragmentActivity.class).setup();
		a = c.get();
	}

	/** Opens 自动投标 (the head of the menu strip toggles it) and waits for the saved plan. */
	private View auto() {
		((TextView) a.findViewById(R.id.auto_infos_)).setText(""); // filled again when the saved plan arrives
		// The menu head toggles the plan page in and out, so it is clicked, idling each time,
		// until page 0 holds the plan fragment.
		while (!(fragment(0) instanceof cn.talmevia.invest.ui.fragment.Auto_Timer_fragment)) {
			a.findViewById(R.id.one_menu).performClick();
			idle(0);
		}
		// Waits until the plan's text is filled again.
		JobSupport.waitFor(() -> text(a, R.id.auto_infos_).length() > 0);
		return fragment(0).getView();
	}

	/** Opens a range picker, scrolls its two wheels down by the given rows and confirms. */
	private void range(View auto, int button, int minRows, int maxRows) {
		// Opens the picker, then idles 100 ms before the wheels are dragged.
		auto.findViewById(button).performClick();
		idle(100);
		// One row is taken as 40 dp: two rows is a drag of dp(80).
		dragUp(auto.findViewById(R.id.date_left), minRows * dp(40));
		dragUp(auto.findViewById(R.id.date_right), maxRows * dp(40));
		auto.findViewById(R.id.ok).performClick();
	}

	private Fragment fragment(int page) {
		// The tag FragmentPagerAdapter gives its fragments; null for a page the pager has not
		// added.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	private void invest(String applyId, String amount) throws Exception {
		// Creates an order on the server, then pays all of it from the balance: accountAmt is the
		// amount and payAmt 0.
		String o = JobSupport.post(NetURL.PUY_, "userId=" + user + "&paybillType=11&applyId=" + applyId + "&totalAmt=" + amount);
		String id = new JSONObject(o).getJSONObject("jsonData").getString("orderId");
		JobSupport.post(NetURL.PUY_ONLINE, "userId=" + user + "&orderId=" + id + "&accountAmt=" + amount + "&payAmt=0");
	}

	/** Scrolls the page's list to its end and pulls it up: load more. */
	private void more(int page) {
		ListView l = list(page);
		// The last position must be in view before the pull-up counts as "load more".
		l.setSelection(l.getCount() - 1);
		idle(0);
		dragUp(l, 300);
		// Idles 2.1 s, long enough for the load after the pull to go out.
		idle(2100);
	}

	/** Pulls the page's list down at its top: refresh. */
	private void pullDown(int page) {
		ListView l = list(page);
		// At the top, a pull down refreshes instead of loading more.
		l.setSelection(0);
		idle(0);
		drag(l, l.getWidth() / 2, 0, l.getWidth() / 2, 400);
		idle(2100);
	}

	private void page(int i) {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(i);
		// Idled so that the new page's fragment and view exist before they are read.
		idle(0);
	}

	private ListView list(int page) {
		return (ListView) fragment(page).getView().findViewById(R.id.listviews_infos);
	}

	private int count(int page) {
		ListView l = list(page);
		// Only the data rows count: 12 positions with one header and one footer give 10.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The texts of a page's rows, between the list's header and footer. */
	private String rows(int page) {
		ListView l = list(page);
		StringBuilder s = new StringBuilder();
		// Each row's texts follow a '|', so contains can look for a title on any row.
		for (int i = l.getHeaderViewsCount(); i < l.getCount() - l.getFooterViewsCount(); i++)
			texts(l.getAdapter().getView(i, null, l), s.append('|'));
		return s.toString();
	}

	private static void texts(View v, StringBuilder s) {
		// Walks the view tree depth-first and collects every TextView's text.
		if (v instanceof TextView)
			s.append(((TextView) v).getText()).append(' ');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), s);
	}

	/** Taps the page's row i and returns what that started. */
	private Intent tap(int page, int i) {
		ListView l = list(page);
		// The row index is shifted past the header views to the list's position.
		int p = i + l.getHeaderViewsCount();
		// Clicks with the row's view, and its position as both position and id.
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
		// Also removes the intent; null when the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A load-more on the page that fails (its address answers 500), then one that brings the page to rows. */
	private void moreAfterAFailedOne(int page, String url, int rows) {
		// Reset because an earlier failure toast reads the same, and would end the wait at once.
		ShadowToast.reset();
		Backend.get().failNext(url);
		more(page);
		toast("网络异常，请稍后再试");
		// The next load-more succeeds and brings the page to rows.
		more(page);
		JobSupport.waitFor(() -> count(page) == rows);
	}

	private static void toast(String text) {
		// Polls until the latest toast reads exactly text.
		JobSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

}
