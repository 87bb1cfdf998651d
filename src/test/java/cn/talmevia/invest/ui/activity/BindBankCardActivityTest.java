package cn.talmevia.invest.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.Spinner;
import android.widget.TextView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Binding a card: the spinners show banks from the server, provinces and cities from areaconfig, and the purposes. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

	private static String shown(Spinner s) {
		return ((TextView) s.getSelectedView()).getText().toString();
	}

	@Test
	public void spinnersShowNamesNotObjects() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
		final Spinner bank = (Spinner) bind.findViewById(R.id.spinner1);
		JobSupport.waitFor(() -> bank.getAdapter() != null);
		JobSupport.settle(200);
		assertEquals("中国工商银行", shown(bank));
		assertEquals("北京", shown((Spinner) bind.findViewById(R.id.spinner2)));
		assertEquals("北京", shown((Spinner) bind.findViewById(R.id.spinner3)));
		assertEquals("双用", shown((Spinner) bind.findViewById(R.id.spinner6)));
	}
}
