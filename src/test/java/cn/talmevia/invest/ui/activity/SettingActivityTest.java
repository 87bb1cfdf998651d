/*
 * Two flows on the settings screen. The first reaches it the way a user would: home, then personal
 * centre, then settings, with each parent paused. It checks the version, the update toast, the
 * dial dialog, about, feedback and logout, ending with the old user's screens closed and the home
 * screen shown to a visitor. The second checks the back area that every listed screen covers with
 * a LongPressView2. A first tap shows a guide dialog, a second tap leaves, and a held press opens
 * a navigation popup that leads to the personal centre.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.clickForToast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MySignDialog;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Settings (version, update check, hotline, about, feedback, log out), and the back area of the screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void settingsJobs() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		// Clearing the held screens first means the finishing checks after logout see only the
		// screens this test opened.
		ActivityManager.getActivityManager(null).exit(); // no screen kept from an earlier test
		// home, 我的, 设置
		ActivityController<NMainActivity> home = Screens.open(NMainActivity.class, null);
		home.get().findViewById(R.id.forward).performClick();
		ActivityController<PersonalCenterActivity> centre = Screens.next(home, PersonalCenterActivity.class);
		// The centre fills in the user name when its request returns, so the test waits for the
		// lender's name before going on.
		JobSupport.waitFor(() -> centre.get().findViewById(R.id.user_name) != null && Screens.text(centre.get(), R.id.user_name).equals("lender01"));
		centre.get().findViewById(R.id.returns).performClick();
		Activity a = Screens.next(centre, SettingActivity.class).get();
		assertEquals("V.1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
		// the server's release is the installed versionCode
		assertEquals("您已经是最新版本", clickForToast(a, R.id.updates));

		a.findViewById(R.id.bg_phone).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话", shadowOf(call).getTitle().toString());
		// The button's work is posted; idling the main looper lets the dial intent be started
		// before it is read.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());

		a.findViewById(R.id.aboust_btns).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(AboutMeActivity.class.getName(), about.getComponent().getClassName());
		Activity me = Robolectric.buildActivity(AboutMeActivity.class, about).setup().get();
		assertEquals("V.1.0", ((TextView) me.findViewById(R.id.version)).getText().toString());

		a.findViewById(R.id.input_opinion).performClick();
		Intent opinion = shadowOf(a).getNextStartedActivity();
		// The feedback screen gets the user name as the uName extra, which is checked on the
		// intent before the screen is built.
		assertEquals("lender01", opinion.getStringExtra("uName"));
		Activity o = Robolectric.buildActivity(OpinionActivity.class, opinion).setup().get();
		type(o, R.id.editText1, "希望增加更多项目");
		// With only the first field filled, the screen refuses. After the second field is typed,
		// the same button succeeds and closes the screen.
		assertEquals("填写完整在提交哦~", clickForToast(o, R.id.btn_oks));
		type(o, R.id.editText2, "13800138000");
		assertEquals("意见反馈成功！", clickForToast(o, R.id.btn_oks));
		assertTrue(o.isFinishing());

		a.findViewById(R.id.edit).performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要注销用户吗？", shadowOf(logout).getMessage().toString());
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Logout stores the login state as the string false and removes the user info.
		assertEquals("false", SharedPreferencesUtil.getInstanceSharedUtils().getLoginState(a));
		assertNull(SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(a));
		// the old user's screens close over the home screen, which shows the visitor's figures; 我的 then asks for login
		assertTrue(a.isFinishing());
		assertTrue(centre.get().isFinishing());
		assertFalse(home.get().isFinishing());
		// The home screen was paused when the centre opened, so it is resumed by hand. Its figure
		// must then read zero shakes, the visitor's count.
		home.resume();
		JobSupport.waitFor(() -> Screens.text(home.get(), R.id.textView336).startsWith("可摇0次"));
		home.get().findViewById(R.id.forward).performClick();
		// started() asserts the component, so this fails unless the tap went to LoginActivity.
		Screens.started(home.get(), LoginActivity.class);
	}

	/** Opens the screen with its window focused, as on a device. */
	private static Activity open(Class<?> screen) {
		// Without the focus change, backArea would find no LongPressView2 to take.
		return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().windowFocusChanged(true).get();
	}

	/** The view the screen put over its back area when its window got focus. */
	private static LongPressView2 backArea(Activity a) {
		ViewGroup back = (ViewGroup) a.findViewById(R.id.onclick_btn_layout);
		// The last child is taken, so the view must have been appended after the layout's own
		// children. Any other view fails the cast.
		return (LongPressView2) back.getChildAt(back.getChildCount() - 1);
	}

	@Test
	public void firstBackShowsTheGuideAndLongPressNavigates() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		Activity s = open(SettingActivity.class);
		SharedPreferencesUtil.getInstanceSharedUtils().setTishi(s, "");
		// The first tap shows the MySignDialog guide and leaves the screen open; the second tap
		// finishes it.
		backArea(s).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MySignDialog);
		assertFalse(s.isFinishing());
		backArea(s).performClick();
		assertTrue(s.isFinishing());

		// holding the back area two seconds opens the quick navigation; its third target is the personal centre
		Class<?>[] screens = { SettingActivity.class, LoginActivity.class, ForgetPassActivity.class, LoginUpdatePassActivity.class,
				PeopleCenterDetailsActivity.class, VerifyUserActivity.class, UpdatePassActivity.class, BindEmailsActivity.class,
				RegisGesturePassActivity.class, OpinionActivity.class, AboutMeActivity.class };
		// Each screen is built fresh, with focus, so its back area exists. All eleven must behave
		// the same way.
		for (Class<?> screen : screens) {
			Activity a = open(screen);
			LongPressView2 press = backArea(a);
			// Only a down is sent, never an up, so the press is still held while the looper runs.
			press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			// 2100 ms passes the two-second hold with 100 ms to spare, so the delayed long-press
			// work runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			// The application shadow records the latest PopupWindow shown by any screen.
			PopupWindow nav = shadowOf(a.getApplication()).getLatestPopupWindow();
			assertTrue(nav.isShowing());
			// ImageView02 is the icon expected to lead to the personal centre. Its click both
			// starts that screen and finishes the current one.
			nav.getContentView().findViewById(R.id.ImageView02).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(PersonalCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
	}
}
