package cn.talmevia.invest.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.talmevia.invest.entity.CollectPageVoTwo;
import cn.talmevia.invest.ui.activity.CollectWriteActivity;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screens rest on: a pull reaches onRefresh/onLoadMore, and a row click reaches the row the screen reads as position - 1. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private final List<String> calls = new ArrayList<String>();

	private XListView list(List<String> rows) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView lv = new XListView(activity, null);
		lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { calls.add("refresh"); }
			public void onLoadMore() { calls.add("more"); }
		});
		activity.setContentView(lv);
		shadowOf(Looper.getMainLooper()).idle();
		return lv;
	}

	private void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // let the header/footer spring back
	}

	@Test
	public void pullsReachTheListenerOnlyWhenEnabled() {
		XListView lv = list(Arrays.asList("a", "b", "c"));
		lv.setPullRefreshEnable(true);
		drag(lv, 50, 400);
		drag(lv, 400, 100); // load-more still off
		lv.setPullLoadEnable(true);
		drag(lv, 400, 100);
		assertEquals(Arrays.asList("refresh", "more"), calls);
		// a second pull while refreshing is not a new refresh; after stopRefresh it is
		drag(lv, 50, 400);
		lv.stopRefresh();
		lv.stopLoadMore();
		drag(lv, 50, 400);
		assertEquals(Arrays.asList("refresh", "more", "refresh"), calls);
	}

	@Test
	public void favouriteRowClickOpensTheClickedProject() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER); // two favourites in the seed
		CollectWriteActivity activity = Robolectric.buildActivity(CollectWriteActivity.class).setup().get();
		final XListView lv = (XListView) activity.findViewById(R.id.listViews);
		JobSupport.waitFor(() -> lv.getCount() > 2 && lv.getItemAtPosition(2) instanceof CollectPageVoTwo);
		shadowOf(Looper.getMainLooper()).idle();
		View row = lv.getChildAt(2 - lv.getFirstVisiblePosition()); // header, first, second favourite
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(((CollectPageVoTwo) lv.getItemAtPosition(2)).applyId, detail.getStringExtra("applyId"));
	}
}
