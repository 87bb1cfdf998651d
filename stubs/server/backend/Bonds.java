/*
 * Part of the backend replacement (see Backend): investment management (my bonds, a bond's
 * repayments, bid progress), transfers of one's bonds, and the auto-invest plan.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.State.Bid;
import backend.State.Bond;
import backend.State.Period;
import backend.State.Project;
import backend.State.Transfer;
import backend.State.User;

/**
 * Answers the lender endpoints from the shared State. Bond lists are split into settled bonds
 * (project status "2") and bonds still being repaid. Bid progress groups projects by status:
 * bidding "0", failed "3", and everything else. Transfer lists show the caller's transfers newest
 * first. The per-period detail sums every bond the caller holds in one project, counts only
 * periods after each bond's from index, and throws Fail when none is held. Putting a bond up goes
 * through s.putUp, and withdrawing a transfer resets the transfer's status and the bond's
 * transferring flag. Saving an auto-invest plan accepts only the four product names and rejects a
 * minimum above its maximum for rate, amount and periods; the retained amount is not compared.
 * Lists are paged ten at a time through Group.page.
 */
final class Bonds extends Group {
	private static final List<String> PRODUCTS = Arrays.asList("众薪贷", "众商贷", "众车贷", "众房贷");

	Bonds(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		switch (path) {
		case "app/lender/bondlist": {
			User u = r.user();
			List<Bond> paying = new ArrayList<Bond>(), clear = new ArrayList<Bond>();
			for (Bond b : s.bonds)
				if (b.userId.equals(u.id))
					(s.projects.get(b.applyId).status.equals("2") ? clear : paying).add(b);
			List<Bond> l = r.str("selectType").equals("4") ? clear : paying;
			return ok(o("totalCount", l.size(), "clearCount", clear.size(), "payingCount", paying.size(), "list", bonds(page(l, r.str("pageNo")))));
		}
		case "app/lender/bonddetail":
			return detail(r.user(), r.str("applyId"));
		case "app/lender/applyinfolist":
			return tenders(r);
		case "app/lender/bondtranslist":
			return transfers(r);
		case "app/lender/applyfort": {
			Bond b = null;
			for (Bond x : s.bonds)
				if (x.loanId.equals(r.str("loanId")))
					b = x;
			if (b == null)
				throw new Fail("债权不存在");
			if (!s.transferable(b))
				throw new Fail("该债权不可转让");
			s.putUp(b, State.now());
			return ok("转让成功", "");
		}
		case "app/transfer/undotrans": {
			User u = r.user();
			for (Transfer t : s.transfers)
				if (t.status.equals("1") && t.sellerId.equals(u.id) && t.bond.loanId.equals(r.str("loanId"))) {
					t.status = "2";
					t.finishDate = State.now();
					t.bond.transferring = false;
					return ok("撤销转让成功", "");
				}
			throw new Fail("没有可撤销的转让");
		}
		case "app/lender/autosplan": {
			User u = r.user();
			JsonObject plan = (u.plan == null ? o("isopen", "0", "products", new JsonArray(), "minPeriods", 0, "maxPeriods", 0, "minRate", 0,
					"maxRate", 0, "minAmt", 0, "maxAmt", 0, "baoAmt", 0) : u.plan).deepCopy();
			plan.add("unlockAmt", j(u.unlockBalance));
			return ok(plan);
		}
		case "app/lender/autoinvesment":
			return savePlan(r);
		case "app/lender/autoreset": {
			User u = r.user();
			if (u.plan != null) {
				u.plan.addProperty("isopen", "0");
				u.plan.add("products", new JsonArray());
			}
			return ok("保存成功", "");
		}
		default:
			return null;
		}
	}

	/** LenderBondVo rows. */
	private JsonArray bonds(List<Bond> l) {
		JsonArray a = new JsonArray();
		for (Bond b : l) {
			Project p = s.projects.get(b.applyId);
			BigDecimal income = State.ZERO;
			for (Period d : s.periods(b))
				if (d.n <= p.paid.size())
					income = income.add(d.interest);
			long next = s.nextDue(p);
			a.add(o("applyId", p.applyId, "sumOrder", b.cost, "applyRate", p.approveRate, "atitle", p.title, "nextRepaydate", next, "loanId",
					b.loanId, "actualIncome", income, "state", p.status.equals("2") ? "已结清" : "正常", "periodsCount",
					s.rest(b)[2].toPlainString(), "productId", p.productId, "tarnsferAble", s.transferable(b) ? "1" : "0"));
		}
		return a;
	}

	/** The caller's share of each period of a project, summed over the bonds held in it. */
	private Object detail(User u, String applyId) {
		Project p = s.projects.get(applyId);
		BigDecimal sum = State.ZERO;
		BigDecimal[] due = null;
		for (Bond b : s.bonds)
			if (b.userId.equals(u.id) && b.applyId.equals(applyId)) {
				sum = sum.add(b.cost);
				List<Period> l = State.schedule(p, b.principal);
				if (due == null) {
					due = new BigDecimal[l.size()];
					Arrays.fill(due, State.ZERO);
				}
				for (Period d : l)
					if (d.n > b.from)
						due[d.n - 1] = due[d.n - 1].add(d.principal).add(d.interest);
			}
		if (due == null)
			throw new Fail("您未持有该债权");
		List<Period> plan = State.schedule(p, p.approveAmt);
		JsonArray a = new JsonArray();
		for (Period d : plan) {
			boolean paid = d.n <= p.paid.size();
			a.add(o("state", paid ? "已还款" : "未还款", "accountsReceivable", due[d.n - 1], "alreadyBack", paid ? due[d.n - 1] : State.ZERO,
					"currentFlag", p.status.equals("1") && d.n == p.paid.size() + 1 ? 1 : 0, "nextRepaydate", d.due, "actualRepaydate",
					paid ? p.paid.get(d.n - 1) : 0));
		}
		return ok(o("applyId", p.applyId, "atitle", p.title, "tenderedSum", sum, "applyRate", p.approveRate, "periods", String.valueOf(p.approveNo),
				"productId", p.productId, "priIncomeList", a));
	}

	/** 投标进度: 0 bidding, 1 full or lent, 2 failed. */
	private Object tenders(Req r) {
		User u = r.user();
		List<List<Project>> by = new ArrayList<List<Project>>();
		for (int i = 0; i < 3; i++)
			by.add(new ArrayList<Project>());
		for (Project p : s.projects.values())
			for (Bid b : p.bids)
				if (b.userId.equals(u.id)) {
					by.get(p.status.equals("0") ? 0 : p.status.equals("3") ? 2 : 1).add(p);
					break;
				}
		int t = r.str("selectType").matches("[012]") ? Integer.parseInt(r.str("selectType")) : 0;
		JsonArray a = new JsonArray();
		for (Project p : page(by.get(t), r.str("pageNo"))) {
			BigDecimal mine = State.ZERO;
			for (Bid b : p.bids)
				if (b.userId.equals(u.id))
					mine = mine.add(b.amount);
			a.add(o("applyId", p.applyId, "approveRate", p.approveRate, "title", p.title, "productId", p.productId, "orderPer", s.percent(p),
					"useTime", p.status.equals("0") ? Math.max(0, p.deadline - State.now()) : 0, "orderAmt", mine, "isCarrayInterest",
					p.status.equals("1") || p.status.equals("2") ? "1" : null));
		}
		return ok(o("notloan", by.get(0).size(), "full", by.get(1).size(), "flowstandard", by.get(2).size(), "totalCount", by.get(t).size(), "list", a));
	}

	/** 3: the caller's bonds being repaid, with whether each can be transferred; 1: the caller's transfers. */
	private Object transfers(Req r) {
		User u = r.user();
		List<Bond> mine = new ArrayList<Bond>();
		int able = 0;
		for (Bond b : s.bonds)
			if (b.userId.equals(u.id) && s.projects.get(b.applyId).status.equals("1")) {
				mine.add(b);
				if (s.transferable(b))
					able++;
			}
		List<Transfer> sold = new ArrayList<Transfer>();
		for (Transfer t : s.transfers)
			if (t.sellerId.equals(u.id))
				sold.add(0, t);
		JsonArray a;
		int total;
		if (r.str("selectType").equals("1")) {
			a = new JsonArray();
			total = sold.size();
			for (Transfer t : page(sold, r.str("pageNo"))) {
				Project p = s.projects.get(t.bond.applyId);
				a.add(o("applyId", p.applyId, "title", p.title, "transferId", t.id, "productId", p.productId, "applyRate", p.approveRate, "submitDate",
						t.submitDate, "transferStatus", t.status, "lenderLoanId", t.bond.loanId, "dateStr", t.status.equals("1") ? t.deadline : t.finishDate));
			}
		} else {
			total = mine.size();
			a = bonds(page(mine, r.str("pageNo")));
		}
		return ok(o("transferlist", sold.size(), "transferable", able, "totalCount", total, "list", a));
	}

	private Object savePlan(Req r) {
		User u = r.user();
		JsonArray names = new JsonArray();
		for (String n : r.str("productId").split(","))
			if (n.trim().length() > 0) {
				if (!PRODUCTS.contains(n.trim()))
					throw new Fail("产品类型错误");
				names.add(n.trim());
			}
		if (names.size() == 0)
			throw new Fail("请选择自动投标的产品");
		String[] keys = {"minrate", "maxrate", "minbuyamt", "maxbuyamt", "minperiod", "maxperiod", "retainamt"};
		BigDecimal[] v = new BigDecimal[keys.length];
		for (int i = 0; i < keys.length; i++)
			v[i] = r.money(keys[i]);
		for (int i = 0; i < 6; i += 2)
			if (v[i].compareTo(v[i + 1]) > 0)
				throw new Fail("最小值不能大于最大值");
		u.plan = o("isopen", "1", "products", names, "minRate", v[0], "maxRate", v[1], "minAmt", v[2], "maxAmt", v[3], "minPeriods", v[4],
				"maxPeriods", v[5], "baoAmt", v[6]);
		return ok("保存成功", "");
	}
}
