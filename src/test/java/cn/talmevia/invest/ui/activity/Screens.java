package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;

/** What the money job tests share: going from screen to screen as the framework does, and toasts. */
final class Screens {
	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup();
	}

	/** The screen that from has just started, opened over from, which pauses. */
	static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> c) {
		Intent i = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		from.pause();
		return open(c, i);
	}

	/** child has finished: its result goes back to from (which started it for a result), which resumes. */
	static void back(ActivityController<?> from, ActivityController<?> child) {
		ShadowActivity s = shadowOf(child.get());
		shadowOf(from.get()).receiveResult(child.get().getIntent(), s.getResultCode(), s.getResultIntent());
		from.resume();
	}

	/** A card bound through the app's own endpoint, as the bind screen sends it. */
	static void bindAtServer(String userId, String name, String no, String purpose) throws Exception {
		JobSupport.post(NetURL.BIND_BANK, "userId=" + userId + "&accountName=" + URLEncoder.encode(name, "UTF-8") + "&bankAccount=" + no
				+ "&bankId=ICBC&userBankProvince=" + URLEncoder.encode("广东省", "UTF-8") + "&userBankCity=" + URLEncoder.encode("广州市", "UTF-8")
				+ "&accountBankName=" + URLEncoder.encode("广州分行", "UTF-8") + "&purpose=" + purpose);
	}

	/** The id of the user's first card, as bankcardlist gives it. */
	static String cardId(String userId) throws Exception {
		return new JSONObject(JobSupport.post(NetURL.BANK_INFOS, "userId=" + userId)).getJSONObject("jsonData").getJSONArray("userBankList")
				.getJSONObject(0).getString("bankId");
	}

	/** The latest toast's text, a plain one or MyToastView's. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		String s = ShadowToast.getTextOfLatestToast();
		return s != null ? s : ((TextView) t.getView()).getText().toString();
	}

	/** The list's own rows, without XListView's header and footer. */
	static ListAdapter rows(ListView l) {
		ListAdapter a = l.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
