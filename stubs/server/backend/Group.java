/*
 * Part of the backend replacement (see Backend): the base of the endpoint groups, the request with
 * its merged parameters, and the business failure that becomes a success:"false" answer.
 */
package backend;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

/**
 * Gives every endpoint group the shared State and the JSON helpers. o builds objects from
 * key/value pairs, j rounds BigDecimal to two places and prints it plain, and ok and data wrap
 * answers in the two envelopes. Req merges query and form parameters, and the form wins a clash
 * because it is parsed last. str never returns null, money rejects more than two decimals, and
 * user() throws Fail when userId is unknown.
 */
abstract class Group {
	final State s;

	Group(State s) {
		this.s = s;
	}

	/** The answer for this path, or null when the path is not one of this group's. */
	abstract Object call(String path, Req r);

	/** An object from key/value pairs; money is written plain, lists become arrays, null is left out. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], j(kv[i + 1]));
		return o;
	}

	static JsonElement j(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		if (v instanceof BigDecimal) // at most 2 decimals and no trailing zeros: never an exponent
			return new JsonPrimitive(new BigDecimal(State.r2((BigDecimal) v).stripTrailingZeros().toPlainString()));
		if (v instanceof Number)
			return new JsonPrimitive((Number) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v)
				a.add(j(x));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	/** Envelope A. */
	static JsonObject ok(String msg, Object jsonData) {
		return o("success", "true", "code", "", "msg", msg, "toUrl", "", "jsonData", jsonData);
	}

	static JsonObject ok(Object jsonData) {
		return ok("", jsonData);
	}

	/** Envelope B. */
	static JsonObject data(Object data) {
		return o("success", "true", "msg", "", "data", data);
	}

	/** Page pageNo (1-based, 10 a page) of l. */
	static <T> List<T> page(List<T> l, String pageNo) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(pageNo.trim()));
		} catch (Exception e) {
		}
		int from = Math.min(l.size(), (n - 1) * 10);
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + 10)));
	}

	/** "不限" labels and "" mean no filter. */
	static boolean free(String v) {
		return v == null || v.trim().length() == 0 || v.contains("不限");
	}
}

/** One request: the path, the query and form parameters merged, and the session cookie. */
final class Req {
	final State s;
	final HttpExchange ex;
	final String method;
	final Map<String, String> p = new HashMap<String, String>();
	String type = "application/json;charset=UTF-8";

	Req(State s, HttpExchange ex, String body) {
		this.s = s;
		this.ex = ex;
		method = ex.getRequestMethod();
		parse(ex.getRequestURI().getRawQuery());
		parse(body);
	}

	private void parse(String q) {
		if (q == null || q.length() == 0)
			return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	String get(String k) {
		return p.get(k);
	}

	String str(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	/** The user named by userId; there is no session for business calls. */
	State.User user() {
		State.User u = s.users.get(str("userId"));
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	BigDecimal money(String k) {
		BigDecimal v;
		try {
			v = new BigDecimal(str(k).length() == 0 ? "0" : str(k));
		} catch (NumberFormatException e) {
			throw new Fail("金额格式不正确");
		}
		if (v.stripTrailingZeros().scale() > 2) // 金额最多到分
			throw new Fail("金额格式不正确");
		return v;
	}

	/** The caller's cookie session (login and captcha only), made and sent when it is new. */
	State.Session session() {
		String id = null;
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String c : cookies)
				for (String part : c.split(";"))
					if (part.trim().startsWith("JSESSIONID="))
						id = part.trim().substring(11);
		State.Session se = id == null ? null : s.sessions.get(id);
		if (se == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			se = new State.Session();
			s.sessions.put(id, se);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		}
		return se;
	}
}

/** A business failure: HTTP 200 with success "false", msg, and code (the captcha key on login). */
final class Fail extends RuntimeException {
	final String code;

	Fail(String msg) {
		this(msg, "");
	}

	Fail(String msg, String code) {
		super(msg, null, false, false);
		this.code = code;
	}
}
