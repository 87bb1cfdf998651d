/*
 * Walks the gesture password through its whole life in one test, with each step relying on what
 * the last one left in preferences. A pattern is set on RegisGesturePassActivity and changed on a
 * recreated instance. The gesture is turned on in SettingActivity and then checked by
 * AssessGestureFragment, which NMainActivity launches. The check screen is built three times from
 * that one launch intent: once for the right pattern, once for the back key, and once for five
 * wrong tries that log the user out. drawAndRead is the only way patterns are entered.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.draw;
import static cn.talmevia.invest.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import cn.talmevia.invest.ui.fragment.AssessGestureFragment;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LocusPassWordView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Gesture password: set and change it from the profile, turn it on in Settings, and the check at start. */
@RunWith(RobolectricTestRunner.class)
public class RegisGesturePassActivityTest {

	/**
	 * Draws the cells, runs the main-looper work that is due now, and returns the prompt. The
	 * prompt is the textView1 inside the up_info include, so it is looked up there and not from
	 * the window.
	 */
	private static String drawAndRead(Activity a, int... cells) {
		draw((LocusPassWordView) a.findViewById(R.id.mLocusPassWordView), cells);
		idle(0);
		return ((TextView) a.findViewById(R.id.up_info).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void setChangeTurnOnAndCheckAtStart() throws Exception {
		JobSupport.server();
		String id = JobSupport.login(JobSupport.LENDER).id;
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstanceSharedUtils();

		// no pattern yet: set one
		Activity set = Robolectric.buildActivity(RegisGesturePassActivity.class).setup().get();
		// 0-4-8 is the diagonal from top left to bottom right. The first drawing only asks for the
		// pattern again.
		assertEquals("请再次绘制图案", drawAndRead(set, 0, 4, 8));
		drawAndRead(set, 0, 4, 8);
		assertEquals("  设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());

		// change it, on the screen recreated as after a rotation: the old one first, then the new one twice
		Activity change = Robolectric.buildActivity(RegisGesturePassActivity.class).setup().recreate().get();
		// 2-4-6 is the other diagonal, not the stored pattern, so it is refused before the old
		// 0-4-8 is accepted.
		assertEquals("您输入的密码不正确，请重新输入", drawAndRead(change, 2, 4, 6));
		assertEquals("请绘制新解锁图案", drawAndRead(change, 0, 4, 8));
		assertEquals("请再次绘制新解锁图案", drawAndRead(change, 6, 7, 8, 5));
		drawAndRead(change, 6, 7, 8, 5);
		assertEquals("恭喜您，修改成功", ShadowToast.getTextOfLatestToast());
		// The stored value is the cell digits joined in drawing order, so 6-7-8-5 reads back as
		// 6785.
		assertEquals("6785", prefs.getHeadPssWordString(id, change));

		// turned on in Settings (push turned off there stays off), the launcher asks for it
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		settings.get().findViewById(R.id.wiperSwitch1).performClick();
		settings.get().findViewById(R.id.headWitch).performClick();
		// Settings goes through pause, stop and destroy before the push flag is read, so the value
		// checked is the one left in preferences after the screen is gone.
		settings.pause().stop().destroy();
		assertFalse(prefs.getSharedPush(settings.get()));
		// With the gesture on, building the home screen must start AssessGestureFragment. That
		// intent is kept and reused for every check screen below.
		NMainActivity home = Robolectric.buildActivity(NMainActivity.class).setup().get();
		Intent gate = shadowOf(home).getNextStartedActivity();
		assertEquals(AssessGestureFragment.class.getName(), gate.getComponent().getClassName());

		// the pattern set opens the home screen; back on the check closes every screen the app holds
		Activity ok = Robolectric.buildActivity(AssessGestureFragment.class, gate).setup().get();
		drawAndRead(ok, 6, 7, 8, 5);
		assertEquals(NMainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ok.isFinishing());
		assertFalse(home.isFinishing());
		Activity back = Robolectric.buildActivity(AssessGestureFragment.class, gate).setup().get();
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		// The back key on the check also finishes the home screen, so it closes every screen the
		// app holds, not just itself.
		assertTrue(home.isFinishing());

		// wrong patterns are counted; the fifth clears the login and opens LoginActivity
		Activity check = Robolectric.buildActivity(AssessGestureFragment.class, gate).setup().get();
		// For tries 1 to 4, the count in the prompt rises and the chances left fall: 4, 3, 2, 1.
		// No screen is started during these tries.
		for (int n = 1; n <= 4; n++)
			assertEquals("错误次数" + n + "次，您还有" + (5 - n) + "次机会", drawAndRead(check, 0, 4, 8));
		assertNull(shadowOf(check).getNextStartedActivity());
		// The fifth wrong try starts LoginActivity. It also clears the stored user, sets the login
		// state to false and turns the gesture flag off for this user id.
		drawAndRead(check, 0, 4, 8);
		assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs.getLoginUserInfos(check));
		assertEquals("false", prefs.getLoginState(check));
		assertFalse(prefs.getHeadStartIs(check, id));
	}
}
