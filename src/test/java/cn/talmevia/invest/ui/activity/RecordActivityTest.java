/*
 * Drives the coin record screen against the test server. A logged-in lender first signs in for one
 * coin through the sign-in endpoint. The screen is then built and both lists are read: the week
 * list's first row and the history's only row must each show that sign-in with one coin. Tapping
 * the title must start the web page screen, which loads the coin rules URL.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Coin record: this week's coins per source, every coin booking, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	@Test
	public void aSignInShowsInTheWeekAndTheHistoryAndTheRulesOpen() throws Exception {
		JobSupport.server();
		AppUserVo user = JobSupport.login(JobSupport.LENDER);
		JobSupport.post(NetURL.SINGEIN_AFTER, "userId=" + user.id + "&getcoin=1");
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		final ListView week = (ListView) record.findViewById(R.id.coin_record_one_listView);
		ListView history = (ListView) record.findViewById(R.id.coin_record_two_listView);
		// The week adapter is set only after the screen's request returns, so the test polls for
		// it. The history list is read without a wait of its own.
		JobSupport.waitFor(() -> week.getAdapter() != null);

		View signIns = week.getAdapter().getView(0, null, week);
		assertEquals("签到", text(signIns, R.id.coid_record_item_tv2));
		assertEquals("1", text(signIns, R.id.coid_record_item_tv3));
		// The period is checked only by length. Eleven characters fit two MM.dd dates joined by a
		// dash, so any week passes.
		assertEquals(11, text(signIns, R.id.coid_record_item_tv1).length()); // "MM.dd-MM.dd"
		assertEquals(1, history.getAdapter().getCount());
		View booking = history.getAdapter().getView(0, null, history);
		assertEquals("签到", text(booking, R.id.coid_record_item2_tv1));
		assertEquals("1", text(booking, R.id.coid_record_item2_tv2));

		// the rules open in the web page screen under their title
		record.findViewById(R.id.texts_titles).performClick();
		// Robolectric only records the start, so the recorded intent is handed to a newly built
		// WebViewActivity.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
		assertEquals("众信币获取规则", text(page.getWindow().getDecorView(), R.id.textView1));
		assertEquals(NetURL.COIN_RULE, shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl());
	}
}
