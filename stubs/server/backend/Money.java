/*
 * Part of the backend replacement (see Backend): recharge and withdrawal records, withdrawing (paid
 * out at once, there being no back office), bank cards, and the trading records.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import backend.State.Card;
import backend.State.Deal;
import backend.State.Recharge;
import backend.State.User;
import backend.State.Withdrawal;

/**
 * Serves the money endpoints from the shared State. A withdrawal needs real-name status "1", an
 * amount from 50 to 50000 within the unlocked balance, and a card whose purpose is not "0"; it is
 * recorded as done at once, lowers the balance and logs a negative "tx" deal. The fee is 5, plus
 * 0.3% when s.invested is zero: withdrawing 1000 then costs 5 + 3 = 8 and pays out 992. A user may
 * hold at most one paying card and one receiving card, or a single "2" card for both, and an
 * active card number can be bound only once; unbinding only marks the card inactive. Trading
 * records cover one calendar month, taken from the year and month found in time or else the
 * current month, listed newest first, ten a page.
 */
final class Money extends Group {
	private static final String[] PURPOSE = {"付款", "收款", "双用"};
	private static final String[][] CODES = {{"cz", "充值"}, {"tx", "提现"}, {"hk", "还款"}, {"zz", "转账"}, {"fk", "放款"}, {"ts", "提现申请"},
			{"tb", "投标"}, {"qz", "债权转让"}, {"lb", "流标"}, {"jf", "拒绝放款"}, {"dk", "打款"}, {"sz", "身份认证"}, {"qb", "取消投标"},
			{"tj", "提现拒绝"}, {"th", "提前还款"}, {"ph", "平台活动"}, {"yj", "押金"}, {"dc", "代偿"}};

	Money(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		switch (path) {
		case "app/getlist":
			return records(r);
		case "app/applywithdrawal": {
			User u = r.user();
			Card c = receiving(u);
			return ok(o("flag", c == null ? "0" : "1", "userBank", o("bankName", c == null ? "" : c.bankName, "bankId", c == null ? "" : c.id,
					"bankAccountStr", c == null ? "" : State.last4(c.cardNo)), "unlockBalance", State.text(u.unlockBalance)));
		}
		case "app/withdrawal":
			return withdraw(r);
		case "app/bankcardlist": {
			User u = r.user();
			List<Card> l = cards(u);
			JsonArray a = new JsonArray();
			for (Card c : l)
				a.add(o("bankId", c.id, "bankcardNoLastl", State.last4(c.cardNo), "bankName", c.bankName, "purpose", c.purpose, "userCnname",
						u.userCnname));
			return ok(o("userBankList", a, "flag", l.size() >= 2 || l.size() == 1 && l.get(0).purpose.equals("2") ? 1 : 0));
		}
		case "app/bankinfo":
			return ok(o("banks", s.banks, "accountName", r.user().userCnname));
		case "app/bindbankcard":
			return bind(r);
		case "app/bankdetailinfo": {
			Card c = card(r.str("bankId"), null);
			String city = c.province.contains("省") && !c.city.contains("市") ? c.city + "市" : c.city;
			return ok(o("accountName", c.accountName, "accountBankName", c.branch, "bankcardNoLastl", State.last4(c.cardNo), "bankId", c.id,
					"bankName", c.bankName, "bankAddress", c.province + city, "bankPurpose", PURPOSE[Integer.parseInt(c.purpose)]));
		}
		case "app/upbkcard": {
			Card c = card(r.str("bankId"), r.user());
			if (r.str("accountBankName").length() == 0)
				throw new Fail("请输入开户行名称");
			c.branch = r.str("accountBankName");
			return ok("修改成功", "");
		}
		case "app/sendbankcode": {
			User u = r.user();
			if (!r.str("bankId").equals(u.userMobile))
				throw new Fail("手机号与注册手机号不一致");
			s.sendCode("BANK", u.userMobile, u.userMobile);
			return ok("验证码已发送", "");
		}
		case "app/invalidbankcard": {
			User u = s.byMobile(r.str("userMobile"));
			if (u == null)
				throw new Fail("手机号未注册");
			if ("0".equals(u.userType))
				throw new Fail("借款人不能解绑银行卡!");
			Card c = card(r.str("bankId"), u);
			s.checkCode("BANK", u.userMobile, r.str("captcha"));
			c.active = false;
			return ok("解绑成功", "");
		}
		case "app/trans":
			return trans(r);
		default:
			return null;
		}
	}

	private List<Card> cards(User u) {
		List<Card> l = new ArrayList<Card>();
		for (Card c : s.cards)
			if (c.active && c.userId.equals(u.id))
				l.add(c);
		return l;
	}

	/** A card by its id, which must belong to u when u is given. */
	private Card card(String id, User u) {
		for (Card c : s.cards)
			if (c.active && c.id.equals(id) && (u == null || c.userId.equals(u.id)))
				return c;
		throw new Fail("银行卡不存在");
	}

	/** The card withdrawals go to: purpose 收款 or 双用. */
	private Card receiving(User u) {
		for (Card c : cards(u))
			if (!c.purpose.equals("0"))
				return c;
		return null;
	}

	private Object records(Req r) {
		User u = r.user();
		long since = 0, now = State.now();
		String sec = r.str("section");
		if (sec.equals("0")) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			since = c.getTimeInMillis();
		} else if (sec.matches("[1-4]"))
			since = now - new int[] {0, 7, 30, 90, 180}[Integer.parseInt(sec)] * State.DAY;
		List<JsonElement> l = new ArrayList<JsonElement>();
		BigDecimal out = State.ZERO;
		for (Withdrawal w : s.withdrawals)
			if (w.userId.equals(u.id)) {
				if (w.status.equals("1"))
					out = out.add(w.wtdAmt);
				if (r.str("flag").equals("1") && w.date >= since)
					l.add(0, o("status", w.status, "bankName", w.bankName, "applyforDate", w.date, "fee", w.fee, "remark", w.remark, "wtdAmt",
							w.wtdAmt, "actAmt", w.actAmt, "account", w.account));
			}
		if (!r.str("flag").equals("1"))
			for (Recharge c : s.recharges)
				if (c.userId.equals(u.id) && c.date >= since)
					l.add(0, o("recAmt", c.amt, "statusStr", c.statusStr, "payBillNum", c.payBillNum, "checkAmt", c.amt, "createDate", c.date));
		return ok(o("list", page(l, r.str("pageNo")), "totalCount", l.size(), "WithdrawalSumAtm", out, "unlockBalance", u.unlockBalance));
	}

	private Object withdraw(Req r) {
		User u = r.user();
		if (!"1".equals(u.userVaild))
			throw new Fail("请先进行实名认证");
		BigDecimal amt = r.money("wtdAmt");
		if (amt.compareTo(new BigDecimal(50)) < 0)
			throw new Fail("提现金额不能小于50元!");
		if (amt.compareTo(new BigDecimal(50000)) > 0)
			throw new Fail("单笔提现金额不能超过50000元");
		if (amt.compareTo(u.unlockBalance) > 0)
			throw new Fail("余额不足，暂时不能提现哦~");
		Card c = card(r.str("bankId"), u);
		if (c.purpose.equals("0"))
			throw new Fail("该银行卡不能用于提现");
		// 有交易产生：5元/笔；无交易产生：5元/笔+提现金额的0.3%
		BigDecimal fee = new BigDecimal(5);
		if (s.invested(u).signum() == 0)
			fee = State.r2(fee.add(amt.multiply(new BigDecimal("0.003"))));
		Withdrawal w = new Withdrawal();
		w.userId = u.id;
		w.bankName = c.bankName;
		w.account = "**** **** **** " + State.last4(c.cardNo);
		w.wtdAmt = amt;
		w.fee = fee;
		w.actAmt = amt.subtract(fee);
		w.status = "1";
		w.date = State.now();
		s.withdrawals.add(w);
		u.unlockBalance = u.unlockBalance.subtract(amt);
		s.deal(u.id, "tx", "提现", amt.negate(), w.date);
		return ok("申请提现成功", "");
	}

	private Object bind(Req r) {
		User u = r.user();
		if (!"1".equals(u.userVaild))
			throw new Fail("请先进行实名认证");
		if (!r.str("accountName").equals(u.userCnname))
			throw new Fail("开户名须与实名认证姓名一致");
		String no = r.str("bankAccount").replace(" ", ""), purpose = r.str("purpose");
		if (!no.matches("\\d{15,22}"))
			throw new Fail("银行卡号位数应在15-22位");
		String bankName = null;
		for (JsonElement e : s.banks)
			if (e.getAsJsonObject().get("bankId").getAsString().equals(r.str("bankId")))
				bankName = e.getAsJsonObject().get("bankName").getAsString();
		if (bankName == null)
			throw new Fail("请选择开户银行");
		if (!purpose.matches("[012]"))
			throw new Fail("请选择银行卡用途");
		if (r.str("userBankProvince").length() == 0 || r.str("userBankCity").length() == 0 || r.str("accountBankName").length() == 0)
			throw new Fail("请填写开户地区和开户行");
		List<Card> l = cards(u);
		if (l.size() >= 2 || l.size() == 1 && (purpose.equals("2") || !l.get(0).purpose.equals(purpose.equals("0") ? "1" : "0")))
			throw new Fail("最多绑定一张付款卡和一张收款卡");
		for (Card c : s.cards)
			if (c.active && c.cardNo.equals(no))
				throw new Fail("该银行卡已绑定");
		Card c = new Card();
		c.id = s.next();
		c.userId = u.id;
		c.bankCode = r.str("bankId");
		c.bankName = bankName;
		c.cardNo = no;
		c.province = r.str("userBankProvince");
		c.city = r.str("userBankCity");
		c.branch = r.str("accountBankName");
		c.accountName = u.userCnname;
		c.purpose = purpose;
		s.cards.add(c);
		return ok("绑定成功", "");
	}

	private Object trans(Req r) {
		User u = r.user();
		Calendar c = Calendar.getInstance();
		Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(r.str("time").replace(" ", ""));
		if (m.find())
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, 1, 0, 0, 0);
		else
			c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long from = c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		String code = r.str("basicBusCode");
		List<Deal> l = new ArrayList<Deal>();
		BigDecimal in = State.ZERO, out = State.ZERO;
		for (Deal d : s.deals)
			if (d.userId.equals(u.id) && d.date >= from && d.date < c.getTimeInMillis() && (code.length() == 0 || code.equals(d.code))) {
				l.add(d);
				if (d.amt.signum() > 0)
					in = in.add(d.amt);
				else
					out = out.subtract(d.amt);
			}
		Collections.sort(l, new Comparator<Deal>() {
			public int compare(Deal a, Deal b) {
				return Long.compare(b.date, a.date);
			}
		});
		JsonArray a = new JsonArray();
		for (Deal d : page(l, r.str("page"))) {
			String label = d.code;
			for (String[] k : CODES)
				if (k[0].equals(d.code))
					label = k[1];
			a.add(o("proName", d.proName, "payType", label, "amt", d.amt, "createDate",
					State.fmt(d.date, "yyyy-MM-dd") + "\n\t\t" + State.fmt(d.date, "HH:mm:ss")));
		}
		return ok(o("list", a, "sumOut", State.text(out), "sumIncome", State.text(in), "today", State.now(), "totalCount",
				l.size()));
	}
}
