/*
 * Drives the login screen under Robolectric against the backend from JobSupport.server(). It
 * covers registration with an SMS code read back from the server, the two-draw gesture set-up that
 * registration leads into, and logins that are refused and then gated by a captcha. Each test
 * builds a fresh activity and checks it only through views, toasts and the saved preferences. The
 * static register helper is shared by two tests. It leaves the screen on the success panel with
 * its timed step still running.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.clickForToast;
import static cn.talmevia.invest.ui.activity.Screens.draw;
import static cn.talmevia.invest.ui.activity.Screens.idle;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import backend.Backend;
import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LocusPassWordView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Register (with the SMS code and the gesture set after it) and log in, with the captcha after failures. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The second registration in leftOrClosedDuringTheCounts uses a different number, because a
	 * phone that is already registered is refused when its code is requested, as
	 * registrationRefusals shows.
	 */
	static final String PHONE = "13500135000";

	/** Registers the phone on the screen with the SMS code: the five-second count starts. */
	static void register(Activity a, String phone) {
		// The handle is taken first so the helper can poll the code the server generated for this
		// phone.
		Backend server = JobSupport.server();
		a.findViewById(R.id.button2).performClick();
		type(a, R.id.editText3, phone);
		a.findViewById(R.id.getPhone).performClick();
		// The code arrives asynchronously, so the helper polls the server instead of the screen;
		// typing it earlier would type null.
		JobSupport.waitFor(() -> server.lastCode(phone) != null);
		type(a, R.id.editText7, server.lastCode(phone));
		type(a, R.id.editText4, "pass1234");
		type(a, R.id.editText6, "pass1234");
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(true);
		assertEquals("注册成功", clickForToast(a, R.id.button4));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reginter_ok).getVisibility());
	}

	@Test
	public void registerWithSmsCodeThenSetGestureAndLogIn() {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		register(a, PHONE);

		// the gesture set-up that follows, drawn twice
		a.findViewById(R.id.button5).performClick();
		idle(0);
		LocusPassWordView grid = (LocusPassWordView) a.findViewById(R.id.mLocusPassWordView);
		// The same four cells are drawn twice. The first draw only asks for a repeat and the
		// second saves the pattern, which is checked below as the cell indexes joined: 0,1,2,5
		// gives "0125".
		draw(grid, 0, 1, 2, 5);
		assertEquals("请再次绘制图案", ((TextView) a.findViewById(R.id.up_info).findViewById(R.id.textView1)).getText().toString());
		// Clearing old toasts makes the next assertion read the toast of the confirming draw.
		ShadowToast.reset();
		draw(grid, 0, 1, 2, 5);
		assertEquals("  设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_fragment).getVisibility());

		// the new account logs in with the password it was registered with
		type(a, R.id.editText1, PHONE);
		type(a, R.id.editText2, "pass1234");
		// A successful login finishes the activity and stores the user, the login state, the
		// gesture string and the gesture flag, the last two keyed by the user id.
		assertEquals("登录成功", clickForToast(a, R.id.button3));
		assertTrue(a.isFinishing());
		AppUserVo user = SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(a);
		assertNotNull(user.id);
		assertEquals("true", SharedPreferencesUtil.getInstanceSharedUtils().getLoginState(a));
		assertEquals("0125", SharedPreferencesUtil.getInstanceSharedUtils().getHeadPssWordString(user.id, a));
		assertTrue(SharedPreferencesUtil.getInstanceSharedUtils().getHeadStartIs(a, user.id));
	}

	@Test
	public void leftOrClosedDuringTheCounts() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		register(c.get(), PHONE);
		// Saving state while paused and stopped mimics leaving the app; idling six seconds lets
		// the count expire while the screen is stopped, and on return the gesture set-up must
		// still appear.
		c.pause().saveInstanceState(new Bundle()).stop(); // left during the five-second count
		idle(6000);
		c.start().resume();
		assertNotNull(c.get().findViewById(R.id.mLocusPassWordView)); // the gesture set-up follows
		c = Robolectric.buildActivity(LoginActivity.class).setup();
		register(c.get(), "13500135002");
		// Destroying while timers are pending and then idling ninety seconds runs their late
		// callbacks against a destroyed screen. No assertion follows, so the test only requires
		// that nothing throws.
		c.pause().stop().destroy(); // closed with the five-second count and the SMS wait still running
		idle(90000);
	}

	@Test
	public void registrationRefusals() {
		Backend server = JobSupport.server();
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.button2).performClick();
		type(a, R.id.editText3, JobSupport.LENDER);
		assertEquals("该手机号已注册", clickForToast(a, R.id.getPhone));
		// Each row is phone, password, confirmation, SMS code and expected toast. Each row breaks
		// one rule while the fields before it are valid. The second phone has ten digits, the
		// third password has no letters, the fourth pair differs, and the fifth code has five
		// digits.
		String[][] forms = {{"", "pass1234", "pass1234", "123456", "您输入的手机号码格式不正确"},
				{"1350013500", "pass1234", "pass1234", "123456", "您输入的手机号码格式不正确"},
				{PHONE, "12345678", "12345678", "123456", "密码格式不正确,请输入 6-16位字母和数字组合"},
				{PHONE, "pass1234", "pass4321", "123456", "两次密码输入不一致，请重新输入"},
				{PHONE, "pass1234", "pass1234", "12345", "您输入的验证码格式不正确"}};
		for (String[] f : forms) {
			type(a, R.id.editText3, f[0]);
			type(a, R.id.editText4, f[1]);
			type(a, R.id.editText6, f[2]);
			type(a, R.id.editText7, f[3]);
			assertEquals(f[4], clickForToast(a, R.id.button4));
		}
		a.findViewById(R.id.getPhone).performClick();
		JobSupport.waitFor(() -> server.lastCode(PHONE) != null);
		// This picks a six-digit code that always differs from the one sent, so the form passes
		// the local checks and only the server can refuse it.
		type(a, R.id.editText7, "123456".equals(server.lastCode(PHONE)) ? "654321" : "123456");
		type(a, R.id.edit_tjm, "ZX000001"); // a referral code does not stand for the agreement
		assertEquals("请确认您已仔细阅读并同意《众信在线网站服务协议》", clickForToast(a, R.id.button4));
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(true);
		assertEquals("验证码错误或已过期", clickForToast(a, R.id.button4));
		// After a server refusal the form stays open rather than switching to the success panel.
		assertEquals(View.VISIBLE, a.findViewById(R.id.reginter_outerLayout).getVisibility());
	}

	@Test
	public void emptyFieldsAreRefusedAndFailedLoginsBringTheCaptchaRow() {
		Backend server = JobSupport.server();
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty user name is reported before the password is looked at.
		assertEquals("用户名不能为空", clickForToast(a, R.id.button3));
		type(a, R.id.editText1, JobSupport.LENDER);
		assertEquals("密码不能为空", clickForToast(a, R.id.button3));
		type(a, R.id.editText2, "wrong123");
		// The first two wrong passwords keep the captcha row hidden. The third shows it, so the
		// row appears on the third consecutive failure.
		for (int i = 1; i <= 2; i++) {
			assertEquals("用户名或密码错误", clickForToast(a, R.id.button3));
			assertEquals(View.GONE, a.findViewById(R.id.verfityspass).getVisibility());
		}
		assertEquals("用户名或密码错误", clickForToast(a, R.id.button3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.verfityspass).getVisibility());
		ImageView image = (ImageView) a.findViewById(R.id.image_verfitys);
		// The captcha image loads asynchronously; a BitmapDrawable marks that it has arrived.
		JobSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		type(a, R.id.editText2, JobSupport.PASSWORD);
		// This guarantees a wrong captcha even when the right password is typed.
		type(a, R.id.editText_verfity, "0000".equals(server.lastCaptcha()) ? "1111" : "0000");
		// Clearing the image lets the next wait detect a freshly loaded captcha rather than the
		// old one.
		image.setImageDrawable(null);
		assertEquals("验证码错误", clickForToast(a, R.id.button3));
		JobSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable); // each failure brings a new captcha
		// A captcha failure saves no user, even with the correct password.
		assertNull(SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(a));
		type(a, R.id.editText_verfity, server.lastCaptcha());
		assertEquals("登录成功", clickForToast(a, R.id.button3));
		assertEquals("1", SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(a).userVaild);
	}
}
