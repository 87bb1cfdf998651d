/*
 * Helpers the job tests share around the backend replacement. server() reseeds it. login and
 * register post the app's own forms to it over HTTP and leave the user stored in the app's
 * preferences. waitFor and settle pump Robolectric's main looper in real time, because the app's
 * HTTP answers are handled there.
 */
package com.talmevia.invest;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;
import backend.Backend;
import cn.beltemex.invest.model.parser.UserVerifyParser;
import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.MD5;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.SharedPreferencesUtil;

/** What the job tests share: the backend replacement, a logged-in user, and waiting for answers. */
public final class JobSupport {
	/** The seed lender (stubs/server/seed.json). */
	public static final String LENDER = "13800138000";
	/**
	 * Plain password of the seed lender and of users made by register. login sends its MD5, while
	 * register sends the plain text.
	 */
	public static final String PASSWORD = "abc123";

	/** The backend replacement, reseeded. */
	public static Backend server() {
		Backend b = Backend.get();
		// The reset comes before the return, so the caller starts from the seed data and not from
		// what earlier tests left behind.
		b.reset();
		return b;
	}

	/** Runs the main looper, where the app's HTTP answers arrive, until cond holds (at most 15 s). */
	public static void waitFor(BooleanSupplier cond) {
		// The 15 s limit is wall-clock time, not Robolectric's clock.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle() runs every task already queued on the main looper, answer callbacks included,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			try {
				// The short sleep lets the request threads make progress before the next idle
				// pass.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// On interrupt the method returns without checking cond and without the timeout
				// error.
				return;
			}
		}
		// Reached only when cond stayed false for the whole 15 s.
		throw new AssertionError("timed out waiting");
	}

	/** Lets the main looper run for about ms of real time, so that pending requests finish. */
	public static void settle(long ms) {
		// Unlike waitFor, there is no condition, so it always spends the full ms. An ms of 0 or
		// less returns at once without idling.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Logs in at the server and stores the user the way LoginActivity does on success. */
	public static AppUserVo login(String phone) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Only the account is URL-encoded, since the hex MD5 needs no encoding.
		String answer = post(NetURL.LOGIN, "userAccount=" + URLEncoder.encode(phone, "UTF-8") + "&userPassword=" + MD5.Md5(PASSWORD));
		if (!UserVerifyParser.LoginVerifyParser(answer))
			throw new AssertionError(answer);
		String[] ids = UserVerifyParser.getDloginInfos(answer, app);
		AppUserVo user = new AppUserVo();
		user.id = ids[2];
		user.userVaild = ids[0];
		user.userType = ids[3];
		// Both the flag and the user are written, so code that reads the login state from
		// SharedPreferencesUtil finds this user.
		SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("true", app);
		SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(user, app);
		return user;
	}

	/** Registers a new lender (not yet verified) at the server with the SMS code it sends, and logs in as him. */
	public static AppUserVo register(String phone) throws Exception {
		// Neither answer is checked here. If registering fails, the login below throws
		// AssertionError carrying the server's answer.
		post(NetURL.PHONENUM, "userMobile=" + phone);
		// lastCode reads the code the backend recorded for this phone, in place of an SMS.
		post(NetURL.REGISTER, "userMobile=" + phone + "&userPassword=" + PASSWORD + "&repassword=" + PASSWORD + "&captcha=" + Backend.get().lastCode(phone));
		return login(phone);
	}

	/** A form POST to the server, as the app's client sends it; returns the body. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST once the body is written.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// The \A delimiter makes next() return the whole stream as one token, and an empty body
		// has no token, so it gives "". A status of 400 or above makes getInputStream throw
		// IOException, which reaches the caller.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
