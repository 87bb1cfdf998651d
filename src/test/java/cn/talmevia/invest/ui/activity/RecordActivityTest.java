package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Coin record: this week's coins per source, and every coin booking. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aSignInShowsInTheWeekAndTheHistory() throws Exception {
		JobSupport.server();
		AppUserVo user = JobSupport.login(JobSupport.LENDER);
		JobSupport.post(NetURL.SINGEIN_AFTER, "userId=" + user.id + "&getcoin=1");
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		final ListView week = (ListView) record.findViewById(R.id.coin_record_one_listView);
		ListView history = (ListView) record.findViewById(R.id.coin_record_two_listView);
		JobSupport.waitFor(() -> week.getAdapter() != null);

		View signIns = week.getAdapter().getView(0, null, week);
		assertEquals("签到", text(signIns, R.id.coid_record_item_tv2));
		assertEquals("1", text(signIns, R.id.coid_record_item_tv3));
		assertEquals(11, text(signIns, R.id.coid_record_item_tv1).length()); // "MM.dd-MM.dd"
		assertEquals(1, history.getAdapter().getCount());
		View booking = history.getAdapter().getView(0, null, history);
		assertEquals("签到", text(booking, R.id.coid_record_item2_tv1));
		assertEquals("1", text(booking, R.id.coid_record_item2_tv2));
	}
}
