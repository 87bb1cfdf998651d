/*
 * Three withdrawal flows against the test server, with the lender logged in as user 1. The first
 * binds two cards, opens the records screen, and follows withdraw to the amount screen and its
 * card chooser. It applies for 1000, then checks the record and both balances after resuming. The
 * second pages the record list past a server failure and an offline moment, showing the failed
 * page is the one retried. The third feeds the amount field bad values one at a time. It then
 * opens the screen as a user without a card and as an unverified user.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.rows;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static cn.talmevia.invest.ui.activity.Screens.toast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.talmevia.invest.entity.WithdrawlVo;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Withdraw (提现): the records screen, the card and balance, the application and what it does to the balance. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {
	@org.junit.Test
	public void withdrawToTheBoundCard() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		// Of the two cards, only the first one, ending 0123, is shown on the amount screen and
		// marked in the chooser.
		Screens.bindAtServer("1", "张三", "6222021234567890123", "1");
		Screens.bindAtServer("1", "张三", "6222029876543210987", "0");
		ActivityController<PayPeopleFragmentActivity> pay = Screens.open(PayPeopleFragmentActivity.class, new Intent().putExtra("info", 1));
		// mIntArrays is set once the screen's data has arrived, so it is used as the ready signal
		// before the balance fields are read.
		JobSupport.waitFor(() -> pay.get().mIntArrays != null);
		assertEquals("￥73,680.91", pay.get().mTxtKy.getText().toString());
		assertEquals("￥0.00", pay.get().mTxtTx.getText().toString());

		pay.get().findViewById(R.id.btn_getamts).performClick();
		// next() pauses the records screen here, which is why it is resumed after the application.
		ActivityController<WithdrawAmtActivity> draw = Screens.next(pay, WithdrawAmtActivity.class);
		JobSupport.waitFor(() -> text(draw.get(), R.id.card_name).equals("中国工商银行"));
		assertEquals("尾号0123", text(draw.get(), R.id.textView2));
		assertEquals("可用余额￥73680.91", ((TextView) draw.get().findViewById(R.id.hint_Text)).getHint().toString());
		draw.get().findViewById(R.id.btn_selecbank).performClick();
		Intent choose = shadowOf(draw.get()).getNextStartedActivity();
		assertEquals(SelectBindCarByWithdrawActivity.class.getName(), choose.getComponent().getClassName());
		// The chooser is given the current card's bankId, the same first card that cardId returns.
		assertEquals(Screens.cardId("1"), choose.getStringExtra("bankId"));
		SelectBindCarByWithdrawActivity cards = Screens.open(SelectBindCarByWithdrawActivity.class, choose).get();
		assertEquals("选择银行卡", text(cards, R.id.textView1));
		ListView l = (ListView) cards.findViewById(R.id.listView1);
		JobSupport.waitFor(() -> l.getAdapter().getCount() == 2); // both cards, the withdrawal's marked
		for (int i = 0; i < 2; i++) {
			View card = l.getAdapter().getView(i, null, l);
			// Only the row ending 0123 shows the mark; the other row hides it with GONE.
			assertEquals(text(card, R.id.wei_hao).equals("尾号0123") ? View.VISIBLE : View.GONE, card.findViewById(R.id.imageView2).getVisibility());
		}

		type(draw.get(), R.id.hint_Text, "1000");
		draw.get().findViewById(R.id.btn_getamts).performClick();
		// The amount screen finishes once the server accepts, and the success toast is read after
		// that.
		JobSupport.waitFor(() -> draw.get().isFinishing());
		assertEquals("恭喜您，申请提现成功！", toast());
		pay.resume(); // reloads the records, the application having been made
		// The first row's type is checked instead of the count, so the wait ends on the withdrawal
		// record itself.
		JobSupport.waitFor(() -> rows((ListView) pay.get().findViewById(R.id.listviews_infos)).getItem(0) instanceof WithdrawlVo);
		View row = rows((ListView) pay.get().findViewById(R.id.listviews_infos)).getView(0, null, null);
		assertEquals("已放款", ((TextView) row.findViewById(R.id.ing_Text)).getText().toString());
		assertEquals("￥1,000.00", ((TextView) row.findViewById(R.id.get_amt)).getText().toString());
		assertEquals("￥995.00", ((TextView) row.findViewById(R.id.ss)).getText().toString()); // 5 yuan fee: the lender has invested
		// 73,680.91 − 1,000.00 = 72,680.91 is left available, and 1,000.00 is now shown as
		// withdrawn.
		assertEquals("￥72,680.91", pay.get().mTxtKy.getText().toString());
		assertEquals("￥1,000.00", pay.get().mTxtTx.getText().toString());
	}

	@org.junit.Test
	public void recordsPageOnAfterALoadMoreFailedOrOffline() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		Screens.bindAtServer("1", "张三", "6222021234567890123", "1");
		// Eleven withdrawals of 50 make one full page of ten plus one row on a second page.
		for (int i = 0; i < 11; i++)
			JobSupport.post(NetURL.APIKEY_WITHDRAW, "userId=1&bankId=" + Screens.cardId("1") + "&wtdAmt=50");
		ActivityController<PayPeopleFragmentActivity> pay = Screens.open(PayPeopleFragmentActivity.class, new Intent().putExtra("info", 1));
		XListView l = (XListView) pay.get().findViewById(R.id.listviews_infos);
		JobSupport.waitFor(() -> rows(l) != null && rows(l).getCount() == 10);
		// Only the next records request fails, so the first load-more shows the server error
		// toast.
		Backend.get().failNext(NetURL.PUY_DECORD);
		InvestListJobTest.more(l);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(toast()));
		ConnectivityManager cm = (ConnectivityManager) pay.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, the screen refuses with a toast of its own, which is asserted
		// straight after the attempt.
		shadowOf(cm).setActiveNetworkInfo(null);
		InvestListJobTest.more(l);
		assertEquals("网络异常，请检查网络", toast());
		// The saved network is restored so the next load goes through.
		shadowOf(cm).setActiveNetworkInfo(net);
		InvestListJobTest.more(l); // the page that failed, not the one after it
		// Eleven rows, the first ten plus the last one, show that page two is the page that was
		// loaded.
		JobSupport.waitFor(() -> rows(l).getCount() == 11);
	}

	@org.junit.Test
	public void withdrawRefusals() throws Exception {
		JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		Screens.bindAtServer("1", "张三", "6222021234567890123", "1");
		JobSupport.post(NetURL.APIKEY_WITHDRAW, "userId=1&bankId=" + Screens.cardId("1") + "&wtdAmt=40000"); // 33,680.91 left
		ActivityController<WithdrawAmtActivity> draw = Screens.open(WithdrawAmtActivity.class, null);
		JobSupport.waitFor(() -> text(draw.get(), R.id.card_name).equals("中国工商银行"));
		View submit = draw.get().findViewById(R.id.btn_getamts);
		submit.performClick();
		// An empty field, a lone point, and 49.99 just under the 50 minimum are each refused with
		// a toast asserted straight after the click.
		assertEquals("您输入的提现金额不能为空", toast());
		type(draw.get(), R.id.hint_Text, ".");
		submit.performClick();
		assertEquals("金额格式不正确", toast());
		type(draw.get(), R.id.hint_Text, "49.99");
		submit.performClick();
		assertEquals("提现金额最少是50元", toast());
		// 40000 passes the screen's own checks but is more than the 33,680.91 left, so the balance
		// refusal is waited for.
		type(draw.get(), R.id.hint_Text, "40000");
		submit.performClick();
		JobSupport.waitFor(() -> "余额不足，暂时不能提现哦~".equals(toast()));
		// 60.125 has three decimal places; its format refusal is also waited for, as in the
		// balance case.
		type(draw.get(), R.id.hint_Text, "60.125");
		submit.performClick();
		JobSupport.waitFor(() -> "金额格式不正确".equals(toast()));
		// None of the refusals finished the screen.
		assertFalse(draw.get().isFinishing());

		// without a card: the screen offers to bind one
		JobSupport.login("13700137000");
		// The new login has no bound card, so the screen shows add_bankcard, and tapping it starts
		// BindBankCardActivity.
		ActivityController<WithdrawAmtActivity> none = Screens.open(WithdrawAmtActivity.class, null);
		JobSupport.waitFor(() -> none.get().findViewById(R.id.add_bankcard) != null);
		none.get().findViewById(R.id.add_bankcard).performClick();
		assertEquals(BindBankCardActivity.class.getName(), shadowOf(none.get()).getNextStartedActivity().getComponent().getClassName());

		// a user not yet verified is sent to verification
		JobSupport.register("13600136000");
		// A newly registered user also gets add_bankcard, but tapping submit sends them to
		// VerifyUserActivity.
		ActivityController<WithdrawAmtActivity> fresh = Screens.open(WithdrawAmtActivity.class, null);
		JobSupport.waitFor(() -> fresh.get().findViewById(R.id.add_bankcard) != null);
		fresh.get().findViewById(R.id.btn_getamts).performClick();
		assertEquals(VerifyUserActivity.class.getName(), shadowOf(fresh.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
