/*
 * Opens the project lists as a user does, from a tile on NMainActivity or from the exit on the
 * paid screen, and compares the rows with what the test server answers to the same list requests.
 * The list activity's ViewPager holds three pages, index 0 for mortgage or all projects, 1 for
 * credit, 2 for transfers, each with an XListView that page, list, count and rows read. more and
 * loadMore tap the list's footer and idle the main looper two seconds; refresh calls the page's
 * onRefresh. Backend.failNext makes the next request to an address fail, which checks that rows
 * are kept and paging goes on. Loads finish asynchronously, so every check waits through
 * JobSupport.waitFor or settle.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.talmevia.invest.entity.AppTransFerVo;
import cn.talmevia.invest.entity.InvestListEntity;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: browse the project lists from the home tiles (apply/list, zq/list), paging, refresh, the cache. */
@RunWith(RobolectricTestRunner.class)
public class InvestListJobTest {

	/**
	 * Gets the page's fragment from the pager's adapter; list reads that fragment's view, so the
	 * page must already have been built.
	 */
	static Fragment page(Activity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	static XListView list(Activity a, int index) {
		return (XListView) page(a, index).getView().findViewById(R.id.listview);
	}

	/**
	 * A null from rows, as before the first load, counts as 0, so waitFor can poll from the moment
	 * the screen opens.
	 */
	static int count(XListView l) {
		return rows(l) == null ? 0 : rows(l).getCount();
	}

	/** Taps "load more" in the list's footer and lets its request go out. */
	static void more(XListView l) {
		// The adapter's last position is the footer, "load more".
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		// Runs the main looper for two seconds, so the delayed request goes out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Pulls the page's list down to refresh and lets its request go out. */
	static void refresh(Activity a, int index) {
		((XListView.IXListViewListener) page(a, index)).onRefresh();
		// Same two seconds as more, so the refresh request is sent before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Opens the list from the home tile, as the user does. */
	static InvestNewListFragmentActivity fromHome(int tile) {
		NMainActivity home = Robolectric.buildActivity(NMainActivity.class).setup().get();
		// Clicking the tile starts the list activity; next builds it from the started intent.
		home.findViewById(tile).performClick();
		return next(home, InvestNewListFragmentActivity.class);
	}

	private static JSONArray server(String url, String form) throws Exception {
		// The "data" array of the answer, the same rows the screen is expected to show.
		return new JSONObject(JobSupport.post(url, form)).getJSONArray("data");
	}

	@org.junit.Test
	public void eachHomeTileShowsItsListFromTheServer() throws Exception {
		JobSupport.server();
		final InvestNewListFragmentActivity dy = fromHome(R.id.only_one);
		// The first page must match the server's productType=1 page 1, row for row and in order.
		JobSupport.waitFor(() -> count(list(dy, 0)) > 0);
		JSONArray want = server(NetURL.INVEST_LIST, "productType=1&pageNo=1");
		assertEquals(want.length(), count(list(dy, 0)));
		for (int i = 0; i < want.length(); i++)
			assertEquals(want.getJSONObject(i).getString("applyId"), ((InvestListEntity) rows(list(dy, 0)).getItem(i)).applyId);

		final InvestNewListFragmentActivity credit = fromHome(R.id.zpdDetail);
		// The credit tile opens the pager on page 1, so its list is the one filled.
		JobSupport.waitFor(() -> count(list(credit, 1)) > 0);
		InvestListEntity first = (InvestListEntity) rows(list(credit, 1)).getItem(0);
		assertEquals(server(NetURL.INVEST_LIST, "productType=2&pageNo=1").getJSONObject(0).getString("title"), first.title);
		// the row shows it; its grade badge opens the grade page
		android.view.View row = rows(list(credit, 1)).getView(0, null, list(credit, 1));
		assertEquals(first.title, ((TextView) row.findViewById(R.id.textView5)).getText().toString());
		// The grade badge on the row opens the grade explanation screen.
		row.findViewById(R.id.visiby_redborder).performClick();
		ClassActivity grades = next(credit, ClassActivity.class);
		assertTrue(((TextView) grades.findViewById(R.id.class_textView2)).getText().toString().contains("AAA、AA、A、BBB、BB"));
		// scrolled, the row is reused for the next project and shows that one's grade (BBB, then A)
		row = rows(list(credit, 1)).getView(1, row, list(credit, 1));
		assertEquals(((InvestListEntity) rows(list(credit, 1)).getItem(1)).creditGrade, ((TextView) row.findViewById(R.id.input_textinfo)).getText().toString());

		final InvestNewListFragmentActivity zq = fromHome(R.id.zqzrDetails);
		JobSupport.waitFor(() -> count(list(zq, 2)) > 0);
		// The transfer market's first page of ten, open transfers only, as page 2 should show.
		JSONArray market = server(NetURL.TRAN_INFOS, "pageNo=1&pageSize=10&applyStatus=1");
		assertEquals(market.length(), count(list(zq, 2)));
		assertEquals(market.getJSONObject(0).getString("transferCode"), ((AppTransFerVo) rows(list(zq, 2)).getItem(0)).transferCode);

		// 退出 on the paid screen opens the list with no tag: all projects, mortgage and credit, a page of them
		PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
		paid.findViewById(R.id.pay_success_exit).performClick();
		final InvestNewListFragmentActivity all = next(paid, InvestNewListFragmentActivity.class);
		final XListView l = list(all, 0);
		// Ten rows is one full first page of all projects.
		JobSupport.waitFor(() -> count(l) == 10);
		// a load-more that fails keeps the rows; the next one fetches page 2, and after a refresh too
		int total = new JSONObject(JobSupport.post(NetURL.INVEST_LIST, "productType=0&pageNo=1")).getInt("totalCount");
		moreAfterAFailedOne(l, total);
		refresh(all, 0);
		// A refresh goes back to the ten rows of page 1, and a single load-more then brings the
		// total again.
		JobSupport.waitFor(() -> count(l) == 10);
		more(l);
		JobSupport.waitFor(() -> count(l) == total);
	}

	/** A load-more that fails keeps the ten rows shown; the next one brings the rest. */
	private static void moreAfterAFailedOne(XListView l, int total) {
		// Makes only the next request to the list address fail.
		Backend.get().failNext(NetURL.INVEST_LIST);
		more(l);
		// Waiting for the failure toast makes sure the failed request is over before the rows are
		// counted.
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The failed load kept the ten rows shown.
		assertEquals(10, count(l));
		more(l);
		JobSupport.waitFor(() -> count(l) == total);
	}

	@org.junit.Test
	public void creditListPagesUpToTotalCountRefreshesAndShowsItsCacheOffline() throws Exception {
		JobSupport.server();
		int total = new JSONObject(JobSupport.post(NetURL.INVEST_LIST, "productType=2&pageNo=1")).getInt("totalCount");
		// Between 11 and 20 rows means exactly two pages: ten, then the rest.
		assertTrue(total > 10 && total <= 20);
		final InvestNewListFragmentActivity a = fromHome(R.id.zpdDetail);
		final XListView l = list(a, 1);
		JobSupport.waitFor(() -> count(l) == 10);
		// "load more" in the footer fetches page 2, once a failed one kept the rows; then the list is
		// complete and loads no more
		moreAfterAFailedOne(l, total);
		more(l);
		// After all rows are in, a further load-more adds nothing; 500 ms is given for a request
		// to show up if one were sent.
		JobSupport.settle(500);
		assertEquals(total, count(l));
		// pull to refresh starts again from page 1, and pages on
		refresh(a, 1);
		JobSupport.waitFor(() -> count(l) == 10);
		more(l);
		JobSupport.waitFor(() -> count(l) == total);
		// a refresh that fails shows the cached first page, which loads no more
		ShadowToast.reset();
		// This time the refresh request fails.
		Backend.get().failNext(NetURL.INVEST_LIST);
		refresh(a, 1);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The cached page does not page on, so it still has ten rows afterwards.
		more(l);
		JobSupport.settle(500);
		assertEquals(10, count(l));

		// offline, a new list shows the first page it cached
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so a newly opened list cannot reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		InvestNewListFragmentActivity offline = fromHome(R.id.zpdDetail);
		// Read without waiting, since the offline toast comes as the screen opens.
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(10, count(list(offline, 1)));
		// The offline list's first row is the same project as the online list's.
		assertEquals(((InvestListEntity) rows(l).getItem(0)).applyId, ((InvestListEntity) rows(list(offline, 1)).getItem(0)).applyId);
		// The screen stays open offline instead of closing.
		assertFalse(offline.isFinishing());
	}

	/** Taps the list's footer, "load more", and lets the page's 2 s pause pass. */
	private static void loadMore(XListView l) {
		// The same footer tap and two-second idle as more.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Chooses grade AAA (the wheel's first grade) with OK. */
	private static void gradeAAA(Activity a) {
		a.findViewById(R.id.btn_class).performClick();
		// Confirms with OK without turning the wheel, so its first entry is chosen.
		a.findViewById(R.id.ok).performClick();
	}

	private static String first(XListView l) {
		Object o = rows(l).getItem(0);
		// A row that is not a project, like the empty-list row, is given as its text, e.g. "暂无数据".
		return o instanceof InvestListEntity ? ((InvestListEntity) o).applyId : o.toString();
	}

	@org.junit.Test
	public void aGradeChosenOnOnePageFiltersEveryPageFromItsFirstRow() throws Exception {
		JobSupport.server();
		int total = new JSONObject(JobSupport.post(NetURL.INVEST_LIST, "productType=2&pageNo=1")).getInt("totalCount");
		final InvestNewListFragmentActivity a = fromHome(R.id.zpdDetail);
		JobSupport.waitFor(() -> count(list(a, 1)) == 10);
		// Credit is loaded up to its second page before any grade is chosen.
		loadMore(list(a, 1));
		JobSupport.waitFor(() -> count(list(a, 1)) == total);
		// The transfer and mortgage pages are opened too, so all three have loaded before the
		// grade is chosen.
		a.findViewById(R.id.zqzrbtn).performClick();
		JobSupport.waitFor(() -> count(list(a, 2)) == 1);
		a.findViewById(R.id.dy).performClick();
		JobSupport.waitFor(() -> count(list(a, 0)) > 1);
		gradeAAA(a); // on the mortgage page: the one AAA project there, 102
		JobSupport.waitFor(() -> count(list(a, 0)) == 1 && "102".equals(first(list(a, 0))));
		a.findViewById(R.id.users_).performClick(); // credit, loaded up to its second page before: 109 alone
		JobSupport.waitFor(() -> count(list(a, 1)) == 1 && "109".equals(first(list(a, 1))));
		a.findViewById(R.id.zqzrbtn).performClick(); // no AAA transfer
		JobSupport.waitFor(() -> "暂无数据".equals(first(list(a, 2))));

		// chosen on the credit page after its second page: the credit page from its first row
		final InvestNewListFragmentActivity b = fromHome(R.id.zpdDetail);
		// A fresh list, to choose the grade from the credit page itself after its second page.
		JobSupport.waitFor(() -> count(list(b, 1)) == 10);
		loadMore(list(b, 1));
		JobSupport.waitFor(() -> count(list(b, 1)) == total);
		gradeAAA(b);
		// The filtered credit list starts again from its first row: one row, 109.
		JobSupport.waitFor(() -> count(list(b, 1)) == 1 && "109".equals(first(list(b, 1))));
	}

	@org.junit.Test
	public void afterAPaymentTheListLoadsAgainOnceOnReturn() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		int total = new JSONObject(JobSupport.post(NetURL.INVEST_LIST, "productType=2&pageNo=1")).getInt("totalCount");
		ActivityController<NMainActivity> home = Robolectric.buildActivity(NMainActivity.class).setup();
		home.get().findViewById(R.id.zpdDetail).performClick();
		// next on a controller returns the new activity's controller, so the test can pause and
		// resume it.
		ActivityController<InvestNewListFragmentActivity> c = next(home, InvestNewListFragmentActivity.class);
		final InvestNewListFragmentActivity a = c.get();
		JobSupport.waitFor(() -> count(list(a, 1)) == 10);
		// over the list, 100 for project 103 paid from the balance
		c.pause();
		a.startActivity(new Intent(a, ConfirmAnOrderActivity.class).putExtra("paybillType", "11").putExtra("applyId", "103")
				.putExtra("totalAmt", "100").putExtra("productId", "1100060").putExtra("zxm", ""));
		// Pays 100 from the balance on the order screen started over the list.
		InvestJobTest.pay(InvestJobTest.order(a), true);
		// Kept to compare by reference: a reload puts in a new adapter.
		final ListAdapter before = rows(list(a, 1));
		c.resume(); // back on the list, which loads again
		// A different adapter shows that the list reloaded on return.
		JobSupport.waitFor(() -> rows(list(a, 1)) != before);
		loadMore(list(a, 1));
		JobSupport.waitFor(() -> count(list(a, 1)) == total);
		// A second pause and resume must not reload again, which would cut the list back to ten
		// rows.
		c.pause().resume(); // and only once
		JobSupport.settle(1000);
		// After a second's settling the list still holds every row.
		assertEquals(total, count(list(a, 1)));
	}
}
