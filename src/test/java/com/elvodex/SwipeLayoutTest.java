package com.elvodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows of the address, collect and bank-card lists: a swipe opens the row, a tap clicks it. */
@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

	final List<String> events = new ArrayList<String>();

	@Test
	public void swipeOpensTheRowAndTapClicksIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ListView list = new ListView(activity);
		list.setAdapter(new BaseSwipeAdapter() {
			public int getCount() { return 2; }
			public Object getItem(int p) { return p; }
			public long getItemId(int p) { return p; }
			public int getSwipeLayoutResourceId(int p) { return 0; }
			public void fillValues(int p, View v) { }
			public View generateView(int p, ViewGroup parent) {
				SwipeLayout s = new SwipeLayout(parent.getContext(), null);
				TextView menu = new TextView(parent.getContext());
				menu.setText("删除");
				s.addView(menu, new SwipeLayout.LayoutParams(200, 100));
				s.addView(new TextView(parent.getContext()), new SwipeLayout.LayoutParams(-1, 100));
				s.addSwipeListener(new SimpleSwipeListener() {
					@Override
					public void onOpen(SwipeLayout layout) {
						events.add("open " + list.getPositionForView(layout));
					}
				});
				return s;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				events.add("click " + position);
			}
		});
		activity.setContentView(list);
		idle(0);

		SwipeLayout row = (SwipeLayout) list.getChildAt(1);
		int y = row.getTop() + 50;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		for (int x = 280; x >= 100; x -= 20)
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		idle(1000);
		assertEquals(-200, row.getChildAt(1).getLeft());

		tap(list, 100, y); // closes the open row
		idle(1000);
		assertEquals(0, row.getChildAt(1).getLeft());
		tap(list, 100, list.getChildAt(0).getTop() + 50);
		assertEquals("[open 1, click 0]", events.toString());
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void tap(View v, int x, int y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	private void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle(10);
	}
}
