/*
 * Helpers shared by the job tests for moving between screens as the framework would. Under
 * Robolectric a started intent is only recorded: open builds a screen, started checks and takes
 * the intent just fired, next opens it, and back delivers a child's result to its parent. The
 * server helpers post to the app's own endpoints through JobSupport and pick fields out of the
 * JSON reply. The rest read text and toasts, type into fields, and synthesise touches, drags and
 * gesture patterns, advancing the main looper's clock so that posted work runs.
 */
package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.LocusPassWordView;

import com.talmevia.invest.JobSupport;

/** What the job tests share on the screens: going from screen to screen as the framework does, reading, typing, touching. */
final class Screens {
	/**
	 * setup() takes the screen through create, start and resume, so the returned controller holds
	 * a visible screen.
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup();
	}

	/** What from has just started, which must be the screen c. */
	static Intent started(Activity from, Class<?> c) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken only once. If nothing was started, the next line fails with a
		// NullPointerException rather than an assertion.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The screen that from has just started, built and set up. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		return open(c, started(from, c)).get();
	}

	/** The screen that from has just started, opened over from, which pauses. */
	static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> c) {
		// The parent is paused before the child is built, as when one screen covers another.
		Intent i = started(from.get(), c);
		from.pause();
		return open(c, i);
	}

	/** child has finished: its result goes back to from (which started it for a result), which resumes. */
	static void back(ActivityController<?> from, ActivityController<?> child) {
		ShadowActivity s = shadowOf(child.get());
		// The result is keyed by the child's own intent, which Robolectric matches to the parent's
		// startActivityForResult. The parent resumes only afterwards, as onActivityResult comes
		// before onResume on a device.
		shadowOf(from.get()).receiveResult(child.get().getIntent(), s.getResultCode(), s.getResultIntent());
		from.resume();
	}

	/** The user's account as lender/accountdetail gives it. */
	static JSONObject account(String userId) throws Exception {
		// Only the jsonData object of the reply is returned; a reply without it throws
		// JSONException.
		return new JSONObject(JobSupport.post(NetURL.GET_PEOPLE_INFO, "userId=" + userId)).getJSONObject("jsonData");
	}

	/** A card bound through the app's own endpoint, as the bind screen sends it. */
	static void bindAtServer(String userId, String name, String no, String purpose) throws Exception {
		// The name, province, city and branch are URL-encoded because they are Chinese text. The
		// card number and purpose go in exactly as the caller passes them.
		JobSupport.post(NetURL.BIND_BANK, "userId=" + userId + "&accountName=" + URLEncoder.encode(name, "UTF-8") + "&bankAccount=" + no
				+ "&bankId=ICBC&userBankProvince=" + URLEncoder.encode("广东省", "UTF-8") + "&userBankCity=" + URLEncoder.encode("广州市", "UTF-8")
				+ "&accountBankName=" + URLEncoder.encode("广州分行", "UTF-8") + "&purpose=" + purpose);
	}

	/** The id of the user's first card, as bankcardlist gives it. */
	static String cardId(String userId) throws Exception {
		// Index 0 is taken, so with several cards the result follows the server's order. With no
		// cards, getJSONObject throws.
		return new JSONObject(JobSupport.post(NetURL.BANK_INFOS, "userId=" + userId)).getJSONObject("jsonData").getJSONArray("userBankList")
				.getJSONObject(0).getString("bankId");
	}

	/** The latest toast's text, a plain one or MyToastView's. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		String s = ShadowToast.getTextOfLatestToast();
		// getTextOfLatestToast gives null for a toast built with a custom view, so the text is
		// read from that view, which is cast to TextView.
		return s != null ? s : ((TextView) t.getView()).getText().toString();
	}

	/** Clicks the view with that id and waits for the toast it leads to. */
	static String clickForToast(Activity a, int id) {
		// Resetting first means the wait can only be ended by a toast from this click, not one
		// left over from before.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		JobSupport.waitFor(() -> toast() != null);
		return toast();
	}

	/** The list's own rows, without XListView's header and footer. */
	static ListAdapter rows(ListView l) {
		ListAdapter a = l.getAdapter();
		// XListView's adapter is a HeaderViewListAdapter whose count includes the header and
		// footer. Unwrapping it makes counts and positions match the data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Lets the main looper's clock run on by ms. */
	static void idle(long ms) {
		// idleFor moves the shadow clock on and runs every main-looper task that falls due in that
		// span. idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static int dp(int v) {
		// Converts dp to px and rounds; at density 1.5, dp(10) is 15.
		return Math.round(v * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	/** One touch event on v, then a frame. */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and event time are both now. The event is recycled once dispatched, and
		// the 16 ms idle stands in for one frame.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle(16);
	}

	/** A finger drags from (x, y) to (toX, toY), holds still, lifts, and what it moved settles. */
	static void drag(View v, float x, float y, float toX, float toY) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Ten equal steps: from y 500 to y 200 the moves land at 470, 440 and so on down to 200.
		for (int i = 1; i <= 10; i++)
			touch(v, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
		// The 300 ms wait followed by a move to the same point is the hold; the 2000 ms after the
		// lift is the settling time.
		idle(300);
		touch(v, MotionEvent.ACTION_MOVE, toX, toY);
		touch(v, MotionEvent.ACTION_UP, toX, toY);
		idle(2000);
	}

	/** A finger drags v's content up by px from just above its bottom edge: a wheel turns on, a list is pulled up. */
	static void dragUp(View v, int px) {
		// The drag starts 2 px above the bottom so the down lands inside the view, and it ends px
		// higher.
		drag(v, v.getWidth() / 2, v.getHeight() - 2, v.getWidth() / 2, v.getHeight() - 2 - px);
	}

	/** Draws the pattern through the given cells (0-8, row by row) on the gesture grid. */
	static void draw(LocusPassWordView v, int... cells) {
		// The grid is taken as a centred square, three cells per side, sized by the shorter side.
		// In a 900 × 1200 view, cell is 300, left is 0 and top is 150.
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f, left = (v.getWidth() - 3 * cell) / 2, top = (v.getHeight() - 3 * cell) / 2;
		for (int i = 0; i < cells.length; i++) {
			// Cell index % 3 is the column and index / 3 is the row, and the touch aims at the
			// centre. With cell 300, cell 5 (row 1, column 2) is at x = left + 750, y = top + 450.
			float x = left + cell * (cells[i] % 3 + 0.5f), y = top + cell * (cells[i] / 3 + 0.5f);
			// The first cell is a down and the rest are moves; the last cell also gets an up at
			// the same point. The events carry time 0 and no looper time passes here, which is why
			// drawAndRead idles afterwards.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1)
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		}
	}
}
