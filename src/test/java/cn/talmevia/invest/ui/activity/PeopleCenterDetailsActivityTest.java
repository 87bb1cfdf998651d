/*
 * Covers the account-details screen and three screens it opens: real-name verification, password
 * change and e-mail binding. Each screen is driven through its fields and submit button, and
 * success is confirmed against the server's account record through Screens.account, not only
 * through toasts. The first test reaches details from the personal centre by its started intent;
 * the second registers a new phone first so its changes start from an unverified account.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.clickForToast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static cn.talmevia.invest.ui.activity.Screens.account;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.view.View;
import backend.Backend;
import cn.beltemex.invest.model.parser.UserVerifyParser;
import cn.talmevia.invest.util.MD5;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Account details, real-name verification, change password and bind an e-mail, each from its screen. */
@RunWith(RobolectricTestRunner.class)
public class PeopleCenterDetailsActivityTest {

	@Test
	public void detailsShowTheAccountAndOpenItsScreens() throws Exception {
		JobSupport.server();
		// The server's account record is read up front so the level line can be compared against
		// the same values.
		JSONObject acc = account(JobSupport.login(JobSupport.LENDER).id);
		Activity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// The centre builds its content only after its data arrives, so the clickable view may not
		// exist at first.
		JobSupport.waitFor(() -> centre.findViewById(R.id.imageView1) != null);
		centre.findViewById(R.id.imageView1).performClick();
		Activity a = Robolectric.buildActivity(PeopleCenterDetailsActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		// Phone and ID number are masked on screen; the name is shown in full.
		assertEquals("138******00", text(a, R.id.input_phone));
		assertEquals("110101********2034", text(a, R.id.card_nums));
		assertEquals("张三", text(a, R.id.input_name));
		// The level line is built from the record's remainRank and remainexperience.
		assertEquals("距离" + acc.getString("remainRank") + "级别还差" + acc.getString("remainexperience") + "分", text(a, R.id.net_classes));
		assertEquals(View.VISIBLE, a.findViewById(R.id.text_vers).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bind_email_btn).getVisibility());
		assertEquals("您还没有设置哦~", text(a, R.id.inputs_passheader));

		ShadowActivity sa = shadowOf(a);
		// Rows and screens are paired by index. Each click starts its screen for a result, which
		// is taken off the shadow in click order.
		int[] rows = { R.id.user_verfity, R.id.bind_email_btn, R.id.update_pass_btn, R.id.btn_setpass_header,
				R.id.activity_people_center_details_rightImage };
		Class<?>[] screens = { VerifyUserActivity.class, BindEmailsActivity.class, UpdatePassActivity.class, RegisGesturePassActivity.class,
				AddressActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), sa.getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}

	@Test
	public void verifyChangePasswordAndBindEmail() throws Exception {
		Backend server = JobSupport.server();
		String phone = "13500135001";
		String id = JobSupport.register(phone).id;

		// real-name verification
		Activity v = Robolectric.buildActivity(VerifyUserActivity.class).setup().get();
		// Checks run in order: empty name, then empty ID, then ID format. A fourteen-digit number
		// is refused and the fifteen-digit one typed next is accepted.
		assertEquals("您输入的姓名不能为空", clickForToast(v, R.id.btn_onbind));
		type(v, R.id.new_pass, "赵六");
		assertEquals("您输入的身份证不能为空", clickForToast(v, R.id.btn_onbind));
		type(v, R.id.repetition, "11010119900101");
		assertEquals("身份证号码格式不正确", clickForToast(v, R.id.btn_onbind));
		// The accepted submission is made on a fresh screen.
		v = Robolectric.buildActivity(VerifyUserActivity.class).setup().get();
		type(v, R.id.new_pass, "赵六");
		type(v, R.id.repetition, "110101900101123");
		v.findViewById(R.id.btn_onbind).performClick();
		// v is reassigned, so it cannot be captured by the lambda; this effectively final copy
		// can.
		Activity verify = v;
		JobSupport.waitFor(verify::isFinishing);
		assertEquals(204, shadowOf(v).getResultCode());
		// On the server, verification sets userVaild to "1".
		assertEquals("1", account(id).getString("userVaild"));

		// change the login password: refusals, then the server checks the old one
		Activity p = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
		// Each row is old password, new password, repeat and expected toast. Empty, mismatched and
		// all-digit new passwords are refused locally; a wrong old password is refused only by the
		// server.
		String[][] forms = { { "abc123", "", "", "您输入的密码不能为空,请重新输入" }, { "abc123", "new12345", "new12346", "您输入两次的密码不一致,请重新输入" },
				{ "abc123", "12345678", "12345678", "您输入的密码格式不正确，请重新输入" }, { "abc124", "new12345", "new12345", "原密码错误" } };
		for (String[] f : forms) {
			type(p, R.id.pass, f[0]);
			type(p, R.id.new_pass, f[1]);
			type(p, R.id.repetition, f[2]);
			assertEquals(f[3], clickForToast(p, R.id.btn_onbind));
		}
		p = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
		type(p, R.id.pass, "abc123");
		type(p, R.id.new_pass, "new12345");
		type(p, R.id.repetition, "new12345");
		assertEquals("恭喜您，修改密码成功", clickForToast(p, R.id.btn_onbind));
		assertEquals(202, shadowOf(p).getResultCode());
		// The server accepting a login with the MD5 of the new password confirms the change was
		// stored.
		assertTrue(UserVerifyParser.LoginVerifyParser(JobSupport.post(NetURL.LOGIN, "userAccount=" + phone + "&userPassword=" + MD5.Md5("new12345"))));

		// bind an e-mail with the code mailed to it
		String mail = "zhao@example.com";
		BindEmailsActivity m = Robolectric.buildActivity(BindEmailsActivity.class).setup().get();
		type(m, R.id.editText1, mail);
		m.findViewById(R.id.button1).performClick();
		// the send's reply has reached the screen (its countdown is set) before the bind, since both replies share one handler
		JobSupport.waitFor(() -> m.handlers_captcha.hasCallbacks(m.runnable));
		// Idling ninety-five seconds outlasts the ninety-second wait, so the label returns to its
		// send text.
		Screens.idle(95000); // the 90-second wait runs out
		assertEquals("发送验证码", text(m, R.id.dates));
		m.findViewById(R.id.button1).performClick(); // a second code, after the wait: the wait starts over
		JobSupport.waitFor(() -> m.handlers_captcha.hasCallbacks(m.runnable));
		Screens.idle(1000);
		// One second after the second send the label reads 89, counted down from 90.
		assertEquals(" 已发送 89", text(m, R.id.dates));
		// The code sent to the address is read from the server.
		type(m, R.id.editText12, server.lastCode(mail));
		assertEquals("绑定成功", clickForToast(m, R.id.btn_onbind));
		assertEquals(200, shadowOf(m).getResultCode());
		JSONObject acc = account(id);
		assertEquals(mail, acc.getString("userEmail"));
		// Binding also sets the account's userStatus to "1".
		assertEquals("1", acc.getString("userStatus"));
	}
}
