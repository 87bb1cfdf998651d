/*
 * Part of the backend replacement (see Backend): the state in memory, seeded from
 * stubs/server/seed.json, and the money rules several endpoint groups share (bids and lending,
 * repayment schedules, due repayments, transfers, payment settlement, deal and coin records).
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class State {
	static final long MIN = 60000L, DAY = 86400000L;
	static final BigDecimal ZERO = BigDecimal.ZERO, HUNDRED = new BigDecimal(100);
	static final String SEED = "stubs/server/seed.json";

	static class User {
		String id, userAccount, userMobile, password, pwd, userType = "1", userVaild = "0", userStatus = "0";
		String userCnname = "", userIdno = "", userEmail = "", referralCode, referrerId, lastSign = "";
		BigDecimal unlockBalance = ZERO, lockedAmt = ZERO;
		int coins, shakeChances, signStreak, avatarVer;
		byte[] avatar;
		long resetUntil;
		JsonObject plan;
		Set<String> collection = new LinkedHashSet<String>();
	}

	static class Project {
		String applyId, productId, title, creditGrade, repayMode, loanRemark, borrowerId;
		BigDecimal approveAmt, approveRate;
		int approveNo, days, lentDaysAgo = -1, focusNum;
		JsonObject infoMap;
		List<Bid> bids = new ArrayList<Bid>();
		/** 0 投标中, 1 还款中, 2 已结清, 3 流标 */
		String status = "0";
		long deadline, lendDate;
		/** the dates of the periods repaid so far */
		List<Long> paid = new ArrayList<Long>();

		String type() {
			return productId.matches("11000[3567]0") ? "1" : "2";
		}
	}

	static class Bid {
		String userId;
		BigDecimal amount;
		long time;
	}

	static class Period {
		int n;
		long due;
		BigDecimal principal, interest;
	}

	/** A lender's holding from one bid; from = periods already repaid when the holder got it. */
	static class Bond {
		String loanId, applyId, userId;
		BigDecimal principal, cost;
		int from;
		boolean transferring;
	}

	static class Transfer {
		String id, code, sellerId, buyerId = "", status = "1";
		Bond bond;
		long submitDate, deadline, finishDate;
	}

	static class Order {
		String id, no, userId, type, target, zxCode, status = "0";
		BigDecimal amt;
		long createDate;
	}

	static class Payment {
		String serial, orderId;
		BigDecimal accountAmt, payAmt;
		boolean done;
	}

	static class Card {
		String id, userId, bankCode, bankName, cardNo, province, city, branch, accountName, purpose;
		boolean active = true;
	}

	static class Withdrawal {
		String userId, bankName, account, status, remark = "";
		BigDecimal wtdAmt, fee, actAmt;
		long date;
	}

	static class Recharge {
		String payBillNum, userId, statusStr;
		BigDecimal amt;
		long date;
	}

	static class Deal {
		String userId, code, proName;
		BigDecimal amt;
		long date;
	}

	static class Coin {
		String userId, source;
		int amount;
		long date;
	}

	static class Address {
		String id, userId, addressee, province, city, town, detailAddress, userMobile, status;
	}

	static class Session {
		String captcha;
		int fails;
	}

	String base;
	Map<String, User> users;
	Map<String, Project> projects;
	List<Bond> bonds;
	List<Transfer> transfers;
	List<Order> orders;
	List<Payment> payments;
	List<Card> cards;
	List<Withdrawal> withdrawals;
	List<Recharge> recharges;
	List<Deal> deals;
	List<Coin> coinLog;
	List<Address> addresses;
	List<String[]> feedback;
	Map<String, String[]> codes;
	Map<String, String> lastCodes, captchas;
	Map<String, Session> sessions;
	JsonArray banks, activities;
	JsonObject app;
	Random rnd;
	long seq;
	int activations;

	/** (Re)seeds everything from the data file. */
	void load() {
		JsonObject seed;
		try {
			Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8);
			try {
				seed = JsonParser.parseReader(in).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SEED, e);
		}
		Gson g = new Gson();
		users = new LinkedHashMap<String, User>();
		projects = new LinkedHashMap<String, Project>();
		bonds = new ArrayList<Bond>();
		transfers = new ArrayList<Transfer>();
		orders = new ArrayList<Order>();
		payments = new ArrayList<Payment>();
		cards = new ArrayList<Card>();
		withdrawals = new ArrayList<Withdrawal>();
		recharges = new ArrayList<Recharge>();
		deals = new ArrayList<Deal>();
		coinLog = new ArrayList<Coin>();
		addresses = new ArrayList<Address>();
		feedback = new ArrayList<String[]>();
		codes = new HashMap<String, String[]>();
		lastCodes = new HashMap<String, String>();
		captchas = new HashMap<String, String>();
		sessions = new HashMap<String, Session>();
		banks = seed.getAsJsonArray("banks");
		activities = seed.getAsJsonArray("activities");
		app = seed.getAsJsonObject("app");
		rnd = new Random(1);
		seq = 10000;
		activations = 0;
		later = 0;
		long now = now();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			User u = g.fromJson(e, User.class);
			u.pwd = md5(u.password);
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("projects")) {
			Project p = g.fromJson(e, Project.class);
			List<Bid> seedBids = p.bids;
			p.bids = new ArrayList<Bid>();
			boolean lent = p.lentDaysAgo >= 0;
			long t = lent ? now - p.lentDaysAgo * DAY : now - 2 * 3600000L;
			p.deadline = lent ? t + DAY : now + p.days * DAY;
			projects.put(p.applyId, p);
			for (Bid b : seedBids)
				bid(p, users.get(b.userId), b.amount, t);
		}
		for (User u : users.values())
			for (String id : u.collection)
				projects.get(id).focusNum++;
		for (JsonElement e : seed.getAsJsonArray("transfers")) {
			String userId = e.getAsJsonObject().get("userId").getAsString(), applyId = e.getAsJsonObject().get("applyId").getAsString();
			for (Bond b : bonds)
				if (b.userId.equals(userId) && b.applyId.equals(applyId) && !b.transferring) {
					putUp(b, now - 3600000L);
					break;
				}
		}
		tick();
	}

	String next() {
		return String.valueOf(++seq);
	}

	/** how far a test has moved the server's clock on (Backend.later) */
	static long later;

	static long now() {
		return System.currentTimeMillis() + later;
	}

	static String fmt(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static BigDecimal r2(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP);
	}

	/** "0.00" text, for values the app shows as read. */
	static String text(BigDecimal v) {
		return r2(v).toPlainString();
	}

	static String mask(String mobile) {
		return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	static String last4(String no) {
		return no.length() <= 4 ? no : no.substring(no.length() - 4);
	}

	static String phone(String m) {
		if (!m.matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号码");
		return m;
	}

	User byMobile(String m) {
		for (User u : users.values())
			if (m.equals(u.userMobile))
				return u;
		return null;
	}

	User byCode(String code) {
		for (User u : users.values())
			if (code.equalsIgnoreCase(u.referralCode))
				return u;
		return null;
	}

	// ---- codes sent by SMS or mail: printed here in place of a gateway ----

	void sendCode(String purpose, String key, String to) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(purpose + ":" + key, new String[] {code, String.valueOf(now() + 10 * MIN)});
		lastCodes.put(to, code);
		System.out.println("[backend] code for " + to + " (" + purpose + "): " + code);
	}

	void checkCode(String purpose, String key, String code) {
		String[] c = codes.get(purpose + ":" + key);
		if (c == null || Long.parseLong(c[1]) < now() || !c[0].equals(code))
			throw new Fail("验证码错误或已过期");
		codes.remove(purpose + ":" + key);
	}

	// ---- records ----

	void deal(String userId, String code, String proName, BigDecimal amt, long date) {
		Deal d = new Deal();
		d.userId = userId;
		d.code = code;
		d.proName = proName;
		d.amt = amt;
		d.date = date;
		deals.add(d);
	}

	void coin(User u, String source, int amount) {
		u.coins += amount;
		Coin c = new Coin();
		c.userId = u.id;
		c.source = source;
		c.amount = amount;
		c.date = now();
		coinLog.add(c);
	}

	/** +5 coins to the referrer of a user who got verified, at most 80 a calendar month. */
	void reward(User u) {
		User ref = u.referrerId == null ? null : users.get(u.referrerId);
		if (ref == null)
			return;
		int month = 0;
		String m = fmt(now(), "yyyyMM");
		for (Coin c : coinLog)
			if (c.userId.equals(ref.id) && c.source.equals("邀请好友") && fmt(c.date, "yyyyMM").equals(m))
				month += c.amount;
		if (month + 5 <= 80)
			coin(ref, "邀请好友", 5);
	}

	// ---- projects, bonds and schedules ----

	BigDecimal hadLend(Project p) {
		BigDecimal s = ZERO;
		for (Bid b : p.bids)
			s = s.add(b.amount);
		return s;
	}

	/** What can still be invested; 0 once the project left bidding. */
	BigDecimal balance(Project p) {
		return p.status.equals("0") ? p.approveAmt.subtract(hadLend(p)) : ZERO;
	}

	BigDecimal percent(Project p) {
		return hadLend(p).multiply(HUNDRED).divide(p.approveAmt, 2, RoundingMode.DOWN);
	}

	/** The monthly schedule of principal under the project's repay mode, due from its lending date. */
	static List<Period> schedule(Project p, BigDecimal principal) {
		List<Period> l = new ArrayList<Period>();
		BigDecimal r = p.approveRate.divide(new BigDecimal(1200), 10, RoundingMode.HALF_UP), left = principal;
		int n = p.approveNo;
		boolean once = p.repayMode.equals("到期一次还本付息");
		int periods = once ? 1 : n;
		BigDecimal pay = ZERO;
		if (p.repayMode.equals("等额本息")) {
			BigDecimal f = r.add(BigDecimal.ONE).pow(n);
			pay = principal.multiply(r).multiply(f).divide(f.subtract(BigDecimal.ONE), 10, RoundingMode.HALF_UP);
		}
		Calendar c = Calendar.getInstance();
		for (int k = 1; k <= periods; k++) {
			Period d = new Period();
			d.n = k;
			c.setTimeInMillis(p.lendDate == 0 ? p.deadline : p.lendDate);
			c.add(Calendar.MONTH, once ? n : k);
			d.due = c.getTimeInMillis();
			if (once) {
				d.interest = r2(principal.multiply(r).multiply(new BigDecimal(n)));
			} else {
				d.interest = r2(left.multiply(r));
			}
			if (k == periods)
				d.principal = left;
			else if (p.repayMode.equals("等额本息"))
				d.principal = r2(pay).subtract(d.interest);
			else if (p.repayMode.equals("等额本金"))
				d.principal = r2(principal.divide(new BigDecimal(n), 10, RoundingMode.HALF_UP));
			else
				d.principal = ZERO;
			left = left.subtract(d.principal);
			l.add(d);
		}
		return l;
	}

	/** The periods of a bond its holder still gets or got (from its acquisition on). */
	List<Period> periods(Bond b) {
		List<Period> l = schedule(projects.get(b.applyId), b.principal);
		return l.subList(b.from, l.size());
	}

	/** Remaining principal, remaining interest and remaining periods of a bond. */
	BigDecimal[] rest(Bond b) {
		Project p = projects.get(b.applyId);
		BigDecimal pr = ZERO, in = ZERO;
		int n = 0;
		for (Period d : schedule(p, b.principal))
			if (d.n > p.paid.size()) {
				pr = pr.add(d.principal);
				in = in.add(d.interest);
				n++;
			}
		return new BigDecimal[] {pr, in, new BigDecimal(n)};
	}

	/** The due date of the next unpaid period, or 0. */
	long nextDue(Project p) {
		List<Period> l = schedule(p, p.approveAmt);
		return p.status.equals("1") && p.paid.size() < l.size() ? l.get(p.paid.size()).due : 0;
	}

	boolean transferable(Bond b) {
		return projects.get(b.applyId).status.equals("1") && !b.transferring;
	}

	/** Invests amt of u in p (frozen while bidding); a full project is lent at once. */
	void bid(Project p, User u, BigDecimal amt, long time) {
		Bid b = new Bid();
		b.userId = u.id;
		b.amount = amt;
		b.time = time;
		p.bids.add(b);
		u.unlockBalance = u.unlockBalance.subtract(amt);
		u.lockedAmt = u.lockedAmt.add(amt);
		deal(u.id, "tb", p.title, amt.negate(), time);
		if (hadLend(p).compareTo(p.approveAmt) >= 0)
			lend(p, time);
	}

	/** 满标放款: every bid becomes a bond, the borrower gets the loan, repayment starts. */
	void lend(Project p, long time) {
		p.status = "1";
		p.lendDate = time;
		for (Bid b : p.bids) {
			User u = users.get(b.userId);
			u.lockedAmt = u.lockedAmt.subtract(b.amount);
			Bond bond = new Bond();
			bond.loanId = next();
			bond.applyId = p.applyId;
			bond.userId = u.id;
			bond.principal = bond.cost = b.amount;
			bonds.add(bond);
			deal(u.id, "fk", p.title, ZERO, time);
		}
		User br = users.get(p.borrowerId);
		br.unlockBalance = br.unlockBalance.add(p.approveAmt);
		deal(br.id, "fk", p.title, p.approveAmt, time);
	}

	/** Pays the next period of p to every holder, on its due date. */
	void repay(Project p) {
		int k = p.paid.size();
		Period d = schedule(p, p.approveAmt).get(k);
		for (Bond b : bonds)
			if (b.applyId.equals(p.applyId)) {
				Period s = schedule(p, b.principal).get(k);
				User u = users.get(b.userId);
				BigDecimal amt = s.principal.add(s.interest);
				u.unlockBalance = u.unlockBalance.add(amt);
				deal(u.id, "hk", p.title, amt, d.due);
			}
		User br = users.get(p.borrowerId);
		br.unlockBalance = br.unlockBalance.subtract(d.principal.add(d.interest));
		deal(br.id, "hk", p.title, d.principal.add(d.interest).negate(), d.due);
		p.paid.add(d.due);
		if (p.paid.size() == schedule(p, p.approveAmt).size())
			p.status = "2";
	}

	/** Time-based changes, applied lazily before each request. */
	void tick() {
		long now = now();
		for (Project p : projects.values()) {
			if (p.status.equals("0") && p.deadline < now) {
				p.status = "3";
				for (Bid b : p.bids) {
					User u = users.get(b.userId);
					u.lockedAmt = u.lockedAmt.subtract(b.amount);
					u.unlockBalance = u.unlockBalance.add(b.amount);
					deal(u.id, "lb", p.title, b.amount, p.deadline);
				}
			}
			while (p.status.equals("1") && nextDue(p) <= now)
				repay(p);
		}
		for (Transfer t : transfers)
			if (t.status.equals("1") && (t.deadline < now || !projects.get(t.bond.applyId).status.equals("1"))) {
				t.status = "4";
				t.bond.transferring = false;
			}
		for (Order o : orders)
			if (o.status.equals("0") && o.createDate + 30 * MIN < now)
				o.status = "3";
	}

	/** Puts a bond up for transfer for three days. */
	Transfer putUp(Bond b, long time) {
		Transfer t = new Transfer();
		t.id = next();
		t.code = "ZR" + t.id;
		t.bond = b;
		t.sellerId = b.userId;
		t.submitDate = time;
		t.deadline = time + 3 * DAY;
		b.transferring = true;
		transfers.add(t);
		return t;
	}

	Transfer transfer(String id) {
		for (Transfer t : transfers)
			if (t.id.equals(id))
				return t;
		return null;
	}

	// ---- orders and settlement ----

	Order order(String id) {
		for (Order o : orders)
			if (o.id.equals(id) || o.no.equals(id))
				return o;
		return null;
	}

	/** Checks that u may put amt into the target of an investing order (a project or a transfer). */
	void checkTarget(User u, String target, BigDecimal amt) {
		if (!"1".equals(u.userType))
			throw new Fail("借款人账号不能进行投资哦~");
		if (!"1".equals(u.userVaild))
			throw new Fail("请先进行实名认证");
		Project p = projects.get(target);
		if (p != null) {
			if (u.id.equals(p.borrowerId))
				throw new Fail("不能投资自己的借款");
			if (!p.status.equals("0"))
				throw new Fail("该标已满标");
			if (amt.signum() <= 0 || amt.remainder(HUNDRED).signum() != 0)
				throw new Fail("投资金额须为100元的整数倍");
			if (amt.compareTo(balance(p)) > 0)
				throw new Fail("投资金额不能大于可投金额");
			return;
		}
		Transfer t = transfer(target);
		if (t == null)
			throw new Fail("标的不存在");
		if (!t.status.equals("1"))
			throw new Fail("该转让已结束");
		if (t.sellerId.equals(u.id))
			throw new Fail("不能购买自己转让的债权");
		if (amt.subtract(rest(t.bond)[0]).abs().compareTo(new BigDecimal("0.01")) > 0)
			throw new Fail("金额与转让价格不符");
	}

	/** Settles an order: incoming is what came through the payment channel, the rest is taken from the balance. */
	void pay(Order o, BigDecimal incoming, String serial) {
		User u = users.get(o.userId);
		long now = now();
		if (o.type.equals("9") || incoming.signum() > 0) {
			BigDecimal amt = o.type.equals("9") ? o.amt : incoming;
			u.unlockBalance = u.unlockBalance.add(amt);
			Recharge c = new Recharge();
			c.payBillNum = serial == null ? o.no : serial;
			c.userId = u.id;
			c.amt = amt;
			c.statusStr = "支付成功";
			c.date = now;
			recharges.add(c);
			deal(u.id, "cz", "充值", amt, now);
		}
		if (!o.type.equals("9")) {
			checkTarget(u, o.target, o.amt);
			if (u.unlockBalance.compareTo(o.amt) < 0)
				throw new Fail("您的余额不足");
			Project p = projects.get(o.target);
			if (p != null)
				bid(p, u, o.amt, now);
			else
				buy(transfer(o.target), u, now);
		}
		o.status = "1";
	}

	/** The buyer pays the remaining principal to the seller and takes over the bond. */
	void buy(Transfer t, User u, long now) {
		User seller = users.get(t.sellerId);
		BigDecimal price = rest(t.bond)[0];
		String title = projects.get(t.bond.applyId).title;
		u.unlockBalance = u.unlockBalance.subtract(price);
		seller.unlockBalance = seller.unlockBalance.add(price);
		t.bond.userId = u.id;
		t.bond.cost = price;
		t.bond.from = projects.get(t.bond.applyId).paid.size();
		t.bond.transferring = false;
		t.buyerId = u.id;
		t.status = "3";
		t.finishDate = now;
		deal(u.id, "qz", title, price.negate(), now);
		deal(seller.id, "qz", title, price, now);
	}

	// ---- per-user sums ----

	/** Remaining principal of the user's bonds (债权). */
	BigDecimal loanBalance(User u) {
		BigDecimal s = ZERO;
		for (Bond b : bonds)
			if (b.userId.equals(u.id))
				s = s.add(rest(b)[0]);
		return s;
	}

	/** All the user ever invested in projects that did not fail. */
	BigDecimal invested(User u) {
		BigDecimal s = ZERO;
		for (Project p : projects.values())
			if (!p.status.equals("3"))
				for (Bid b : p.bids)
					if (b.userId.equals(u.id))
						s = s.add(b.amount);
		return s;
	}
}
