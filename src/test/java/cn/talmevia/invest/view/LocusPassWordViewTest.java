package cn.talmevia.invest.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talmevia.invest.util.SharedPreferencesUtil;

/** The gesture lock rests on: a drawn pattern gives the string that registration stores and the unlock screen compares. */
@RunWith(RobolectricTestRunner.class)
public class LocusPassWordViewTest {
	private final List<String> done = new ArrayList<String>();

	/** Drags through the given cells of the 3x3 grid (300x300 view, cells 100 px), finger up at the end. */
	private void draw(LocusPassWordView v, int... cells) {
		float x = 50 + 100 * (cells[0] % 3), y = 50 + 100 * (cells[0] / 3);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i < cells.length; i++) {
			float tx = 50 + 100 * (cells[i] % 3), ty = 50 + 100 * (cells[i] / 3);
			for (int s = 1; s <= 4; s++) {
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + (tx - x) * s / 4, y + (ty - y) * s / 4, 0));
			}
			x = tx;
			y = ty;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void registeredPatternUnlocksAndOthersCountAsErrors() {
		Context ctx = RuntimeEnvironment.getApplication();
		LocusPassWordView v = new LocusPassWordView(ctx, null);
		v.layout(0, 0, 300, 300);
		v.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			public void onComplete(String password) { done.add(password); }
		});
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstanceSharedUtils();

		// registration: the same L drawn twice, stored under the user id
		draw(v, 0, 3, 6, 7);
		v.clearPassword();
		draw(v, 0, 3, 6, 7);
		assertEquals(Arrays.asList("0367", "0367"), done);
		prefs.setHeaderPssString("u1", done.get(1) + "", ctx);

		// unlock compares a fresh drawing with the stored string; a line across 1 takes 1 along
		v.reset();
		draw(v, 0, 3, 6, 7);
		assertTrue(prefs.getHeadPssWordString("u1", ctx).equals(done.get(2)));
		draw(v, 0, 2);
		assertEquals("012", done.get(3));
		assertFalse(prefs.getHeadPssWordString("u1", ctx).equals(done.get(3)));
		v.markError();
		assertEquals(1, v.getErrorNum());

		// locked out: no more attempts reach the screen until touch is enabled again
		v.disableTouch();
		draw(v, 0, 3, 6, 7);
		assertEquals(4, done.size());
		v.enableTouch();
		draw(v, 0, 3, 6, 7);
		assertEquals(5, done.size());
	}
}
