package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.InvestListJobTest.count;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.fromHome;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.list;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.next;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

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
		JobSupport.waitFor(() -> count(lv) > 0);
		lv.performItemClick(null, 1, 0);
		final InvestListDetailFragmentActivity d = next(l, InvestListDetailFragmentActivity.class);
		JobSupport.waitFor(() -> d.loanTitle != null);
		return d;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
		assertEquals("￥" + CommonUtils.getRMB(p.getInt("canLendAmt")), text(info, R.id.textView2));
		assertEquals(p.getJSONObject("infoMap").getJSONArray("carInfo").length(),
				((ListView) info.findViewById(R.id.listviews_forinfos)).getAdapter().getCount());

		// 投标记录
		d.findViewById(R.id.bdxq_onclick).performClick();
		JSONObject bids = new JSONObject(JobSupport.post(NetURL.INVEST_DECORD + "/" + d.applyId, "")).getJSONObject("data");
		final View records = page(d, 1).getView();
		JobSupport.waitFor(() -> text(records, R.id.Peoplenum).endsWith("人"));
		assertEquals(bids.getInt("focusNum") + "人", text(records, R.id.Peoplenum));
		assertEquals("￥" + CommonUtils.getRMB(bids.getInt("allAuctionAmt")), text(records, R.id.inputNum));
		assertEquals(bids.getJSONArray("auctionList").length(), ((ListView) records.findViewById(R.id.listview)).getAdapter().getCount());

		// 还款计划: the wheel of periods picks the period shown
		d.findViewById(R.id.hkbx_onclick).performClick();
		JSONArray plan = new JSONObject(JobSupport.post(NetURL.RETURN_LIST + "/" + d.applyId, "")).getJSONObject("data").getJSONArray("repaymentList");
		final View hk = page(d, 2).getView();
		JobSupport.waitFor(() -> text(hk, R.id.HYHk).length() > 0);
		assertEquals(plan.getJSONObject(0).getString("periodStartTime"), text(hk, R.id.HYHk));
		assertEquals(plan.getJSONObject(0).getString("repayStatus"), text(hk, R.id.no_puyAmt));
		View wheel = ((ViewGroup) hk.findViewById(R.id.num_date)).getChildAt(0);
		dragOneRow(wheel);
		assertEquals(plan.getJSONObject(1).getString("periodStartTime"), text(hk, R.id.HYHk));
	}

	/** Drags the wheel's content up by one row (36dp), holds, lifts and lets it settle. */
	private static void dragOneRow(View v) {
		int x = v.getWidth() / 2, y = v.getHeight() / 2, row = Math.round(36 * v.getResources().getDisplayMetrics().density);
		int[] moves = {0, row / 3, 2 * row / 3, row, row, row};
		for (int i = 0; i < moves.length; i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == moves.length - 1 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE, x, y - moves[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 3 ? 300 : 16));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@org.junit.Test
	public void shareFromTheDetailReachesTheShareSheetWithTitleAndLink() throws Exception {
		JobSupport.server();
		InvestListDetailFragmentActivity d = openFirstProject();
		d.findViewById(R.id.returns).performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("示例平台", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.invest-app.example/"));
	}
}
