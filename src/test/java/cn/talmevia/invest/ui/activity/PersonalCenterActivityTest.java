/*
 * Opens the personal centre for the seeded lender and compares its figures with the server's
 * account record, formatted as the screen formats them. It checks where the balance ring starts by
 * drawing it into a bitmap. It then walks the avatar flow, pick then crop then upload, by feeding
 * results back through the activity's shadow, and checks which screen each tile starts.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import cn.talmevia.invest.util.CommonUtils;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Personal centre: the lender's figures from the server, the tiles, and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	/**
	 * The server's decimal string goes through BigDecimal to double and CommonUtils.getRMB, then
	 * gets the ￥ prefix, matching the screen's own formatting.
	 */
	static String rmb(JSONObject o, String key) throws Exception {
		return "￥" + CommonUtils.getRMB(new BigDecimal(o.getString(key)).doubleValue());
	}

	@Test
	public void figuresTilesAndAvatar() throws Exception {
		JobSupport.server();
		String id = JobSupport.login(JobSupport.LENDER).id;
		JSONObject acc = account(id);
		// a centre closed before the figures arrive is not built when they do
		Robolectric.buildActivity(PersonalCenterActivity.class).create().destroy();
		JobSupport.settle(1000);
		Activity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// The figure views exist only once the server's data has been bound.
		JobSupport.waitFor(() -> a.findViewById(R.id.textView4) != null);
		assertEquals(rmb(acc, "unlockBalance"), ((TextView) a.findViewById(R.id.textView4)).getText().toString());
		assertEquals(rmb(acc, "lockedAmt"), ((TextView) a.findViewById(R.id.textView5)).getText().toString());
		assertEquals(rmb(acc, "loanBalance"), ((TextView) a.findViewById(R.id.textView2)).getText().toString());
		assertEquals(acc.getString("rank"), ((TextView) a.findViewById(R.id.jibie)).getText().toString());
		assertEquals(acc.getString("userAccount"), ((TextView) a.findViewById(R.id.user_name)).getText().toString());
		// the ring starts at twelve o'clock with the available balance's colour
		View ring = a.findViewById(R.id.progressBarTwo);
		// The ring is drawn into a bitmap repeatedly until it is ready. A pixel 4 right of the top
		// centre and 8 down lies where the arc begins.
		JobSupport.waitFor(() -> {
			Bitmap b = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
			ring.draw(new Canvas(b));
			return b.getPixel(ring.getWidth() / 2 + 4, 8) == Color.parseColor("#01abe8");
		});

		// avatar: allowed by the server, picked, cropped, uploaded
		ShadowActivity sa = shadowOf(a);
		a.findViewById(R.id.imageView3).performClick();
		// The picker starts only after the server allows the upload, so its intent is awaited.
		JobSupport.waitFor(() -> sa.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A content URI is returned as the picked image, which makes the screen start the crop
		// step next.
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Old toasts are cleared so that waiting for a non-null toast detects the upload's result.
		ShadowToast.reset();
		// A 320×320 bitmap in the "data" extra stands as the cropped image.
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		JobSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		// The stored avatar URL contains the user id.
		assertTrue(account(id).getString("avatarUrl").contains("/app/avatar/" + id));

		// the tiles
		int[] tiles = { R.id.imageView1, R.id.returns, R.id.RMB, R.id.invest, R.id.deal, R.id.cared, R.id.get_amt, R.id.Rmbs2_RL,
				R.id.person_interact_RL, R.id.person_centent_collect, R.id.activity_RelativeLayout };
		Class<?>[] screens = { PeopleCenterDetailsActivity.class, SettingActivity.class, PayPeopleFragmentActivity.class,
				InvestManagerFragmentActivity.class, TradingRecordActivity.class, BankCarActivity.class, PayPeopleFragmentActivity.class,
				WheelViewTimeActivity.class, InteractActivity.class, OrderActivity.class, ActivityActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
		}
	}
}
