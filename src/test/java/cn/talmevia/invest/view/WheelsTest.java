package cn.talmevia.invest.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.talmevia.invest.ui.adapter.ArrayWheelAdapter;
import cn.talmevia.invest.ui.adapter.OnWheelChangedListener;

import com.talmevia.invest.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wheels behind the calculator's period, the address's area and the repayment period. */
@RunWith(RobolectricTestRunner.class)
public class WheelsTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<String> events = new ArrayList<String>();

	@Test
	public void calculatorPickerTakesTheRowTheWheelStopsOn() {
		CityPicker picker = new CityPicker(activity);
		picker.onFinishInflate();
		picker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
			public void selected(boolean selected) {
				events.add("selected");
			}
		});
		ArrayList<String> periods = new ArrayList<String>();
		for (int i = 1; i < 25; i++)
			periods.add("" + i);
		picker.setData(periods, null, "1", 0, null);
		show(picker);
		drag(picker.findViewById(R.id.counys), 2 * dp(40));
		assertEquals("4", picker.getStrings());
		assertEquals("[selected]", events.toString());
	}

	@Test
	public void areaPickerFillsCitiesAndDistrictsOfTheChosenProvince() {
		CityPicker1 picker = new CityPicker1(activity, null);
		picker.onFinishInflate();
		show(picker);
		assertEquals("北京东城区", picker.getCity_string());
		drag(picker.provincePicker, 3 * dp(40));
		assertEquals("广东省广州市越秀区", picker.getCity_string());
		drag(picker.cityPicker, dp(40));
		assertEquals("深圳市", picker.cityPicker.getSelectedText());
		assertEquals("福田区", picker.counyPicker.getSelectedText());
	}

	@Test
	public void repaymentWheelTellsTheCallerWhenItStops() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				events.add("message " + msg.arg1);
			}
		};
		WheelView wheel = new WheelView(activity, handler, true);
		wheel.setVisibleItems(5);
		wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] { "第1期", "第2期", "第3期", "第4期" }));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add(oldValue + "->" + newValue);
			}
		});
		show(wheel);
		drag(wheel, 2 * dp(36));
		assertEquals("[0->1, 1->2, message 2]", events.toString());
	}

	private int dp(int v) {
		return Math.round(v * activity.getResources().getDisplayMetrics().density);
	}

	private void show(View v) {
		activity.setContentView(v);
		idle(0);
	}

	/** Drags the view's content up by dy pixels, holds still, lifts and lets it settle. */
	private void drag(View v, int dy) {
		int x = v.getWidth() / 2, y = v.getHeight() - 2;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int d = 8; d < dy; d += 8)
			touch(v, MotionEvent.ACTION_MOVE, x, y - d);
		touch(v, MotionEvent.ACTION_MOVE, x, y - dy);
		idle(300);
		touch(v, MotionEvent.ACTION_MOVE, x, y - dy);
		touch(v, MotionEvent.ACTION_UP, x, y - dy);
		idle(2000);
	}

	private void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle(16);
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
