/*
 * Robolectric tests for the bank-card screens, run against JobSupport's fake server. The first
 * drives the path from PersonalCenterActivity through BankCarActivity, BindBankCardActivity and
 * OnBindBankCardActivity, moving on with Screens.next and returning with Screens.back. Each step
 * is checked against the server and the latest toast. The second covers refusals: a failed bank
 * list, an unknown card, the form's field checks, the two-card limit and a borrower's unbind.
 * select and shown drive the spinners and idle the main looper so that selection callbacks run.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.Screens.text;
import static cn.talmevia.invest.ui.activity.Screens.toast;
import static cn.talmevia.invest.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import backend.Backend;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.SharedPreferencesUtil;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Bank cards (我的卡包) from the personal centre: bind, view and edit the branch, unbind with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {
	@org.junit.Test
	public void bindEditAndUnbindFromThePersonalCentre() throws Exception {
		// The server handle is kept so the SMS code it issues during unbinding can be read back.
		Backend server = JobSupport.server();
		JobSupport.login(JobSupport.LENDER);
		ActivityController<PersonalCenterActivity> pc = Screens.open(PersonalCenterActivity.class, null);
		// The personal centre must have stored the logged-in user's mobile before the card screen
		// is opened.
		JobSupport.waitFor(() -> SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(RuntimeEnvironment.getApplication()).userMobile != null);
		pc.get().findViewById(R.id.cared).performClick();
		ActivityController<BankCarActivity> cards = Screens.next(pc, BankCarActivity.class);
		JobSupport.waitFor(() -> cards.get().findViewById(R.id.add_bankcard) != null); // none bound yet

		// bind: banks from bankinfo, province and city from areaconfig, purpose 收款
		cards.get().findViewById(R.id.add_bankcard).performClick();
		ActivityController<BindBankCardActivity> bind = Screens.next(cards, BindBankCardActivity.class);
		Spinner banks = (Spinner) bind.get().findViewById(R.id.spinner1);
		// The bank spinner fills asynchronously, and a count of 14 means the server's bank list
		// has arrived.
		JobSupport.waitFor(() -> banks.getCount() == 14);
		assertEquals("张三", text(bind.get(), R.id.user__names));
		// Position 3 of the province spinner and position 1 of the purpose spinner give 广东省 and 收款
		// in the check below, with the city spinner then showing 广州市.
		select(bind.get(), R.id.spinner2, 3);
		select(bind.get(), R.id.spinner6, 1);
		// the spinners show names
		assertEquals("中国工商银行 广东省 广州市 收款", shown(bind.get(), R.id.spinner1) + " " + shown(bind.get(), R.id.spinner2) + " "
				+ shown(bind.get(), R.id.spinner3) + " " + shown(bind.get(), R.id.spinner6));
		type(bind.get(), R.id.open_blankName, "广州分行");
		type(bind.get(), R.id.blank_number, "6222021234567890123");
		bind.get().findViewById(R.id.btn_binds).performClick();
		// The bind screen finishes once the server accepts the card; Screens.back then hands
		// control back to the card list, which shows the new card.
		JobSupport.waitFor(() -> bind.get().isFinishing());
		Screens.back(cards, bind);
		ListView list = (ListView) cards.get().findViewById(R.id.listview_bankcard);
		JobSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("绑定成功", toast());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows only the last four digits of the card number.
		assertEquals("尾号0123", ((android.widget.TextView) row.findViewById(R.id.wei_hao)).getText().toString());
		// With one card bound the add control stays visible, because a second card with the other
		// purpose is allowed.
		assertEquals(View.VISIBLE, cards.get().findViewById(R.id.returns).getVisibility()); // a 付款 card may follow

		// view and edit the branch: bankdetailinfo, upbkcard
		list.performItemClick(row, 0, 0);
		ActivityController<BindBankCardActivity> edit = Screens.next(cards, BindBankCardActivity.class);
		// The edit form fills after it starts and masks all but the last four digits, so the test
		// waits for the masked text.
		JobSupport.waitFor(() -> text(edit.get(), R.id.blank_number).equals("************0123"));
		assertEquals("广东省 收款", shown(edit.get(), R.id.spinner2) + " " + shown(edit.get(), R.id.spinner6));
		// The bank cannot be changed while editing.
		assertFalse(edit.get().findViewById(R.id.spinner1).isEnabled());
		type(edit.get(), R.id.open_blankName, "天河支行");
		edit.get().findViewById(R.id.btn_binds).performClick();
		JobSupport.waitFor(() -> edit.get().isFinishing());
		assertEquals("修改成功", toast());
		cards.resume();
		// The changed branch is confirmed at the server, not only on screen.
		assertTrue(JobSupport.post(NetURL.BANK_UPDATE_INFOS, "bankId=" + Screens.cardId("1")).contains("天河支行"));

		// unbind: the code goes to the registered phone (sent under bankId), then invalidbankcard
		row.findViewById(R.id.delete).performClick();
		// The delete tap posts its work to the main looper; idling the looper lets the unbind
		// screen start before Screens.next looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<OnBindBankCardActivity> unbind = Screens.next(cards, OnBindBankCardActivity.class);
		// The unbind screen is prefilled with the lender's registered phone.
		assertEquals(JobSupport.LENDER, text(unbind.get(), R.id.editText1));
		unbind.get().findViewById(R.id.button1).performClick();
		// The code request is asynchronous; the fake server records the last code sent to that
		// phone, and the test types it back.
		JobSupport.waitFor(() -> server.lastCode(JobSupport.LENDER) != null);
		type(unbind.get(), R.id.editText12, server.lastCode(JobSupport.LENDER));
		unbind.get().findViewById(R.id.btn_onbind).performClick();
		JobSupport.waitFor(() -> unbind.get().isFinishing());
		// The unbind screen finishes with result code 30, and the list then empties.
		assertEquals(30, shadowOf(unbind.get()).getResultCode());
		Screens.back(cards, unbind);
		JobSupport.waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@org.junit.Test
	public void bindRefusalsAndWhoMayUnbind() throws Exception {
		// failNext makes the next BLANK request fail, so the first bind screen gets no bank list.
		JobSupport.server().failNext(NetURL.BLANK);
		JobSupport.login(JobSupport.LENDER);
		// no bank list (its request failed): nothing to bind to
		ActivityController<BindBankCardActivity> bare = Screens.open(BindBankCardActivity.class, null);
		JobSupport.waitFor(() -> "网络异常，请稍后再试".equals(toast()));
		type(bare.get(), R.id.open_blankName, "广州分行");
		type(bare.get(), R.id.blank_number, "6222021234567890123");
		bare.get().findViewById(R.id.btn_binds).performClick();
		// With no bank list the form stops at the bank check, even though the branch and number
		// are valid.
		assertEquals("请选择银行", toast());
		// editing a card the server does not know: the button waits for a card
		ActivityController<BindBankCardActivity> gone = Screens.open(BindBankCardActivity.class,
				new Intent().putExtra("info", 101).putExtra("others_infos", "999"));
		JobSupport.waitFor(() -> "银行卡不存在".equals(toast()));
		gone.get().findViewById(R.id.btn_binds).performClick();
		assertEquals("银行卡不存在", toast());
		// The button repeats the refusal and the screen stays open.
		assertFalse(gone.get().isFinishing());

		// the screen's checks: branch name (given, in Chinese), then card number
		ActivityController<BindBankCardActivity> bind = Screens.open(BindBankCardActivity.class, null);
		JobSupport.waitFor(() -> ((Spinner) bind.get().findViewById(R.id.spinner1)).getCount() == 14);
		// An empty name and a name in Latin letters are refused with the same message.
		for (String name : new String[] {"", "Guangzhou"}) {
			type(bind.get(), R.id.open_blankName, name);
			bind.get().findViewById(R.id.btn_binds).performClick();
			assertEquals("您输入的开户行名称格式不正确,请重新输入", toast());
		}
		type(bind.get(), R.id.open_blankName, "广州分行");
		// Numbers that are empty, 14 digits long, or contain a letter are all refused with the
		// message giving the 15-22 digit range.
		for (String no : new String[] {"", "62220212345678", "62220212345678901x"}) {
			type(bind.get(), R.id.blank_number, no);
			bind.get().findViewById(R.id.btn_binds).performClick();
			assertEquals("您输入的卡号不正确(银行卡号位数应在15-22位)，请重新输入", toast());
		}
		assertFalse(bind.get().isFinishing());

		// two cards (收款 and 付款): the list hides "+", and a third is refused by the server
		Screens.bindAtServer("1", "张三", "6222021234567890123", "1");
		Screens.bindAtServer("1", "张三", "6222021234567890456", "0");
		ActivityController<BankCarActivity> cards = Screens.open(BankCarActivity.class, null);
		ListView list = (ListView) cards.get().findViewById(R.id.listview_bankcard);
		JobSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// With both cards present the add control is hidden.
		assertEquals(View.GONE, cards.get().findViewById(R.id.returns).getVisibility());
		// The bind form left open earlier now submits a valid third card; the server refuses it,
		// yet the screen finishes.
		type(bind.get(), R.id.blank_number, "6222021234567890789");
		bind.get().findViewById(R.id.btn_binds).performClick();
		JobSupport.waitFor(() -> bind.get().isFinishing());
		assertEquals("最多绑定一张付款卡和一张收款卡", toast());
		// getBooleanExtra defaults to true here, so the assertion holds only if the extra is
		// present and false.
		assertFalse(shadowOf(bind.get()).getResultIntent().getBooleanExtra("ok", true));

		// a borrower may not unbind
		JobSupport.login("13900139000");
		Screens.bindAtServer("2", "李四", "6222021234567890999", "2");
		ActivityController<BankCarActivity> mine = Screens.open(BankCarActivity.class, null);
		ListView own = (ListView) mine.get().findViewById(R.id.listview_bankcard);
		JobSupport.waitFor(() -> own.getAdapter() != null && own.getAdapter().getCount() == 1);
		own.getAdapter().getView(0, null, own).findViewById(R.id.delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, the delete tap is refused with a toast and no unbind screen is
		// started.
		assertEquals("借款人不能解绑银行卡!", toast());
		assertNull(shadowOf(mine.get()).getNextStartedActivity());
	}

	static void select(android.app.Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		// Idling the main looper lets the spinner's selection callback run before the test reads
		// the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The name the spinner shows for its selected item. */
	static String shown(android.app.Activity a, int id) {
		// Reading the selected item's TextView checks the displayed name rather than the
		// underlying data.
		return ((android.widget.TextView) ((Spinner) a.findViewById(id)).getSelectedView()).getText().toString();
	}
}
