/*
 * Part of the backend replacement (see Backend): register, login and captcha, passwords, personal
 * information (verification, email, avatar), the home page counts, the update check and feedback.
 */
package backend;

import java.math.BigDecimal;
import java.util.Base64;

import com.google.gson.JsonObject;

import backend.State.Address;
import backend.State.Project;
import backend.State.Session;
import backend.State.Transfer;
import backend.State.User;

final class Account extends Group {
	/** 会员等级: name and the points from which it holds */
	private static final String[] RANKS = {"普通会员", "白银会员", "黄金会员", "铂金会员", "钻石会员"};
	private static final int[] POINTS = {0, 100, 500, 2000, 5000};

	Account(State s) {
		super(s);
	}

	Object call(String path, Req r) {
		switch (path) {
		case "app/register/generateverifycode": {
			String m = State.phone(r.str("userMobile"));
			if (s.byMobile(m) != null)
				throw new Fail("该手机号已注册");
			s.sendCode("REG", m, m);
			return ok("验证码已发送", "");
		}
		case "app/register":
			return register(r);
		case "app/login":
			return login(r);
		case "app/getYzm": {
			Session se = r.session();
			se.captcha = String.format("%04d", s.rnd.nextInt(10000));
			String id = s.next();
			s.captchas.put(id, se.captcha);
			s.lastCodes.put("captcha", se.captcha);
			JsonObject o = ok("", "");
			o.addProperty("code", s.base + "/app/yzm/" + id + ".png");
			return o;
		}
		case "app/sendpwdcode": {
			String m = State.phone(r.str("userMobile"));
			if (s.byMobile(m) == null)
				throw new Fail("该手机号未注册");
			s.sendCode("PWD", m, m);
			return ok("验证码已发送", "");
		}
		case "app/verifypwdcode": {
			User u = s.byMobile(r.str("userMobile"));
			if (u == null)
				throw new Fail("该手机号未注册");
			s.checkCode("PWD", u.userMobile, r.str("captcha"));
			u.resetUntil = State.now() + 10 * State.MIN;
			return ok("验证成功", u.id);
		}
		case "app/resetpwd": {
			User u = r.user();
			if (u.resetUntil < State.now())
				throw new Fail("请先验证手机号");
			u.pwd = hash(r.str("newpwd"));
			u.resetUntil = 0;
			return ok("密码修改成功", "");
		}
		case "app/updatepwd": {
			User u = r.user();
			if (!u.pwd.equalsIgnoreCase(r.str("oldPwd")))
				throw new Fail("原密码错误");
			if (!r.str("newPwd").equalsIgnoreCase(r.str("okPwd")))
				throw new Fail("两次输入的密码不一致");
			u.pwd = hash(r.str("newPwd"));
			return ok("修改密码成功", "");
		}
		case "app/lender/account":
			return account(r.user());
		case "app/idverification":
			return verify(r);
		case "app/sendbindemail": {
			User u = r.user();
			String mail = r.str("userEmail");
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw new Fail("邮箱格式不正确");
			for (User o : s.users.values())
				if (o != u && mail.equalsIgnoreCase(o.userEmail))
					throw new Fail("该邮箱已被绑定");
			s.sendCode("MAIL", u.id + ":" + mail, mail);
			return ok("验证码已发送至邮箱", "");
		}
		case "app/bindemail": {
			User u = r.user();
			String mail = r.str("userEmail");
			s.checkCode("MAIL", u.id + ":" + mail, r.str("capthcha"));
			u.userEmail = mail;
			u.userStatus = "1";
			return ok("绑定成功", "");
		}
		case "app/canupload":
			r.user();
			return ok("");
		case "app/uploadavatar": {
			User u = r.user();
			byte[] b;
			try {
				b = Base64.getMimeDecoder().decode(r.str("stream"));
			} catch (IllegalArgumentException e) {
				b = new byte[0];
			}
			if (b.length == 0)
				throw new Fail("头像数据无效");
			u.avatar = b;
			u.avatarVer++;
			return ok("头像上传成功", avatarUrl(u));
		}
		case "app/index":
			return index(s.users.get(r.str("userId")));
		case "appHttp/getUpdateMgInfo":
		case "app/appHttp/getUpdateMgInfo":
			return data(o("remark", s.app.get("remark"), "version", s.app.get(r.str("updateType").equals("8") ? "splash" : "version"), "url",
					s.app.get("url")));
		case "app/firstActivate":
			s.activations++;
			return ok("");
		case "appHttp/saveFeedback":
			if (r.str("userOption").length() == 0)
				throw new Fail("请输入反馈内容");
			s.feedback.add(new String[] {r.str("userName"), r.str("userOption"), r.str("contactType"), String.valueOf(State.now())});
			return ok("意见反馈成功！", "");
		default:
			return null;
		}
	}

	private static String hash(String md5) {
		if (!md5.matches("[0-9a-fA-F]{32}"))
			throw new Fail("密码格式不正确");
		return md5.toLowerCase();
	}

	private Object register(Req r) {
		String m = State.phone(r.str("userMobile")), pw = r.str("userPassword"), code = r.str("u");
		if (s.byMobile(m) != null)
			throw new Fail("该手机号已注册");
		if (!pw.matches("[0-9A-Za-z]{6,16}"))
			throw new Fail("密码格式不正确,请输入 6-16位字母和数字组合");
		if (!pw.equals(r.str("repassword")))
			throw new Fail("两次输入的密码不一致");
		User ref = code.length() == 0 ? null : s.byCode(code);
		if (code.length() > 0 && ref == null)
			throw new Fail("推荐码不存在");
		s.checkCode("REG", m, r.str("captcha"));
		User u = new User();
		u.id = s.next();
		u.userAccount = u.userMobile = m;
		u.pwd = State.md5(pw);
		u.referralCode = String.format("ZX%06d", Long.parseLong(u.id) % 1000000);
		u.referrerId = ref == null ? null : ref.id;
		s.users.put(u.id, u);
		return ok("注册成功", u.id);
	}

	/** From the third failure on, code carries a captcha key and the captcha must be given. */
	private Object login(Req r) {
		Session se = r.session();
		if (se.fails >= 3 && !("1".equals(r.get("isYzm")) && se.captcha != null && se.captcha.equalsIgnoreCase(r.str("captcha"))))
			throw new Fail("验证码错误", "yzm");
		String name = r.str("userAccount");
		User u = s.byMobile(name);
		for (User o : s.users.values())
			if (u == null && name.equals(o.userAccount))
				u = o;
		if (u == null || !u.pwd.equalsIgnoreCase(r.str("userPassword"))) {
			se.fails++;
			throw new Fail("用户名或密码错误", se.fails >= 3 ? "yzm" : "");
		}
		se.fails = 0;
		return ok("登录成功", o("userVaild", u.userVaild, "userStatus", u.userStatus, "userId", u.id, "userType", u.userType));
	}

	private String avatarUrl(User u) {
		return u.avatar == null ? "" : s.base + "/app/avatar/" + u.id + ".jpg?v=" + u.avatarVer;
	}

	private Object account(User u) {
		BigDecimal loan = s.loanBalance(u);
		int points = s.invested(u).divide(State.HUNDRED).intValue(), k = 0;
		while (k + 1 < POINTS.length && points >= POINTS[k + 1])
			k++;
		boolean top = k + 1 == POINTS.length;
		String addr = "";
		for (Address a : s.addresses)
			if (a.userId.equals(u.id) && a.status.equals("1"))
				addr = a.province + a.city + a.town + a.detailAddress;
		return ok(o("userAccount", u.userAccount, "userMobile", u.userMobile, "userCnname", u.userCnname, "userVaild", u.userVaild,
				"userEmail", u.userEmail, "unlockBalance", u.unlockBalance, "lockedAmt", u.lockedAmt, "loanBalance", loan, "assetValue",
				u.unlockBalance.add(u.lockedAmt).add(loan), "rank", RANKS[k], "experience", String.valueOf(points), "remainRank",
				RANKS[top ? k : k + 1], "remainexperience", String.valueOf(top ? 0 : POINTS[k + 1] - points), "userStatus", u.userStatus,
				"userIdno", u.userIdno, "id", u.id, "avatarUrl", avatarUrl(u), "userType", u.userType, "myAddress", addr));
	}

	private Object verify(Req r) {
		User u = r.user();
		String name = r.str("userCnname"), no = r.str("userIdno").toUpperCase();
		if ("1".equals(u.userVaild))
			throw new Fail("您已实名认证");
		if (name.length() == 0)
			throw new Fail("请输入真实姓名");
		if (!idno(no))
			throw new Fail("身份证号码格式不正确");
		for (User o : s.users.values())
			if (o != u && no.equals(o.userIdno))
				throw new Fail("该身份证号已被认证");
		u.userCnname = name;
		u.userIdno = no;
		u.userVaild = "1";
		s.deal(u.id, "sz", "身份认证", State.ZERO, State.now());
		s.reward(u);
		return ok("认证成功", "");
	}

	/** 18 characters with the check character, or 15 digits. */
	static boolean idno(String no) {
		if (no.matches("\\d{15}"))
			return true;
		if (!no.matches("\\d{17}[0-9X]"))
			return false;
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (no.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == no.charAt(17);
	}

	private Object index(User u) {
		int xyd = 0, dyd = 0, pjd = 0, zr = 0;
		for (Project p : s.projects.values())
			if (p.status.equals("0")) {
				if (p.type().equals("2"))
					xyd++;
				else
					dyd++;
				if (p.productId.equals("1100070"))
					pjd++;
			}
		for (Transfer t : s.transfers)
			if (t.status.equals("1"))
				zr++;
		return data(o("xydNum", xyd, "dydNum", dyd, "pjdNum", pjd, "zuzrNum", zr, "lotteryNum", u == null ? 0 : u.shakeChances, "activityNum",
				s.activities.size()));
	}
}
