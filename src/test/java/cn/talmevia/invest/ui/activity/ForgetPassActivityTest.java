/*
 * Walks the forgotten-password flow: an SMS code is sent to the phone, the code is checked by the
 * server, and the user then sets a new password on the screen that follows. The happy path ends by
 * logging in with the new password's MD5. refusals runs through the toasts each screen shows for
 * bad input. Every step depends on the send's reply having reached the screen before the code is
 * submitted.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.clickForToast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import backend.Backend;
import cn.beltemex.invest.model.parser.UserVerifyParser;
import cn.talmevia.invest.util.MD5;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Forgot password: SMS code for the phone, checked by the server, then a new password for that user. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		Backend server = JobSupport.server();
		ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		type(a, R.id.editText1, JobSupport.LENDER);
		a.findViewById(R.id.button1).performClick();
		// the send's reply has reached the screen (its countdown is set) before the code goes, since both replies share one handler
		JobSupport.waitFor(() -> a.handlers_captcha.hasCallbacks(a.runnable));
		// The backend remembers the code it issued, so the real one is typed.
		type(a, R.id.editText12, server.lastCode(JobSupport.LENDER));
		a.findViewById(R.id.btn_onbind).performClick();
		// A code that checks out closes this screen and starts the new-password screen.
		JobSupport.waitFor(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginUpdatePassActivity.class.getName(), next.getComponent().getClassName());

		Activity b = Robolectric.buildActivity(LoginUpdatePassActivity.class, next).setup().get();
		type(b, R.id.new_pass, "newpass9");
		type(b, R.id.repetition, "newpass9");
		assertEquals("恭喜您，密码修改成功", clickForToast(b, R.id.btn_onbind));
		assertTrue(b.isFinishing());
		// The login request takes the MD5 of the password, so logging in with the new one proves
		// it was stored.
		assertTrue(UserVerifyParser.LoginVerifyParser(
				JobSupport.post(NetURL.LOGIN, "userAccount=" + JobSupport.LENDER + "&userPassword=" + MD5.Md5("newpass9"))));
	}

	@Test
	public void refusals() {
		Backend server = JobSupport.server();
		ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		// The empty phone is reported first, even on the confirm button.
		assertEquals("手机号码不能为空", clickForToast(a, R.id.btn_onbind));
		// Ten digits, one short, so the send is refused.
		type(a, R.id.editText1, "1380013800");
		assertEquals("您输入的手机号码不正确，请重新输入", clickForToast(a, R.id.button1));
		assertEquals("验证码不能为空", clickForToast(a, R.id.btn_onbind));
		type(a, R.id.editText1, "13600136000");
		// A well-formed number the server does not know.
		assertEquals("该手机号未注册", clickForToast(a, R.id.button1));
		type(a, R.id.editText1, JobSupport.LENDER);
		a.findViewById(R.id.button1).performClick();
		// the send's reply has reached the screen (its countdown is set) before the code goes, since both replies share one handler
		JobSupport.waitFor(() -> a.handlers_captcha.hasCallbacks(a.runnable));
		// The code chosen always differs from the issued one, so it is sure to be refused.
		type(a, R.id.editText12, "123456".equals(server.lastCode(JobSupport.LENDER)) ? "654321" : "123456");
		assertEquals("验证码错误或已过期", clickForToast(a, R.id.btn_onbind));

		// The name extra only has to be present; every form below is refused before any request is
		// made.
		Activity b = Robolectric.buildActivity(LoginUpdatePassActivity.class, new Intent().putExtra("name", "1")).setup().get();
		String[][] forms = {{"", "", "您输入的密码不能为空,请重新输入"}, {"newpass9", "newpass8", "您输入两次的密码不一致,请重新输入"},
				{"newpass", "newpass", "您输入的密码格式不正确，请重新输入"}};
		for (String[] f : forms) {
			type(b, R.id.new_pass, f[0]);
			type(b, R.id.repetition, f[1]);
			assertEquals(f[2], clickForToast(b, R.id.btn_onbind));
		}
	}
}
