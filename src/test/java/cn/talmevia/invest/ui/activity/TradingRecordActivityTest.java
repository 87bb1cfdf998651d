package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevia.invest.R;

/** Transaction records: the month grid of a year page and the type menu that slides out. */
@RunWith(RobolectricTestRunner.class)
public class TradingRecordActivityTest {
	private TradingRecordActivity records;

	@Before
	public void setUp() {
		records = Robolectric.buildActivity(TradingRecordActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTappedMonthIsTheOneOkShows() {
		records.findViewById(R.id.relativeLayout2).performClick(); // opens the month panel
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) records.findViewById(R.id.pager);
		GridView months = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0); // the fragment's view, wrapped by the library
		assertEquals(12, months.getCount());
		int now = Calendar.getInstance().get(Calendar.MONTH), pick = (now + 6) % 12;
		months.performItemClick(months.getChildAt(pick), pick, 0);
		assertEquals("" + (pick + 1), records.mTradingDateMonth);
		// the mark moves from wherever it was to the tapped month
		assertNotNull(months.getChildAt(pick).findViewById(R.id.tvtext).getBackground());
		assertNull(months.getChildAt(now).findViewById(R.id.tvtext).getBackground());

		records.findViewById(R.id.button5).performClick();
		assertEquals("" + (pick + 1), ((TextView) records.findViewById(R.id.month)).getText().toString());
	}

	@Test
	public void theTypeMenuMovesItsMarkToTheTappedRow() {
		ListView menu = (ListView) records.findViewById(R.id.right_listview);
		assertEquals(19, menu.getCount());
		TextView recharge = (TextView) menu.getChildAt(1).findViewById(R.id.textView1);
		TextView withdraw = (TextView) menu.getChildAt(2).findViewById(R.id.textView1);
		assertEquals("充值", recharge.getText().toString());
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertNotNull(recharge.getBackground());
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertNull(recharge.getBackground());
		assertNotNull(withdraw.getBackground());
	}
}
