/*
 * Backend replacement for the app's server, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver with gson, state in memory seeded from stubs/server/seed.json (read from the
 * working directory, the project root). Tests and the start runner run it in-process through
 * Backend.get(), on the address of the system property invest.server (e.g. http://127.0.0.1:18089).
 * SMS and mail codes are printed to System.out in place of a gateway; the payment gateway's callback
 * (/allinpay/wap/callback/notify) settles an unpaid order only when a test calls it.
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs one HTTP server per JVM. get() builds it lazily under a lock and parks the instance in the
 * system properties, so a copy of this class loaded by another class loader finds it there and
 * forwards reset, lastCode, later, failNext and lastCaptcha to it by reflection, with String
 * arguments only. If the configured port is taken, the server binds a free port and rewrites
 * invest.server, so callers must read that property after get(). Each request is parsed outside
 * the lock; then, under the State lock, s.tick() runs, a pending failNext path answers 500 once,
 * and route tries static pages, captcha PNGs, avatars and then each endpoint group in order,
 * taking the first non-null answer. A null answer becomes 404, a Fail becomes a success:"false"
 * envelope with HTTP 200, and any other exception becomes a 500 carrying the exception text.
 */
public class Backend {
	private static Backend instance;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** 3×5 pixel digits for the captcha image */
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

	final State s = new State();
	private HttpServer server;
	private Group[] groups;
	/** the server that a copy of this class in another class loader (another Robolectric sandbox) started */
	private Object first;
	/** the path whose next request answers a server error (failNext) */
	private String failing;

	/** The one server of this JVM, started on the first call. */
	public static synchronized Backend get() {
		if (instance == null) {
			Object first = System.getProperties().get(Backend.class.getName());
			try {
				instance = first != null ? new Backend(first) : new Backend(System.getProperty("invest.server", "http://127.0.0.1:18089"));
			} catch (Exception e) {
				throw new IllegalStateException("backend did not start", e);
			}
			if (first == null)
				System.getProperties().put(Backend.class.getName(), instance);
		}
		return instance;
	}

	private Backend(Object first) {
		this.first = first;
	}

	/** Calls the server of the first class loader. */
	private Object first(String method, String... args) {
		try {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			return first.getClass().getMethod(method, types).invoke(first, (Object[]) args);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the server alone: java backend.Backend [http://127.0.0.1:18089] */
	public static void main(String[] args) throws InterruptedException {
		if (args.length > 0)
			System.setProperty("invest.server", args[0]);
		get();
		System.out.println("[backend] listening on " + instance.s.base);
		Thread.currentThread().join();
	}

	private Backend(String url) throws Exception {
		s.base = url.replaceAll("/+$", "");
		s.load();
		groups = new Group[] {new Account(s), new Projects(s), new Orders(s), new Money(s), new Bonds(s), new Coins(s)};
		URI u = URI.create(s.base);
		try {
			server = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		} catch (java.net.BindException busy) {
			// another test run on this machine holds the port: take a free one and point the app at it
			server = HttpServer.create(new InetSocketAddress(u.getHost(), 0), 0);
			s.base = "http://" + u.getHost() + ":" + server.getAddress().getPort();
			System.setProperty("invest.server", s.base);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		// started from a daemon thread, so that its dispatcher does not keep a test JVM alive
		Thread t = new Thread() {
			public void run() {
				server.start();
			}
		};
		t.setDaemon(true);
		t.start();
		t.join();
	}

	/** Reseeds the state from the data file (tests call it in @Before). */
	public void reset() {
		if (first != null)
			first("reset");
		else
			synchronized (s) {
				s.load();
				failing = null;
			}
	}

	/** The last SMS or mail code sent to this phone or address (the console shows it too). */
	public String lastCode(String to) {
		if (first != null)
			return (String) first("lastCode", to);
		synchronized (s) {
			return s.lastCodes.get(to);
		}
	}

	/** Moves the server's clock on by these minutes, for what time does (an unpaid order times out after 30). */
	public void later(String minutes) {
		if (first != null)
			first("later", minutes);
		else
			synchronized (s) {
				State.later += Long.parseLong(minutes) * 60000L;
			}
	}

	/** Makes the next request to this address (a NetURL constant) answer 500, as a failing server does. */
	public void failNext(String url) {
		if (first != null)
			first("failNext", url);
		else
			synchronized (s) {
				failing = URI.create(url).getPath().replaceFirst("^/+", "");
			}
	}

	/** The text of the last captcha handed out. */
	public String lastCaptcha() {
		if (first != null)
			return (String) first("lastCaptcha");
		synchronized (s) {
			return s.lastCodes.get("captcha");
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Object out;
		int status = 200;
		Req r = null;
		try {
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			r = new Req(s, ex, ct == null || ct.contains("x-www-form-urlencoded") ? body : null);
			synchronized (s) {
				s.tick();
				if (path.equals(failing)) {
					failing = null;
					throw new IOException("failNext: " + path);
				}
				out = route(path, r);
			}
			if (out == null) {
				status = 404;
				out = "not found";
				r.type = "text/plain;charset=UTF-8";
			}
		} catch (Fail f) {
			out = Group.o("success", "false", "code", f.code, "msg", f.getMessage(), "toUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
			if (r != null)
				r.type = "text/plain;charset=UTF-8";
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out
				: (out instanceof JsonElement ? GSON.toJson((JsonElement) out) : out.toString()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", r == null ? "text/plain" : r.type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private Object route(String path, Req r) throws IOException {
		if (path.startsWith("appstatic/"))
			return page(path.substring(10), r);
		if (path.startsWith("app/yzm/")) {
			String text = s.captchas.get(path.substring(8).replace(".png", ""));
			r.type = "image/png";
			return text == null ? null : captcha(text);
		}
		if (path.startsWith("app/avatar/")) {
			State.User u = s.users.get(path.substring(11).replace(".jpg", ""));
			r.type = "image/jpeg";
			return u == null ? null : u.avatar;
		}
		for (Group g : groups) {
			Object o = g.call(path, r);
			if (o != null)
				return o;
		}
		return null;
	}

	/** The static pages the app opens in a WebView, and the activity banners. */
	private Object page(String name, Req r) throws IOException {
		if (name.matches("banner\\d+\\.png")) {
			int i = Integer.parseInt(name.replaceAll("\\D", ""));
			BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(i * 0.27f, 0.6f, 0.85f);
			for (int y = 0; y < 120; y++)
				for (int x = 0; x < 320; x++)
					img.setRGB(x, y, rgb);
			r.type = "image/png";
			return png(img);
		}
		String[][] pages = {{"fwtk.html", "服务条款", "注册、投资与借款均须遵守本平台服务条款。"},
				{"ht.html", "债权转让合同", "转让人将其持有的剩余本金按原利率转让给受让人，受让人支付剩余本金。"},
				{"jkxy.html", "样例理财投资人协议", "投资人出借资金，按还款计划收回本金与利息。"},
				{"yyygz.html", "摇一摇规则", "每摇一次消耗一次机会，10众信币兑换一次机会；奖品为众信币或再摇一次。"},
				{"zxbhqgz.html", "众信币获取规则", "签到：1天+1币，连续2天+2币，连续3天及以上+3币，连续中断则从头开始；每邀请1位好友注册并认证+5币，每月最多可得80币。"},
				{"ptjs.html", "平台介绍", "抵押贷、信用贷与债权转让的网络借贷信息平台。"},
				{"flash/index.html", "欢迎", "欢迎使用。"}};
		for (String[] p : pages)
			if (p[0].equals(name)) {
				r.type = "text/html;charset=UTF-8";
				return "<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h3>" + p[1] + "</h3><p>" + p[2]
						+ "</p></body></html>";
			}
		return null;
	}

	/** The captcha digits drawn in a PNG, with some noise. */
	private byte[] captcha(String text) throws IOException {
		int scale = 6, w = (text.length() * 4 + 1) * scale, h = 7 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, s.rnd.nextInt(12) == 0 ? 0x9999bb : 0xeeeeee);
		for (int i = 0; i < text.length(); i++) {
			String g = FONT[text.charAt(i) - '0'];
			for (int k = 0; k < 15; k++)
				if (g.charAt(k) == '1')
					for (int y = 0; y < scale; y++)
						for (int x = 0; x < scale; x++)
							img.setRGB((1 + i * 4 + k % 3) * scale + x, (1 + k / 3) * scale + y, 0x223377);
		}
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}
}
