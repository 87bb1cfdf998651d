/*
 * Part of the backend replacement (see Backend): orders (invest, buy a transfer, recharge), paying
 * them from the balance or through the payment channel, the payment gateway's callback that settles
 * a channel payment (called by tests only; the app's payment stand-in never pays), the order list.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.State.Order;
import backend.State.Payment;
import backend.State.User;

final class Orders extends Group {
	Orders(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		switch (path) {
		case "secure/wap/oc":
			return create(r);
		case "secure/wap/pop":
			return pay(r);
		case "allinpay/wap/callback/notify":
			return notify(r);
		case "app/myorder":
			return list(r.user(), r.str("page"));
		case "app/delorder": {
			Order o = mine(r.user(), r.str("orderId"));
			if (o.status.equals("1"))
				throw new Fail("已支付的订单不能删除");
			s.orders.remove(o);
			return ok("删除成功", "");
		}
		default:
			return null;
		}
	}

	private Order mine(User u, String id) {
		Order o = s.order(id);
		if (o == null || !o.userId.equals(u.id))
			throw new Fail("订单不存在");
		return o;
	}

	private Object create(Req r) {
		User u = r.user();
		String type = r.str("paybillType"), target = r.str("applyId");
		BigDecimal amt = r.money("totalAmt");
		if (type.equals("9")) {
			if (amt.compareTo(new BigDecimal(50)) < 0)
				throw new Fail("充值金额最少为￥50");
			target = "";
		} else if (type.equals("11") || type.equals("8")) {
			s.checkTarget(u, target, amt);
			if (s.transfer(target) != null && !s.projects.containsKey(target))
				amt = s.rest(s.transfer(target).bond)[0];
		} else
			throw new Fail("订单类型错误");
		Order o = new Order();
		o.id = s.next();
		o.no = "ZX" + State.fmt(State.now(), "yyyyMMddHHmmss") + o.id;
		o.userId = u.id;
		o.type = type;
		o.amt = amt;
		o.target = target;
		o.zxCode = r.str("zxCode");
		o.createDate = State.now();
		s.orders.add(o);
		return ok(o("orderId", o.id, "orderNo", o.no, "orderAmt", o.amt, "accountBalance", u.unlockBalance));
	}

	/** POST with payAmt 0 pays from the balance at once; otherwise a channel payment waits for the gateway's callback. */
	private Object pay(Req r) {
		User u = r.user();
		Order o = mine(u, r.str("orderId"));
		if (o.status.equals("1"))
			throw new Fail("订单已支付");
		if (o.status.equals("3"))
			throw new Fail("订单已超时");
		BigDecimal acc = r.money("accountAmt"), pay = r.money("payAmt");
		if (pay.signum() == 0 && r.method.equals("POST")) {
			if (acc.compareTo(o.amt) < 0)
				throw new Fail("支付金额不正确");
			if (u.unlockBalance.compareTo(o.amt) < 0)
				throw new Fail("您的余额不足");
			s.pay(o, State.ZERO, null);
			return ok("支付成功", o.no);
		}
		if (acc.add(pay).subtract(o.amt).abs().compareTo(new BigDecimal("0.01")) > 0 || acc.signum() < 0)
			throw new Fail("支付金额不正确");
		if (u.unlockBalance.compareTo(acc) < 0)
			throw new Fail("您的余额不足");
		Payment p = new Payment();
		p.serial = "AP" + State.fmt(State.now(), "yyyyMMdd") + s.next();
		p.orderId = o.id;
		p.accountAmt = acc;
		p.payAmt = o.amt.subtract(acc);
		s.payments.add(p);
		JsonObject res = ok("", p.serial);
		res.addProperty("code", p.serial);
		return res;
	}

	/**
	 * The gateway's callback: serial (or orderNo/orderId, then the order's last pending payment, or
	 * the whole amount through the channel) and result (success unless told otherwise).
	 */
	private Object notify(Req r) {
		Order o = s.order(r.str("orderNo").length() > 0 ? r.str("orderNo") : r.str("orderId"));
		Payment p = null;
		for (Payment x : s.payments)
			if (!x.done && (x.serial.equals(r.str("serial")) || o != null && x.orderId.equals(o.id)))
				p = x;
		if (p != null)
			o = s.order(p.orderId);
		if (o == null)
			throw new Fail("支付流水不存在");
		if (!o.status.equals("0"))
			throw new Fail("订单已支付");
		if (p != null)
			p.done = true;
		if (r.get("result") != null && !r.str("result").equals("success"))
			return ok("支付未成功", o.no);
		BigDecimal acc = p == null ? State.ZERO : p.accountAmt;
		if (s.users.get(o.userId).unlockBalance.compareTo(acc) < 0)
			throw new Fail("您的余额不足");
		s.pay(o, o.amt.subtract(acc), p == null ? null : p.serial);
		return ok("支付成功", o.no);
	}

	private Object list(User u, String page) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : s.orders)
			if (o.userId.equals(u.id))
				l.add(0, o);
		JsonArray a = new JsonArray();
		for (Order o : page(l, page))
			a.add(o("orderId", o.id, "orderStatus", o.status, "orderAmt", State.text(o.amt), "orderNo", o.no, "orderType", o.type, "createDate",
					String.valueOf(o.createDate)));
		return ok(o("unlockAmt", u.unlockBalance, "list", o("totalCount", String.valueOf(l.size()), "result", a)));
	}
}
