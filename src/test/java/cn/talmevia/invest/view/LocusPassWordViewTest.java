package cn.talmevia.invest.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.ui.activity.LoginActivity;
import cn.talmevia.invest.ui.activity.NMainActivity;
import cn.talmevia.invest.ui.fragment.AssessGestureFragment;
import cn.talmevia.invest.ui.fragment.GustureRegisterFragment;
import cn.talmevia.invest.util.SharedPreferencesUtil;

import com.talmevia.invest.R;

/** The gesture lock: the pattern drawn at registration is what the unlock screen accepts. */
@RunWith(RobolectricTestRunner.class)
public class LocusPassWordViewTest {

	/** Drags through the given cells of the 3x3 grid (view laid out 300x300, cells 100 px), finger up at the end. */
	private static void draw(Activity a, int... cells) {
		LocusPassWordView v = (LocusPassWordView) a.findViewById(R.id.mLocusPassWordView);
		v.layout(0, 0, 300, 300);
		float x = 50 + 100 * (cells[0] % 3), y = 50 + 100 * (cells[0] / 3);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i < cells.length; i++) {
			float tx = 50 + 100 * (cells[i] % 3), ty = 50 + 100 * (cells[i] / 3);
			for (int s = 1; s <= 4; s++)
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + (tx - x) * s / 4, y + (ty - y) * s / 4, 0));
			x = tx;
			y = ty;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registeredPatternUnlocksAndOthersCountAsErrors() {
		// registration after sign-up: the same L twice is stored for the new user
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.setFragmentView(new GustureRegisterFragment("u1"));
		shadowOf(Looper.getMainLooper()).idle();
		draw(login, 0, 3, 6, 7);
		draw(login, 0, 3, 6, 7);
		String stored = SharedPreferencesUtil.getInstanceSharedUtils().getHeadPssWordString("u1", login);
		assertFalse(stored.isEmpty());

		AppUserVo user = new AppUserVo();
		user.id = "u1";
		SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(user, RuntimeEnvironment.getApplication());

		// unlock: another pattern is wrong and counted
		AssessGestureFragment unlock = Robolectric.buildActivity(AssessGestureFragment.class).setup().get();
		draw(unlock, 0, 2);
		assertEquals("错误次数1次，您还有4次机会", ((TextView) unlock.findViewById(R.id.textView1)).getText().toString());
		assertNull(shadowOf(unlock).getNextStartedActivity());

		// the registered pattern opens the home screen
		draw(unlock, 0, 3, 6, 7);
		Intent next = shadowOf(unlock).getNextStartedActivity();
		assertEquals(NMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(unlock.isFinishing());
	}
}
