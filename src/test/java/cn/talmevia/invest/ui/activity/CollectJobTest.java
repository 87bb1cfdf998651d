/*
 * Covers 我的收藏, the favourites list opened from settings: listing, opening a favourite's detail,
 * removing one by swiping its row, and paging with load more after failed loads. collection reads
 * the first page straight from the server so the screen can be compared with it, open builds the
 * settings screen for the seed lender and follows its favourites row, and loadMore taps the list's
 * footer. Failures are injected with the backend's failNext before the request they are meant to
 * hit.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.InvestListJobTest.count;
import static cn.talmevia.invest.ui.activity.Screens.dp;
import static cn.talmevia.invest.ui.activity.Screens.drag;
import static cn.talmevia.invest.ui.activity.Screens.dragUp;
import static cn.talmevia.invest.ui.activity.Screens.idle;
import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.entity.CollectPageVoTwo;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: favourites from Settings (lender/collection), opening one, removing one (lender/rmcollection). */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

	private static JSONObject collection(AppUserVo me) throws Exception {
		// type=0 and pageNo=1 ask for the first page; jsonData holds both the page array and
		// totalCount.
		return new JSONObject(JobSupport.post(NetURL.SELECT_COLLECT, "userId=" + me.id + "&type=0&pageNo=1")).getJSONObject("jsonData");
	}

	/** 我的收藏, opened from settings. */
	private static CollectWriteActivity open() {
		// SettingActivity is given the lender's name as uName; the favourites screen is the one it
		// starts.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("uName", JobSupport.LENDER)).setup().get();
		s.findViewById(R.id.setting_collect_relativeLayout).performClick();
		return next(s, CollectWriteActivity.class);
	}

	@org.junit.Test
	public void favouritesListOpenAndRemoveOne() throws Exception {
		JobSupport.server();
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		CollectWriteActivity c = open();
		final XListView lv = (XListView) c.findViewById(R.id.listViews);
		JSONArray want = collection(me).getJSONArray("page");
		// The screen has loaded when it shows as many rows as the server's first page holds.
		JobSupport.waitFor(() -> count(lv) == want.length());
		CollectPageVoTwo first = (CollectPageVoTwo) rows(lv).getItem(0);
		assertEquals(want.getJSONObject(0).getString("applyId"), first.applyId);

		// Position 0 is the list's header, so position 1 is the first favourite, the one read
		// through rows(lv).getItem(0).
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(InvestListDetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.applyId, detail.getStringExtra("applyId"));
		assertEquals(first.productId, detail.getStringExtra("productId"));

		// a swipe to the left opens the row's menu, whose tap removes it
		View row = lv.getChildAt(1 - lv.getFirstVisiblePosition()); // after the list's header
		int y = row.getTop() + row.getHeight() / 2;
		// The drag starts 10px from the right edge and moves 80dp left along the row's middle.
		drag(lv, lv.getWidth() - 10, y, lv.getWidth() - 10 - dp(80), y);
		// The row's content slides left by exactly 80dp, uncovering the menu behind it.
		assertEquals(-dp(80), row.findViewById(R.id.leftlayout).getLeft());
		row.findViewById(R.id.ll_menu).performClick();
		JobSupport.waitFor(() -> "您已成功删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(want.length() - 1, count(lv));
		assertEquals(want.length() - 1, collection(me).getInt("totalCount"));
		// After the removal, the second favourite comes first.
		assertEquals(want.getJSONObject(1).getString("applyId"), ((CollectPageVoTwo) rows(lv).getItem(0)).applyId);
	}

	/** A tap on the list's footer, "load more", and the screen's 2 s pause. */
	private static void loadMore(XListView lv) {
		// The footer is the adapter's last item; a fresh view of it is built and clicked.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		idle(2000);
	}

	@org.junit.Test
	public void pullingUpAfterAFailedLoadOrARefreshLoadsTheNextPage() throws Exception {
		Backend server = JobSupport.server();
		// Set before login and open, so that the screen's very first load fails.
		server.failNext(NetURL.SELECT_COLLECT);
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		CollectWriteActivity c = open();
		final XListView lv = (XListView) c.findViewById(R.id.listViews);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// A pull up on the empty list loads page 1, which holds the lender's two favourites.
		dragUp(lv, 300); // pulled up with nothing shown: the first page
		JobSupport.waitFor(() -> count(lv) == 2);
		// nine more favourites; a refresh shows ten, and pulling up the eleventh
		for (String id : "101 103 104 106 107 108 109 110 111".split(" "))
			JobSupport.post(NetURL.ADD_COLLECT, "userId=" + me.id + "&applyId=" + id);
		// With 2 + 9 = 11 favourites, a refresh shows the first 10.
		c.onRefresh();
		idle(2000);
		JobSupport.waitFor(() -> count(lv) == 10);
		// Cleared so that the wait below sees the toast from this failed load, not the earlier
		// one.
		ShadowToast.reset();
		server.failNext(NetURL.SELECT_COLLECT); // a failed load, then the page it missed
		loadMore(lv);
		JobSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The second tap asks again for the page the failed one missed and brings in the 11th row.
		loadMore(lv);
		JobSupport.waitFor(() -> count(lv) == 11);
	}
}
