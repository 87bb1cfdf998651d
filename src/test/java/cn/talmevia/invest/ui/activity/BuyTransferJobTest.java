/*
 * Robolectric job test for buying a bond transfer with the account balance. It reuses
 * InvestListJobTest helpers to reach the transfer list from the home screen and InvestJobTest
 * helpers to place and pay the order. The detail pages are checked against the server's transfer
 * record. Afterwards the balance must have dropped by exactly the principal, the transfer's status
 * must read 3 and the open transfer list must be empty.
 */
package cn.talmevia.invest.ui.activity;

import static cn.talmevia.invest.ui.activity.InvestListJobTest.count;
import static cn.talmevia.invest.ui.activity.InvestListJobTest.list;
import static cn.talmevia.invest.ui.activity.Screens.account;
import static cn.talmevia.invest.ui.activity.Screens.next;
import static cn.talmevia.invest.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.view.XListView;

import com.talmevia.invest.JobSupport;
import com.talmevia.invest.R;

/** Job: buy a transferred bond from the transfer list (zq/list, zq/detail, then order and pay). */
@RunWith(RobolectricTestRunner.class)
public class BuyTransferJobTest {

	@org.junit.Test
	public void buyingATransferFromTheBalanceTakesItOffTheMarket() throws Exception {
		JobSupport.server();
		AppUserVo me = JobSupport.login(JobSupport.LENDER);
		// The unlocked balance is read from the server before buying, as a BigDecimal so the later
		// subtraction is exact.
		BigDecimal before = new BigDecimal(account(me.id).getString("unlockBalance"));
		InvestNewListFragmentActivity l = InvestListJobTest.fromHome(R.id.zqzrDetails);
		final XListView lv = list(l, 2);
		JobSupport.waitFor(() -> count(lv) > 0);
		lv.performItemClick(null, 1, 0);
		final InvestListDetailFragmentActivity d = next(l, InvestListDetailFragmentActivity.class);
		JobSupport.waitFor(() -> d.infosPuyAmt != null);
		// The transfer record is fetched straight from the server so the detail page can be
		// compared with it.
		JSONObject t = new JSONObject(JobSupport.post(NetURL.TRAN_DETAILS + d.transferId, "")).getJSONObject("data");
		android.view.View page = InvestListJobTest.page(d, 0).getView();
		assertEquals(t.getString("transferCode"), text(page, R.id.num_Rmb));
		// The shown principal is CommonUtils.getRMB's formatting with a ￥ prefix.
		assertEquals("￥" + CommonUtils.getRMB(t.getDouble("principal")), text(page, R.id.SyBJ));

		// its project's detail and plan are the next two pages
		d.findViewById(R.id.bdxq_onclick).performClick();
		// The project detail loads after its page is selected; a non-null loanTitle means it has
		// arrived.
		JobSupport.waitFor(() -> d.loanTitle != null);
		assertEquals(InvestJobTest.project(d.applyId).getString("loanTitle"), d.loanTitle);
		d.findViewById(R.id.hkbx_onclick).performClick();
		final android.view.View plan = InvestListJobTest.page(d, 2).getView();
		JobSupport.waitFor(() -> text(plan, R.id.HYHk).length() > 0);

		d.findViewById(R.id.down_btn).performClick();
		ConfirmAnOrderActivity c = InvestJobTest.order(d);
		// For a transfer, the order screen's applyId carries the transfer id.
		assertEquals(d.transferId, c.applyId);
		InvestJobTest.pay(c, true);
		assertEquals("支付成功", text(next(c, PaySuccessActivity.class), R.id.pay_success_TV));

		BigDecimal price = new BigDecimal(t.getString("principal"));
		// compareTo is used instead of equals so that a difference in decimal scale does not fail
		// the check; for example, 1000.00 minus 200 compares equal to 800.0.
		assertEquals(0, before.subtract(price).compareTo(new BigDecimal(account(me.id).getString("unlockBalance"))));
		assertEquals("3", new JSONObject(JobSupport.post(NetURL.TRAN_DETAILS + d.transferId, "")).getJSONObject("data").getString("transferStatus"));
		// A query for transfers with applyStatus 1 must report zero, showing the bought transfer
		// has left the market.
		assertEquals(0, new JSONObject(JobSupport.post(NetURL.TRAN_INFOS, "pageNo=1&pageSize=10&applyStatus=1")).getInt("totalCount"));
	}
}
