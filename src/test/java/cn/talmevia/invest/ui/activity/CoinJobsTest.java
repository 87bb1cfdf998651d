/*
 * Covers the coin features against the app's backend: shaking the home screen for prizes until no
 * chances are left, exchanging coins for shake chances, and the once-a-day sign-in. Before each
 * test, start sets up a server and logs in the seed lender. The checks compare what the screens
 * show with what ask reads straight from the server through coins and chances. Asynchronous
 * screens are awaited with JobSupport.waitFor. The exception is a handler message that must be
 * seen before the main looper handles it, which is what until is for. shake supplies the sensor
 * input and popup reads the prize window.
 */
package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import backend.Backend;

import org.json.JSONObject;

import cn.talmevia.invest.util.NetURL;

import com.lee.wheel.widget.WheelView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseApplication;

/** Coin jobs: shake for a prize, exchange coins for chances, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
	@Before
	public void start() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
	}

	/** The server's answer to one of the app's own endpoints, asked for the seed lender. */
	static JSONObject ask(String url) {
		try {
			// Any failure, from the request or from parsing its answer, becomes an AssertionError
			// that carries the cause, so callers need no throws clause and the test fails at that
			// point.
			return new JSONObject(JobSupport.post(url, "userId=1"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int coins() {
		// optInt gives 0 when unusedCoin is missing, but a missing jsonData object makes
		// optJSONObject return null, and the call fails with a NullPointerException.
		return ask(NetURL.COIN_KAN).optJSONObject("jsonData").optInt("unusedCoin");
	}

	static int chances() {
		// The shake count the server holds for the user; the home screen's 可摇N次 line is checked
		// against it.
		return ask(NetURL.MAIN).optJSONObject("data").optInt("lotteryNum");
	}

	@org.junit.Test
	public void shakeSpendsAChanceAndShowsThePrizeUntilNoneAreLeft() throws Exception {
		// The accelerometer is added to the shadow SensorManager before the activity is set up, so
		// the screen finds a sensor to listen to when it registers.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		ActivityController<NMainActivity> c = Robolectric.buildActivity(NMainActivity.class).setup();
		NMainActivity home = c.get();
		assertNotNull(((ImageView) home.findViewById(R.id.main_background)).getDrawable());
		final TextView line = (TextView) home.findViewById(R.id.textView336);
		// The seed lender starts with 2 chances.
		JobSupport.waitFor(() -> line.getText().toString().startsWith("可摇2次"));
		// a shake whose request fails spends nothing, and the next shakes ask again
		Backend.get().failNext(NetURL.YAO);
		shake(sm, acc);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		Screens.idle(3000);
		// The old toast is cleared so that the loop runs until a new toast appears, which happens
		// only when chances have run out.
		ShadowToast.reset();
		while (ShadowToast.getTextOfLatestToast() == null) {
			// Chances and coins are read before each shake so that the result can be checked as a
			// difference.
			int chances = chances(), coins = coins();
			shake(sm, acc);
			// Either a toast, meaning no chance was left, or a new popup showing the prize;
			// popup() is null-checked because no window may exist yet.
			JobSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || popup() != null && popup().isShowing());
			if (ShadowToast.getTextOfLatestToast() != null)
				break;
			Screens.idle(3000); // the shake animation runs to its last stage, the frame animation
			View shown = popup().getContentView();
			// The popup for a further chance has this view: the shake is given back, so the count
			// stays the same.
			if (shown.findViewById(R.id.prize_oneCount_tv) != null) // one more chance
				assertEquals(chances, chances());
			else {
				assertEquals(chances - 1, chances());
				String text = ((TextView) shown.findViewById(R.id.prize_coin_TextView2)).getText().toString();
				// The thanks popup wins nothing; otherwise every non-digit is stripped from the
				// prize text, so a text holding the digits 1 and 0 reads as a win of 10.
				int won = shown.findViewById(R.id.prize_thanks) != null ? 0 : Integer.parseInt(text.replaceAll("\\D", ""));
				if (won == 0)
					assertEquals("您还有  " + (chances - 1) + " 次机会 ", text);
				assertEquals(coins + won, coins());
			}
			// The home line has to catch up with the server's new count before the next shake.
			final String left = "可摇" + chances() + "次";
			JobSupport.waitFor(() -> line.getText().toString().startsWith(left));
			// Dismissing the window means the next pass's isShowing check can only be met by a new
			// popup.
			popup().dismiss();
		}
		assertEquals("您的摇奖次数已用完", ShadowToast.getTextOfLatestToast());
		assertEquals(0, chances());
		// back twice leaves the home screen
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back is not enough; only the second one finishes the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		// Takes the activity through the rest of its lifecycle once the checks are done.
		c.pause().stop().destroy();
	}

	@org.junit.Test
	public void exchangeBuysChancesForTenCoinsEach() throws Exception {
		WheelViewTimeActivity a = Robolectric.buildActivity(WheelViewTimeActivity.class).setup().get();
		final TextView coins = (TextView) a.findViewById(R.id.coin_kan_number_Tv), line = (TextView) a.findViewById(R.id.yao_TV);
		// With 25 coins at 10 coins a chance, 2 chances can be bought.
		JobSupport.waitFor(() -> line.getText().toString().equals("可兑摇一摇 2次"));
		assertEquals("25", coins.getText().toString());
		((WheelView) a.findViewById(R.id.wheel1)).setSelection(1, true); // two chances
		// Wheel index 1 stands for two chances, so the exchange costs 20 and leaves 25 − 20 = 5.
		a.findViewById(R.id.exchange_BT).performClick();
		JobSupport.waitFor(() -> coins.getText().toString().equals("5"));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("可兑摇一摇 0次", line.getText().toString());
		// The 2 chances the lender starts with plus the 2 just bought.
		assertEquals(4, chances());
		// too few coins now: the screen refuses
		a.findViewById(R.id.exchange_BT).performClick();
		// With 5 coins, fewer than the 10 a chance costs, the screen refuses without asking the
		// server, and the server's count stays at 5.
		assertEquals("亲，众信币不足,无法进行兑换哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(5, coins());
	}

	@org.junit.Test
	public void signInOnceADayStampsAndAddsCoins() throws Exception {
		// the home screen builds the stamp's pixel table from pressed_bg; its sign-in icon opens the screen
		NMainActivity home = Robolectric.buildActivity(NMainActivity.class).setup().get();
		// The pixel table has to exist before the sign-in screen can paint its stamp.
		JobSupport.waitFor(() -> BaseApplication.getInstance().mPxArrays != null);
		home.findViewById(R.id.returns).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		SignInActivity a = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
		final TextView up = (TextView) a.findViewById(R.id.signIns2), down = (TextView) a.findViewById(R.id.signIns3);
		JobSupport.waitFor(() -> down.getText().toString().equals("立即签到可获   1   众信币"));
		assertEquals("连续签到   0   天", up.getText().toString());
		// press and hold: the stamp is painted row by row, then the status is read again and the result opens
		View pad = a.findViewById(R.id.myRelative);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// until is used here, not waitFor, so that the message is seen still queued rather than
		// handled; idling the looper after it runs the painting.
		until(() -> a.hadnler.hasMessages(1)); // held long enough: the painting starts
		shadowOf(Looper.getMainLooper()).idle();
		until(() -> a.handler_setText.hasMessages(1)); // painted: the status is to be read again
		Bitmap stamp = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.initImage)).getDrawable()).getBitmap();
		// A fully opaque corner pixel shows that the stamp was painted.
		assertEquals(0xff, Color.alpha(stamp.getPixel(0, 0)));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)); // lifted before the answer
		JobSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = shadowOf(a).getNextStartedActivity();
		SignInOkActivity ok = Robolectric.buildActivity(SignInOkActivity.class, result).setup().get();
		assertEquals("获得1个众信币", ((TextView) ok.findViewById(R.id.textView2)).getText().toString());
		assertEquals("连续签到   1   天", ((TextView) ok.findViewById(R.id.input_up_text)).getText().toString());
		// 25 coins to begin with, plus the 1 the sign-in gives.
		JobSupport.waitFor(() -> coins() == 26);

		// a second time the same day: the screen says so, and the server refuses the sign-in
		SignInActivity again = Robolectric.buildActivity(SignInActivity.class, open).setup().get();
		final TextView text = (TextView) again.findViewById(R.id.signIns2);
		JobSupport.waitFor(() -> text.getText().toString().equals("亲，您今天已经签过啦"));
		// Opening the result screen again with the same intent asks the server to sign in a second
		// time, which it refuses; the coins stay at 26.
		Robolectric.buildActivity(SignInOkActivity.class, result).setup();
		JobSupport.waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(26, coins());
	}

	/** Waits, without running the main looper, until cond holds (at most 15 s). */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// The condition is checked before each 5 ms sleep, so a condition that already holds
		// returns at once; after 15 s the wait fails.
		for (long end = System.currentTimeMillis() + 15000; !cond.getAsBoolean(); Thread.sleep(5))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
	}

	/** A shake: the accelerometer the screen listens to reports three times gravity. */
	static void shake(SensorManager sm, Sensor acc) {
		// The values are x, y and z in m/s²; 30 on z is enough for the screen to count a shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {0, 0, 30}).build());
	}

	static PopupWindow popup() {
		// Returns null while no popup window has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
