/*
 * Stateless static helpers shared by the screens: emptiness checks, connectivity, progress dialogs
 * and launches, money and date formatting, product-number lookups and form validators. Several
 * validators return a message string instead of a boolean, with "true" or "" meaning pass, so
 * callers must compare against the right sentinel. Most helpers route through isNull, which treats
 * blank text and "null" as absent.
 */
package cn.talmevia.invest.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmevia.invest.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具：判空、网络、跳转、金额/日期格式化、表单校验
 */
public class CommonUtils {

	/** 客服热线（示例号码） */
	private static final String SERVICE_PHONE = "400-000-0000";

	/**
	 * 为空判断：null、空白以及文本 "null"（调用处常传 x+""）都算空
	 */
	public static boolean isNull(String str) {
		// "null" is compared exactly, so " null " with spaces counts as non-empty while "null"
		// counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * 登录表单校验
	 * @return 通过时返回 "true"，否则返回要提示的信息
	 */
	public static String isNull(String userName, String passWord) {
		if (isNull(userName)) {
			return "用户名不能为空";
		}
		if (isNull(passWord)) {
			return "密码不能为空";
		}
		// Pass is the string "true", not "" as in isBankName.
		return "true";
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 同 isNetworkAvailable，无网络时提示用户
	 */
	public static boolean getNetworkRequest(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 显示加载对话框
	 */
	public static ProgressDialog showProgress(Context context, String title,
			String message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	/**
	 * 关闭上一个加载对话框（界面已销毁时忽略异常）
	 */
	public static void setDialogInxException(ProgressDialog dialog) {
		try {
			// dismiss can throw once the owning window is gone; any exception is printed and
			// swallowed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void launchActivity(Context context, Class<?> activity) {
		Intent intent = new Intent(context, activity);
		// Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the framework
		// refuses the launch.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	private static DecimalFormat moneyFormat() {
		// A new format per call means no instance is shared between threads. CHINA symbols fix ','
		// and '.' whatever the device locale.
		DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.CHINA));
		// HALF_UP rounds BigDecimal 2.345 to "2.35", where the default HALF_EVEN would give
		// "2.34".
		format.setRoundingMode(java.math.RoundingMode.HALF_UP);
		return format;
	}

	/**
	 * 金额格式化：千分位、两位小数，不带符号（调用处自己加 "+"/"-"），如 -12345.6 → "12,345.60"
	 */
	public static String getRMB(double amount) {
		return moneyFormat().format(Math.abs(amount));
	}

	public static String getRMB(BigDecimal amount) {
		return moneyFormat().format(amount.abs());
	}

	/**
	 * 服务器文本的显示优化：空值显示为 ""，整数金额去掉 ".0"/".00"
	 */
	public static String getOptimize(String str) {
		if (isNull(str)) {
			return "";
		}
		// Only digits and commas followed by nothing but zeros match: "1,200.00" becomes "1,200",
		// "-5.0" becomes "-5", and "12.50" stays as is.
		if (str.matches("-?[\\d,]+\\.0+")) {
			return str.substring(0, str.indexOf('.'));
		}
		return str;
	}

	/**
	 * 金额文本转为保留两位小数的数值（四舍五入）
	 */
	public static BigDecimal getNumbers(String amount) {
		// "12.345" becomes 12.35. Null or non-numeric text throws instead of returning a default.
		return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 是否债权产品：借款产品编号（见 getSwitchTag）之外的编号为债权
	 */
	public static boolean getProductId(String productId) {
		if (isNull(productId)) {
			return false;
		}
		// Non-numeric text throws NumberFormatException. This list also holds 1100030, 1100050,
		// 1100060 and 1100070, which getSwitchTag maps to 1.
		switch (Integer.parseInt(productId.trim())) {
		case 1100010: case 1100011: case 1100012: case 1100013: case 1100014:
		case 1100015: case 1100020: case 1100030: case 1100050: case 1100060:
		case 1100070: case 1100080: case 1100090:
			return false;
		default:
			return true;
		}
	}

	/**
	 * 产品编号对应的详情页标签：2 信用，其余为 1 抵押（同 CreditoManagerDetails.getTag）
	 */
	public static int getSwitchTag(int productId) {
		switch (productId) {
		case 1100010: case 1100011: case 1100012: case 1100013: case 1100014:
		case 1100015: case 1100020: case 1100080: case 1100090:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * 按产品编号设置产品图标；未列出的编号不改变图标
	 */
	public static void setImageViewForProcts(int productId, ImageView images) {
		// An unlisted number leaves the view's previous image, so a reused view can keep an old
		// icon.
		switch (productId) {
		case 1100010:
			images.setImageResource(R.drawable.wallet_icon);
			break;
		case 1100011: case 1100012: case 1100013: case 1100014: case 1100015:
		case 1100020: case 1100080: case 1100090:
			images.setImageResource(R.drawable.tab_credit);
			break;
		case 1100030: case 1100050: case 1100060:
			images.setImageResource(R.drawable.car_icon);
			break;
		case 1100070:
			images.setImageResource(R.drawable.tab_piao);
			break;
		default:
			break;
		}
	}

	/**
	 * 毫秒时间转日期 yyyy-MM-dd
	 */
	public static String getDate2(long time) {
		// Formats in the device's default time zone, so the same instant can give different dates
		// on different devices.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 毫秒时长转为 "X天X小时X分钟"
	 */
	public static String formatDuring(long mss) {
		// 90061000 ms gives "1天1小时1分钟". Seconds are dropped and days are not capped.
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		return days + "天" + hours + "小时" + minutes + "分钟";
	}

	/**
	 * 卡号只显示前四位和后四位
	 */
	public static String formatBankCard(String cardNo) {
		if (isNull(cardNo)) {
			return "";
		}
		// Eight characters or fewer are returned unmasked, since the first and last four would
		// overlap.
		if (cardNo.length() <= 8) {
			return cardNo;
		}
		// A 19-digit "1234567890123456789" shows as "1234 **** **** 6789". The middle always
		// appears as two groups, whatever its length.
		return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * 图片转为 Base64 文本（JPEG）用于上传
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps full JPEG detail, and Base64.DEFAULT inserts line breaks into the
		// output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 拨打客服电话（打开拨号界面）
	 */
	public static void callPhone(Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
		// Same NEW_TASK rule as launchActivity. ACTION_DIAL only opens the dialer, so no call
		// permission is involved.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 开户行名称校验
	 * @return 通过时返回 ""，否则返回原因
	 */
	public static String isBankName(String bankName) {
		if (isNull(bankName)) {
			return "请输入开户行名称";
		}
		// After trimming, two or more characters from the CJK range or full- or half-width
		// parentheses pass.
		if (!bankName.trim().matches("[\\u4e00-\\u9fa5（）()]{2,}")) {
			return "开户行名称只能为中文";
		}
		// Pass is "", unlike the "true" returned by the login check.
		return "";
	}

	/**
	 * 银行卡号：15-22位数字
	 */
	public static boolean isBlankCard(String cardNo) {
		return cardNo != null && cardNo.matches("\\d{15,22}");
	}

	/**
	 * 短信验证码：6位数字
	 */
	public static boolean isCaptcha(String captcha) {
		return captcha != null && captcha.matches("\\d{6}");
	}

	/**
	 * 密码：6-16位字母和数字组合（两者都要有）
	 */
	public static boolean isPassWord(String pass) {
		// The two lookaheads demand at least one digit and one letter: "abc123" passes, while
		// "123456" and "abcdef" fail.
		return pass != null && pass.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 100 px at density 3 gives 33, and 101 px
		// gives 34.
		return (int) (pxValue / scale + 0.5f);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 版本名称 versionName
	 */
	public static String softVersion(Context context) {
		PackageInfo info = packageInfo(context);
		// Falls back to "" when package info can't be read; softVersionNum falls back to 0.
		return info == null ? "" : info.versionName;
	}

	/**
	 * 版本号 versionCode，与服务器的 APKEntity.version 比较
	 */
	public static int softVersionNum(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}
}
