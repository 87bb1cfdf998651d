/*
 * Opens the first project from the list reached from home and checks its detail screen against
 * what the server answers for the same applyId. It covers the info page, bid records and the
 * repayment plan with its period wheel, then the share sheet. openFirstProject is shared by both
 * tests and returns once the detail has loaded; header joins a repayment header figure with its
 * label. Pages are reached with page(d, n) after their tab is clicked, and each is awaited on a
 * text that is only set once its data arrives.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.InvestListJobTest.count;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.fromHome;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.list;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.page;
import static cn.talmevia.invest.ui.activity.Screens.dp;
import static cn.talmevia.invest.ui.activity.Screens.dragUp;
import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Jobs: a project's detail (info/detail, auct, repmen with its period wheel), and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class InvestDetailJobTest {

	/** The first project of the mortgage list, opened from its row. */
	static InvestListDetailFragmentActivity openFirstProject() {
		InvestNewListFragmentActivity l = fromHome(R.id.only_one);
		final XListView lv = list(l, 0);
		// Waits for at least one project row before tapping.
		JobSupport.waitFor(() -> count(lv) > 0);
		// Position 1 skips the list's header.
		lv.performItemClick(null, 1, 0);
		final InvestListDetailFragmentActivity d = next(l, InvestListDetailFragmentActivity.class);
		// loanTitle is set once the detail's data has arrived.
		JobSupport.waitFor(() -> d.loanTitle != null);
		return d;
	}

	@org.junit.Test
	public void detailShowsTheProjectItsBidsAndItsRepaymentPlan() throws Exception {
		JobSupport.server();
		final InvestListDetailFragmentActivity d = openFirstProject();
		JSONObject p = new JSONObject(JobSupport.post(NetURL.DETAIL + "/" + d.applyId, "")).getJSONObject("data");
		View info = page(d, 0).getView();
		assertEquals(p.getString("loanTitle"), text(info, R.id.num_Rmb));
		assertEquals(p.getString("repayMode"), text(info, R.id.debx));
		assertEquals(p.getString("bidCount"), text(info, R.id.zbs));
		// The screen prefixes ￥ and formats the amount with getRMB; the same is done here for the
		// comparison.
		assertEquals("￥" + CommonUtils.getRMB(p.getInt("canLendAmt")), text(info, R.id.textView2));
		assertEquals(p.getJSONObject("infoMap").getJSONArray("carInfo").length(),
				((ListView) info.findViewById(R.id.listviews_forinfos)).getAdapter().getCount());

		// 投标记录
		d.findViewById(R.id.bdxq_onclick).performClick();
		JSONObject bids = new JSONObject(JobSupport.post(NetURL.INVEST_DECORD + "/" + d.applyId, "")).getJSONObject("data");
		final View records = page(d, 1).getView();
		// The count gains its 人 suffix only once the bid data has been applied.
		JobSupport.waitFor(() -> text(records, R.id.Peoplenum).endsWith("人"));
		assertEquals(bids.getInt("focusNum") + "人", text(records, R.id.Peoplenum));
		assertEquals("￥" + CommonUtils.getRMB(bids.getInt("allAuctionAmt")), text(records, R.id.inputNum));
		assertEquals(bids.getJSONArray("auctionList").length(), ((ListView) records.findViewById(R.id.listview)).getAdapter().getCount());

		// 还款计划: the wheel of periods picks the period shown
		d.findViewById(R.id.hkbx_onclick).performClick();
		JSONObject sums = new JSONObject(JobSupport.post(NetURL.RETURN_LIST + "/" + d.applyId, "")).getJSONObject("data");
		JSONArray plan = sums.getJSONArray("repaymentList");
		final View hk = page(d, 2).getView();
		// The first period's start date appears once the plan has loaded.
		JobSupport.waitFor(() -> text(hk, R.id.HYHk).length() > 0);
		// the header: principal and interest repaid so far (none yet), and still to repay
		assertEquals("已还本息总额 ￥0.00", header(hk, R.id.textView2));
		assertEquals("待还本息总额 ￥" + CommonUtils.getRMB(sums.getInt("noRepayAllAmt")), header(hk, R.id.textView5));
		assertEquals(plan.getJSONObject(0).getString("periodStartTime"), text(hk, R.id.HYHk));
		assertEquals(plan.getJSONObject(0).getString("repayStatus"), text(hk, R.id.no_puyAmt));
		// The wheel is the first child of num_date.
		View wheel = ((ViewGroup) hk.findViewById(R.id.num_date)).getChildAt(0);
		// One 36dp row up moves the wheel to the second period, whose start date takes the first
		// period's place.
		dragUp(wheel, dp(36)); // one row
		assertEquals(plan.getJSONObject(1).getString("periodStartTime"), text(hk, R.id.HYHk));
	}

	/** A header figure of the repayment plan with the label under it. */
	static String header(View hk, int figure) {
		// The label is the second child of the figure's parent, so the result reads like 已还本息总额
		// ￥0.00.
		return ((TextView) ((ViewGroup) hk.findViewById(figure).getParent()).getChildAt(1)).getText() + " " + text(hk, figure);
	}

	@org.junit.Test
	public void shareFromTheDetailReachesTheShareSheetWithTitleAndLink() throws Exception {
		JobSupport.server();
		InvestListDetailFragmentActivity d = openFirstProject();
		// On the detail screen returns is the share button, and it opens a chooser.
		d.findViewById(R.id.returns).performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("示例平台", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.invest-app.example/"));
	}
}
