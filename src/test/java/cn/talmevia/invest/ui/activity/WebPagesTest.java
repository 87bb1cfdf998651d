package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** The rule, agreement and about pages other screens open. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void setUp() {
		JobSupport.server();
	}

	/** Starts the screen that from asked for. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void coinRulesOpenInTheWebViewUnderTheirTitle() throws Exception {
		JobSupport.login(JobSupport.LENDER);
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		record.findViewById(R.id.texts_titles).performClick();
		WebViewActivity page = follow(record, WebViewActivity.class);
		assertEquals("众信币获取规则", title(page));
		assertEquals(NetURL.COIN_RULE, shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl());
	}

	@Test
	public void shakeRecordOpensTheShakeRules() {
		ShakeDecordActivity shakes = Robolectric.buildActivity(ShakeDecordActivity.class).setup().get();
		shakes.findViewById(R.id.headers).findViewById(R.id.texts_titles).performClick();
		ShakeToRegulationActivity rules = follow(shakes, ShakeToRegulationActivity.class);
		assertEquals(NetURL.REGULATON, shadowOf((WebView) rules.findViewById(R.id.webviews)).getLastLoadedUrl());
	}

	@Test
	public void settingsAboutShowsTheVersion() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.toSetInfos(settings.findViewById(R.id.aboust_btns));
		AboutMeActivity about = follow(settings, AboutMeActivity.class);
		assertEquals("V.1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}
}
