package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Invite friends and the referrer code, events, and the shake record and rules screens. */
@RunWith(RobolectricTestRunner.class)
public class InteractJobsTest {
	@Before
	public void start() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
	}

	/** The text of the screen's own toast (MyToastView). */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@org.junit.Test
	public void invitationIsSharedAndAReferrerBoundOnce() throws Exception {
		InteractActivity a = Robolectric.buildActivity(InteractActivity.class).setup().get();
		final TextView code = (TextView) a.findViewById(R.id.Interact_tuijianma_Tv), url = (TextView) a.findViewById(R.id.Interact_tract);
		JobSupport.waitFor(() -> code.getText().toString().equals("ZX000001"));
		assertEquals(NetURL.BASE_501 + "/appstatic/ptjs.html?u=ZX000001", url.getText().toString());
		a.findViewById(R.id.interacts_btn).performClick();
		a.findViewById(R.id.interact_bt).performClick(); // 分享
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
		JobSupport.waitFor(() -> "设置成功".equals(toast()));

		InteractActivity again = Robolectric.buildActivity(InteractActivity.class).setup().get();
		final EditText bound = (EditText) again.findViewById(R.id.people_num);
		JobSupport.waitFor(() -> !bound.isEnabled());
		assertEquals("您已绑定推荐人：ZX000003", bound.getText().toString());
	}

	@org.junit.Test
	public void eventsAreListedWithTheirBannersAndOpenTheirPages() throws Exception {
		ActivityActivity a = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listviewActivity);
		JobSupport.waitFor(() -> list.getChildCount() == 2
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.activity_image)).getDrawable() != null);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ll).getVisibility()); // no banner: the text row
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("摇一摇赢取众信币", page.getStringExtra("title"));
		assertEquals(NetURL.BASE_501 + "/appstatic/yyygz.html", page.getStringExtra("url"));
	}

	@org.junit.Test
	public void coinRulesShakeRecordAndShakeRulesOpen() throws Exception {
		GetWayActivity g = Robolectric.buildActivity(GetWayActivity.class).setup().get();
		assertTrue(((TextView) g.findViewById(R.id.getWay_signIn_count_TV)).getText().toString().contains("连续3天及以上+3币"));
		ShakeDecordActivity d = Robolectric.buildActivity(ShakeDecordActivity.class).setup().get();
		assertEquals(1, ((ListView) d.findViewById(R.id.myListview)).getAdapter().getCount());
		d.findViewById(R.id.texts_titles).performClick();
		Intent rules = shadowOf(d).getNextStartedActivity();
		ShakeToRegulationActivity r = Robolectric.buildActivity(ShakeToRegulationActivity.class, rules).setup().get();
		assertEquals(NetURL.REGULATON, shadowOf((WebView) r.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
