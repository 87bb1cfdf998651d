/*
 * Robolectric test that starts the fake server, logs in as the lender, opens ActivityActivity and
 * waits for its list adapter. Rows are built through getView with no convertView and checked by
 * the visibility of the banner image and the text block. Clicking the second row must start
 * WebViewActivity with the event's title and URL extras.
 */
package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** My events: the server's list, a banner or a text row each, and a tap opens the event's page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

	@Test
	public void eventsShowAndOpenTheirPage() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		ActivityActivity events = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		final ListView list = (ListView) events.findViewById(R.id.listviewActivity);
		// The list loads asynchronously, so the adapter is null until the server's answer arrives.
		JobSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// the first event has a banner, the second only its text row
		View banner = list.getAdapter().getView(0, null, list), text = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, banner.findViewById(R.id.activity_image).getVisibility());
		assertEquals(View.GONE, banner.findViewById(R.id.ll).getVisibility());
		assertEquals(View.VISIBLE, text.findViewById(R.id.ll).getVisibility());

		// This clicks the text row at position 1 with id 1; the Intent is read from the shadow
		// rather than launched.
		list.performItemClick(text, 1, 1);
		Intent page = shadowOf(events).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("摇一摇赢取众信币", page.getStringExtra("title"));
		assertEquals(NetURL.REGULATON, page.getStringExtra("url"));
	}
}
