/*
 * Part of the backend replacement (see Backend): the project lists and details (bid records,
 * repayment plan), the public transfer market, and the user's collected projects.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.State.Bid;
import backend.State.Period;
import backend.State.Project;
import backend.State.Transfer;
import backend.State.User;

final class Projects extends Group {
	Projects(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		if (path.startsWith("app/info/detail/auct/"))
			return bids(project(path.substring(21)));
		if (path.startsWith("app/info/detail/repmen/"))
			return plan(project(path.substring(23)));
		if (path.startsWith("app/info/detail/"))
			return detail(project(path.substring(16)));
		if (path.startsWith("app/zq/detail/"))
			return transfer(path.substring(14));
		switch (path) {
		case "app/apply/list":
			return list(r);
		case "app/zq/list":
			return market(r);
		case "app/lender/collection":
			return collection(r.user(), r.str("pageNo"));
		case "app/lender/rmcollection": {
			User u = r.user();
			boolean any = false;
			for (String id : r.str("applyIds").split(","))
				if (u.collection.remove(id.trim())) {
					s.projects.get(id.trim()).focusNum--;
					any = true;
				}
			if (!any)
				throw new Fail("删除失败,请重试!");
			return ok("您已成功删除", "");
		}
		case "app/lender/addcollection": {
			User u = r.user();
			Project p = project(r.str("applyId"));
			if (!u.collection.add(p.applyId))
				throw new Fail("已收藏");
			p.focusNum++;
			return ok("收藏成功", "");
		}
		default:
			return null;
		}
	}

	private Project project(String id) {
		Project p = s.projects.get(id);
		if (p == null)
			throw new Fail("标的不存在");
		return p;
	}

	/** The list filters of apply/list and zq/list; amounts as codes 1-4 or their labels. */
	static boolean matches(Req r, BigDecimal amt, String grade, BigDecimal rate, int months) {
		String a = r.get("approveAmt"), g = r.get("creditGrade"), ra = r.get("applyRate");
		if (!free(a)) {
			String[] labels = {"1~10万", "10~50万", "50~100万", "100万以上"};
			long[] from = {0, 100000, 500000, 1000000}, to = {100000, 500000, 1000000, Long.MAX_VALUE};
			for (int i = 0; i < 4; i++)
				if (a.trim().equals(String.valueOf(i + 1)) || a.trim().equals(labels[i]))
					if (amt.compareTo(new BigDecimal(from[i])) <= 0 && i > 0 || amt.compareTo(new BigDecimal(to[i])) > 0)
						return false;
		}
		if (!free(g) && !g.trim().equals(grade))
			return false;
		if (!free(ra) && ra.trim().matches("\\d+(\\.\\d+)?") && new BigDecimal(ra.trim()).compareTo(rate) != 0)
			return false;
		try {
			int f = Integer.parseInt(r.str("approveNoFrom")), t = Integer.parseInt(r.str("approveNoTo"));
			if (months < f || months > t)
				return false;
		} catch (NumberFormatException e) {
		}
		return true;
	}

	private Object list(Req r) {
		List<Project> l = new ArrayList<Project>();
		String type = r.str("productType"); // 0: all projects (全部标的)
		for (String st : new String[] {"0", "1"})
			for (Project p : s.projects.values())
				if (p.status.equals(st) && (type.equals("0") || p.type().equals(type)) && matches(r, p.approveAmt, p.creditGrade, p.approveRate, p.approveNo))
					l.add(p);
		JsonArray a = new JsonArray();
		for (Project p : page(l, r.str("pageNo")))
			a.add(o("productId", p.productId, "applyId", p.applyId, "title", p.title, "creditGrade", p.creditGrade, "approveNo", p.approveNo,
					"approveRate", p.approveRate, "percent", s.percent(p), "balance", s.balance(p)));
		JsonObject res = data(a);
		res.addProperty("totalCount", l.size());
		return res;
	}

	static String spare(long ms) {
		ms = Math.max(0, ms);
		return ms / State.DAY + "天" + ms % State.DAY / 3600000L + "小时";
	}

	private Object detail(Project p) {
		BigDecimal had = s.hadLend(p);
		return data(o("approveAmt", p.approveAmt, "loanTitle", p.title, "approveNo", p.approveNo, "approveRate", p.approveRate, "canLendAmt",
				s.balance(p), "bidCount", p.bids.size(), "repayMode", p.repayMode, "hadLendAmt", had, "spareTime",
				p.status.equals("0") ? spare(p.deadline - State.now()) : p.lendDate > 0 ? State.fmt(p.lendDate, "yyyy-MM-dd HH:mm") : "已结束",
				"loanRemark", p.loanRemark, "succBuyPercent", s.percent(p), "focusNum", p.focusNum, "productId", p.productId, "infoMap",
				p.infoMap == null ? new JsonObject() : p.infoMap));
	}

	private Object bids(Project p) {
		JsonArray a = new JsonArray();
		BigDecimal sum = State.ZERO;
		Set<String> who = new HashSet<String>();
		for (int i = p.bids.size() - 1; i >= 0; i--) {
			Bid b = p.bids.get(i);
			a.add(o("userName", State.mask(s.users.get(b.userId).userMobile), "operDate", State.fmt(b.time, "yyyy-MM-dd HH:mm"), "orderAmt", b.amount));
			sum = sum.add(b.amount);
			who.add(b.userId);
		}
		return data(o("auctionList", a, "allAuctionAmt", sum.intValue(), "focusNum", who.size()));
	}

	private Object plan(Project p) {
		JsonArray a = new JsonArray();
		BigDecimal done = State.ZERO, left = State.ZERO;
		List<Period> l = State.schedule(p, p.approveAmt);
		for (Period d : l) {
			boolean paid = d.n <= p.paid.size();
			a.add(o("periodNum", d.n, "planPayPrincipal", d.principal, "planPayInterest", d.interest, "periodStartTime",
					State.fmt(d.due, "yyyy-MM-dd"), "repayDate", paid ? State.fmt(p.paid.get(d.n - 1), "yyyy-MM-dd") : "", "repayStatus",
					paid ? "已还款" : "未还款"));
			if (paid)
				done = done.add(d.principal).add(d.interest);
			else
				left = left.add(d.principal).add(d.interest);
		}
		int now = p.status.equals("1") ? p.paid.size() + 1 : p.status.equals("2") ? l.size() : 0;
		return data(o("repaymentList", a, "repayAllAmt", done.setScale(0, RoundingMode.DOWN), "noRepayAllAmt",
				left.setScale(0, RoundingMode.DOWN), "nowPeriod", now));
	}

	private Object market(Req r) {
		List<Transfer> l = new ArrayList<Transfer>();
		for (Transfer t : s.transfers) {
			Project p = s.projects.get(t.bond.applyId);
			BigDecimal[] rest = s.rest(t.bond);
			if (t.status.equals("1") && matches(r, rest[0], p.creditGrade, p.approveRate, rest[2].intValue()))
				l.add(t);
		}
		JsonArray a = new JsonArray();
		for (Transfer t : page(l, r.str("pageNo"))) {
			Project p = s.projects.get(t.bond.applyId);
			BigDecimal[] rest = s.rest(t.bond);
			a.add(o("transferCode", t.code, "creditGrade", p.creditGrade, "productId", p.productId, "predictInterest", rest[1], "transferRate",
					p.approveRate, "price", rest[0], "applyId", p.applyId, "periodsNum", rest[2], "transferId", t.id));
		}
		JsonObject res = data(a);
		res.addProperty("totalCount", l.size());
		return res;
	}

	private Object transfer(String id) {
		Transfer t = s.transfer(id);
		if (t == null)
			throw new Fail("该转让不存在");
		Project p = s.projects.get(t.bond.applyId);
		BigDecimal[] rest = s.rest(t.bond);
		long next = s.nextDue(p);
		return data(o("transferCode", t.code, "repaymentDateStr", next == 0 ? "-" : State.fmt(next, "yyyy-MM-dd"), "transferStatus", t.status,
				"transferRate", p.approveRate, "lenderUserId", t.sellerId, "endDateStr", State.fmt(t.deadline, "yyyy-MM-dd HH:mm"), "principal",
				rest[0], "approveAmt", t.bond.principal, "predictInterest", rest[1], "periodsNum", rest[2]));
	}

	private Object collection(User u, String pageNo) {
		List<String> ids = new ArrayList<String>(u.collection);
		JsonArray a = new JsonArray();
		for (String id : page(ids, pageNo)) {
			Project p = s.projects.get(id);
			a.add(o("applyRate", p.approveRate, "applyId", p.applyId, "title", p.title, "remainingSum", s.balance(p), "useTime",
					p.status.equals("0") ? Math.max(0, p.deadline - State.now()) : 0, "succBuyPercent", s.percent(p), "approveNo", p.approveNo,
					"productId", p.productId, "creditGrade", p.creditGrade));
		}
		return ok(o("totalCount", ids.size(), "page", a));
	}
}
