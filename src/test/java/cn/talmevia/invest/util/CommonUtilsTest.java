package cn.talmevia.invest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/** The form rules of register, login, passwords and bank cards, the password hash, and exit. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void validatorsAcceptWhatTheirMessagesAskForAndRefuseTheRest() {
		assertTrue(CommonUtils.isPhone("13800000000"));
		assertFalse(CommonUtils.isPhone("23800000000"));
		assertFalse(CommonUtils.isPhone("1380000000"));

		assertTrue(CommonUtils.isPassWord("abc123"));
		assertTrue(CommonUtils.isPassWord("Abcdef1234567890"));
		assertFalse(CommonUtils.isPassWord("ab123"));
		assertFalse(CommonUtils.isPassWord("123456"));
		assertFalse(CommonUtils.isPassWord("abc123!"));
		assertFalse(CommonUtils.isPassWord("abcdefg12345678901"));

		assertTrue(CommonUtils.isBlankCard("622202000000000"));
		assertTrue(CommonUtils.isBlankCard("6222020000000000000000"));
		assertFalse(CommonUtils.isBlankCard("62220200000000"));
		assertFalse(CommonUtils.isBlankCard("62220200000000000000000"));

		assertTrue(CommonUtils.isCaptcha("123456"));
		assertFalse(CommonUtils.isCaptcha("12345a"));

		assertEquals("", CommonUtils.isBankName("中国银行北京分行"));
		assertFalse("".equals(CommonUtils.isBankName("Bank of China")));
		assertFalse("".equals(CommonUtils.isBankName("")));

		assertEquals("true", CommonUtils.isNull("13800000000", "abc123"));
		assertEquals("密码不能为空", CommonUtils.isNull("13800000000", ""));
		assertTrue(StringUtils.check2Password("abc123", "abc123"));
		assertFalse(StringUtils.check2Password("abc123", "abc124"));
	}

	@Test
	public void passwordsAreSentAsLowercaseMd5Hex() {
		assertEquals("e99a18c428cb38d5f260853678922e03", MD5.Md5("abc123"));
	}

	@Test
	public void exitFinishesEveryHeldActivity() {
		Activity a = Robolectric.buildActivity(Activity.class).create().get();
		Activity b = Robolectric.buildActivity(Activity.class).create().get();
		ActivityManager manager = ActivityManager.getActivityManager(a);
		manager.putActivity(a);
		manager.putActivity(b);
		manager.exit();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}
}
