/*
 * Part of the backend replacement (see Backend): coins (众信币) with sign-in, coin records, buying
 * shake chances and the shake itself; activities; referral; delivery addresses.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.State.Address;
import backend.State.Coin;
import backend.State.User;

/**
 * Sign-in pays 1, 2 and then at most 3 coins as the streak grows, and the streak restarts at 1
 * when yesterday was missed; app/signin only previews the reward, while app/signininfo records it.
 * Ten coins buy one shake chance. A shake draws 0 to 999 and walks the PRIZES weights, which sum
 * to 1000: a draw of 700 skips code 8 (600) and lands in code 1, worth 5 coins. Coin records sum
 * each source over the last seven days, the current month and all time. Addresses are capped at
 * three per user, and defaults makes sure one is marked "1" whenever any exist.
 */
final class Coins extends Group {
	/** shake prizes: code, weight in 1000, coins (code 4 gives one more chance, 8 nothing) */
	private static final int[][] PRIZES = {{8, 600, 0}, {1, 125, 5}, {5, 125, 5}, {3, 50, 50}, {7, 50, 50}, {4, 40, 0}, {2, 9, 500}, {6, 1, 1000}};
	private static final String[] SOURCES = {"签到", "摇一摇", "邀请好友", "兑换摇奖机会"};

	Coins(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		switch (path) {
		case "app/signin": {
			User u = s.users.get(r.str("userId"));
			if (u == null)
				return o("success", "false", "code", "", "msg", "请先登录", "toUrl", "", "jsonData", o("getcoin", -1, "signCount", 0));
			String today = State.fmt(State.now(), "yyyy-MM-dd"), yesterday = State.fmt(State.now() - State.DAY, "yyyy-MM-dd");
			int streak = u.lastSign.equals(today) || u.lastSign.equals(yesterday) ? u.signStreak : 0;
			if (u.lastSign.equals(today))
				return o("success", "false", "code", "", "msg", "今天已签到", "toUrl", "", "jsonData", o("getcoin", 0, "signCount", streak));
			return ok(o("getcoin", Math.min(streak + 1, 3), "signCount", streak));
		}
		case "app/signininfo": {
			User u = r.user();
			String today = State.fmt(State.now(), "yyyy-MM-dd");
			if (u.lastSign.equals(today))
				throw new Fail("今天已签到");
			u.signStreak = u.lastSign.equals(State.fmt(State.now() - State.DAY, "yyyy-MM-dd")) ? u.signStreak + 1 : 1;
			u.lastSign = today;
			int n = Math.min(u.signStreak, 3);
			s.coin(u, "签到", n);
			return ok("签到成功", o("getcoin", n, "signCount", u.signStreak));
		}
		case "app/usercoininfo":
			return records(r.user());
		case "app/usercoincount": {
			User u = r.user();
			return ok(o("unusedCoin", String.valueOf(u.coins), "chance", String.valueOf(u.coins / 10), "commodityId", "zx001"));
		}
		case "app/exchangezxcoin": {
			User u = r.user();
			int n;
			try {
				n = Integer.parseInt(r.str("coinnum"));
			} catch (NumberFormatException e) {
				n = 0;
			}
			if (n < 1 || n > u.coins / 10)
				throw new Fail("亲，众信币不足,无法进行兑换哦~");
			s.coin(u, "兑换摇奖机会", -10 * n);
			u.shakeChances += n;
			return ok("兑换成功", "");
		}
		case "app/shake": {
			User u = r.user();
			if (u.shakeChances <= 0)
				throw new Fail("您的摇奖次数已用完");
			u.shakeChances--;
			int x = s.rnd.nextInt(1000), k = 0;
			while (x >= PRIZES[k][1])
				x -= PRIZES[k++][1];
			if (PRIZES[k][2] > 0)
				s.coin(u, "摇一摇", PRIZES[k][2]);
			if (PRIZES[k][0] == 4)
				u.shakeChances++;
			return ok(String.valueOf(PRIZES[k][0]));
		}
		case "app/nearactivity": {
			JsonArray a = new JsonArray();
			int i = 0;
			for (JsonElement e : s.activities) {
				JsonObject x = e.getAsJsonObject();
				i++;
				a.add(o("titile", x.get("titile"), "pciurl", x.get("banner").getAsBoolean() ? s.base + "/appstatic/banner" + i + ".png" : null, "pichref",
						s.base + x.get("pichref").getAsString()));
			}
			return ok(a);
		}
		case "app/interaction": {
			User u = r.user();
			return ok(o("referralCode", u.referralCode, "promotionUrl", s.base + "/appstatic/ptjs.html?u=" + u.referralCode));
		}
		case "app/isBindRecoCode": {
			User u = r.user();
			if (u.referrerId != null)
				throw new Fail("您已绑定推荐人：" + s.users.get(u.referrerId).referralCode);
			return ok("未绑定推荐人", "");
		}
		case "app/upBindRecoCode": {
			User u = r.user();
			if (u.referrerId != null)
				throw new Fail("您已绑定推荐人");
			User ref = s.byCode(r.str("referralCode"));
			if (ref == null)
				throw new Fail("推荐码不存在");
			if (ref == u)
				throw new Fail("不能绑定自己的推荐码");
			u.referrerId = ref.id;
			if ("1".equals(u.userVaild))
				s.reward(u);
			return ok("设置成功", "");
		}
		case "app/addresslist": {
			JsonArray a = new JsonArray();
			for (Address x : addresses(r.user()))
				a.add(o("addressee", x.addressee, "detailAddress", x.detailAddress, "userMobile", x.userMobile, "deliveryAddressId", x.id, "status",
						x.status, "province", x.province, "city", x.city, "town", x.town));
			return ok(a);
		}
		case "app/addaddress": {
			User u = r.user();
			if (addresses(u).size() >= 3)
				throw new Fail("最多添加三条地址");
			Address a = new Address();
			a.id = s.next();
			a.userId = u.id;
			fill(a, r);
			s.addresses.add(a);
			defaults(u, a);
			return ok("成功增加新地址", "");
		}
		case "app/deladdress": {
			User u = r.user();
			s.addresses.remove(address(u, r.str("deliveryAddressId")));
			defaults(u, null);
			return ok("成功删除地址", "");
		}
		case "app/alteraddress": {
			User u = r.user();
			Address a = address(u, r.str("deliveryAddressId"));
			fill(a, r);
			defaults(u, a);
			return ok("成功修改地址", "");
		}
		default:
			return null;
		}
	}

	/** Per source: the sums of the last 7 days, this month and all time; then every record. */
	private Object records(User u) {
		List<Coin> mine = new ArrayList<Coin>();
		for (Coin c : s.coinLog)
			if (c.userId.equals(u.id))
				mine.add(0, c);
		long now = State.now();
		String month = State.fmt(now, "yyyyMM"), week = State.fmt(now - 6 * State.DAY, "MM.dd") + "-" + State.fmt(now, "MM.dd");
		JsonArray weekdata = new JsonArray(), all = new JsonArray();
		for (String src : SOURCES) {
			int w = 0, m = 0, h = 0;
			for (Coin c : mine)
				if (c.source.equals(src)) {
					h += c.amount;
					if (State.fmt(c.date, "yyyyMM").equals(month))
						m += c.amount;
					if (c.date > now - 7 * State.DAY)
						w += c.amount;
				}
			weekdata.add(o("time", week, "coinName", src, "monthCoinAmt", String.valueOf(m), "hisCoinAmt", String.valueOf(h), "weekCoinAmt",
					String.valueOf(w)));
		}
		for (Coin c : mine) {
			String n = String.valueOf(c.amount);
			all.add(o("time", State.fmt(c.date, "yyyy-MM-dd HH:mm"), "coinName", c.source, "monthCoinAmt", n, "hisCoinAmt", n, "weekCoinAmt", n));
		}
		return ok(o("weekdata", weekdata, "unusedCoin", String.valueOf(u.coins), "dataist", all));
	}

	private List<Address> addresses(User u) {
		List<Address> l = new ArrayList<Address>();
		for (Address a : s.addresses)
			if (a.userId.equals(u.id))
				l.add(a);
		return l;
	}

	private Address address(User u, String id) {
		for (Address a : addresses(u))
			if (a.id.equals(id))
				return a;
		throw new Fail("地址不存在");
	}

	private void fill(Address a, Req r) {
		if (r.str("addressee").length() == 0 || r.str("detailAddress").length() == 0)
			throw new Fail("请填写收货人和详细地址");
		a.addressee = r.str("addressee");
		a.province = r.str("province");
		a.city = r.str("city");
		a.town = r.str("town");
		a.detailAddress = r.str("detailAddress");
		a.userMobile = State.phone(r.str("userMobile"));
		a.status = r.str("status").equals("1") ? "1" : "0";
	}

	/** One default address: a (when it asks to be) takes it from the others; else the first one. */
	private void defaults(User u, Address a) {
		List<Address> l = addresses(u);
		boolean any = false;
		for (Address x : l) {
			if (a != null && a.status.equals("1") && x != a)
				x.status = "0";
			any |= x.status.equals("1");
		}
		if (!any && l.size() > 0)
			l.get(0).status = "1";
	}
}
