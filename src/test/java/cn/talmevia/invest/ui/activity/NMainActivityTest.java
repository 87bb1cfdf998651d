/*
 * Checks what the launcher shows from the server and where each tile leads, once for a visitor and
 * once for the seeded lender. The start helper waits for the shake-count line because its text
 * arrives asynchronously. The open helper clicks a view and takes the next started intent from the
 * activity's shadow, so each click must start exactly one activity or later assertions read the
 * wrong intent.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** The launcher: what the server computes for the home screen, and where the home tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class NMainActivityTest {

	@Before
	public void setUp() {
		// The backend runs before every test, so even the visitor's requests have a server to
		// answer them.
		JobSupport.server();
	}

	/** Starts the launcher and waits for the server's home-screen answer. */
	private NMainActivity start() {
		NMainActivity home = Robolectric.buildActivity(NMainActivity.class).setup().get();
		final TextView line = (TextView) home.findViewById(R.id.textView336);
		// An empty line means the answer is not bound yet; asserting earlier would read the
		// layout's text.
		JobSupport.waitFor(() -> line.getText().length() > 0);
		return home;
	}

	/** Clicks a tile and returns the screen it starts. */
	private static Intent open(NMainActivity home, int id) {
		home.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so successive clicks are read in
		// order.
		return shadowOf(home).getNextStartedActivity();
	}

	@org.junit.Test
	public void visitorSeesTheCountsAndNoShakesAndTilesOpenListsOrLogin() throws Exception {
		NMainActivity home = start();
		assertEquals("可摇0次，10众信币兑换一次机会", text(home, R.id.textView336));
		// the seed has mortgage and credit projects bidding, one transfer on the market and events
		for (int dot : new int[] { R.id.dy_imageview, R.id.crate_imageview, R.id.zq_imageview, R.id.actiivty_imageview })
			assertEquals(View.VISIBLE, home.findViewById(dot).getVisibility());
		// All three lists open the same activity, told apart only by the "tag" extra, paired by
		// index with tags; a missing extra would read as the default 0.
		int[] lists = { R.id.only_one, R.id.zpdDetail, R.id.zqzrDetails };
		int[] tags = { 1, 2, 4 };
		for (int i = 0; i < lists.length; i++) {
			Intent next = open(home, lists[i]);
			assertEquals(InvestNewListFragmentActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(tags[i], next.getIntExtra("tag", 0));
		}
		// For a visitor every account tile opens the login screen instead of its own screen.
		for (int account : new int[] { R.id.phones_shared2, R.id.xydDetils, R.id.forward, R.id.returns, R.id.comit_text, R.id.activitys_infos })
			assertEquals(LoginActivity.class.getName(), open(home, account).getComponent().getClassName());
		assertEquals(WebViewActivity.class.getName(), open(home, R.id.regulation).getComponent().getClassName());
	}

	@org.junit.Test
	public void lenderSeesHisShakeChancesAndTilesOpenHisScreens() throws Exception {
		// Logging in before the launcher is created lets it ask the server for this user's
		// figures.
		JobSupport.login(JobSupport.LENDER);
		NMainActivity home = start();
		assertEquals("可摇2次，10众信币兑换一次机会", text(home, R.id.textView336));
		Intent recharge = open(home, R.id.phones_shared2);
		assertEquals(PayPeopleFragmentActivity.class.getName(), recharge.getComponent().getClassName());
		// The recharge tile and xydDetils are told apart only by their "info" extra, 2 and 1.
		assertEquals(2, recharge.getIntExtra("info", 0));
		assertEquals(1, open(home, R.id.xydDetils).getIntExtra("info", 0));
		assertEquals(PersonalCenterActivity.class.getName(), open(home, R.id.forward).getComponent().getClassName());
		assertEquals(SignInActivity.class.getName(), open(home, R.id.returns).getComponent().getClassName());
		assertEquals(WheelViewTimeActivity.class.getName(), open(home, R.id.comit_text).getComponent().getClassName());
		assertEquals(ActivityActivity.class.getName(), open(home, R.id.activitys_infos).getComponent().getClassName());
	}
}
