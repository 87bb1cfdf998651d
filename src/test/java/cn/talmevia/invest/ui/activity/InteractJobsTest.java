/*
 * Covers the invitation screen, sharing its link, and binding a referrer code once, then three
 * screens that are only opened directly: coin rules, the shake record, and the shake rules it
 * leads to. The seed lender, logged in by start, holds code ZX000001. Shares and next screens are
 * checked through the intents the shadows record rather than by starting them.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Invite friends and the referrer code; the coin rules and shake record screens that nothing starts, and the shake rules. */
@RunWith(RobolectricTestRunner.class)
public class InteractJobsTest {
	@Before
	public void start() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
	}

	@org.junit.Test
	public void invitationIsSharedAndAReferrerBoundOnce() throws Exception {
		InteractActivity a = Robolectric.buildActivity(InteractActivity.class).setup().get();
		final TextView code = (TextView) a.findViewById(R.id.Interact_tuijianma_Tv), url = (TextView) a.findViewById(R.id.Interact_tract);
		// The code arrives from the server; the link below is built from it.
		JobSupport.waitFor(() -> code.getText().toString().equals("ZX000001"));
		assertEquals(NetURL.BASE_501 + "/appstatic/ptjs.html?u=ZX000001", url.getText().toString());
		// interacts_btn switches interact_bt to sharing, and a second tap on people_me later turns
		// the same button into 确定.
		a.findViewById(R.id.interacts_btn).performClick();
		a.findViewById(R.id.interact_bt).performClick(); // 分享
		// The share goes out inside a chooser, so the real send intent is its EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url.getText().toString()));

		// no referrer yet (isBindRecoCode answers success), so the code can be typed
		EditText referrer = (EditText) a.findViewById(R.id.people_num);
		assertTrue(referrer.isEnabled());
		a.findViewById(R.id.people_me).performClick();
		referrer.setText("ZX999999");
		a.findViewById(R.id.interact_bt).performClick(); // 确定
		JobSupport.waitFor(() -> "推荐码不存在".equals(toast()));
		referrer.setText("ZX000003");
		a.findViewById(R.id.interact_bt).performClick();
		// ZX000003 is a code that exists, so the lender is bound to it.
		JobSupport.waitFor(() -> "设置成功".equals(toast()));

		InteractActivity again = Robolectric.buildActivity(InteractActivity.class).setup().get();
		final EditText bound = (EditText) again.findViewById(R.id.people_num);
		// A fresh screen reads the binding back and locks the field, showing the bound code in it.
		JobSupport.waitFor(() -> !bound.isEnabled());
		assertEquals("您已绑定推荐人：ZX000003", bound.getText().toString());
	}

	@org.junit.Test
	public void coinRulesShakeRecordAndShakeRulesOpen() throws Exception {
		GetWayActivity g = Robolectric.buildActivity(GetWayActivity.class).setup().get();
		assertTrue(((TextView) g.findViewById(R.id.getWay_signIn_count_TV)).getText().toString().contains("连续3天及以上+3币"));
		ShakeDecordActivity d = Robolectric.buildActivity(ShakeDecordActivity.class).setup().get();
		ListView l = (ListView) d.findViewById(R.id.myListview);
		// The record list holds a single entry.
		assertEquals(1, l.getAdapter().getCount());
		// the row drawn again holds one cover and its text, not a second pair
		View row = l.getAdapter().getView(0, l.getAdapter().getView(0, null, l), l);
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.container)).getChildCount());
		d.findViewById(R.id.headers).findViewById(R.id.texts_titles).performClick();
		Intent rules = shadowOf(d).getNextStartedActivity();
		assertEquals(ShakeToRegulationActivity.class.getName(), rules.getComponent().getClassName());
		ShakeToRegulationActivity r = Robolectric.buildActivity(ShakeToRegulationActivity.class, rules).setup().get();
		// The rules screen loads its page into a WebView from the URL given by NetURL.
		assertEquals(NetURL.REGULATON, shadowOf((WebView) r.findViewById(R.id.webviews)).getLastLoadedUrl());
	}
}
