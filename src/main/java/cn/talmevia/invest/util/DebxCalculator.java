/*
 * Loan figures for equal installments, all built on one unrounded payment formula. Each public
 * method recomputes from its inputs with DECIMAL64 precision and rounds half up to two places only
 * at the end. With 10000 at 0.12 over 12 months, the payment is 888.49 and month 1 splits into
 * 788.49 principal and 100.00 interest. The total repaid is 10661.85 and total interest is 661.85.
 * A zero rate makes (1+r)^n - 1 zero, and the division throws ArithmeticException.
 */
package cn.talmevia.invest.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 等额本息计算：每月还款额相同。月利率 = 年利率 / 12，结果保留两位小数。
 * 每月本息 = 本金 × 月利率 × (1+月利率)^期数 / ((1+月利率)^期数 - 1)
 */
public class DebxCalculator {
	private static final MathContext MC = MathContext.DECIMAL64;

	private static BigDecimal monthRate(BigDecimal yearRate) {
		return yearRate.divide(new BigDecimal(12), MC);
	}

	/** (1+月利率)^n */
	private static BigDecimal pow(BigDecimal monthRate, int n) {
		return BigDecimal.ONE.add(monthRate).pow(n, MC);
	}

	private static BigDecimal round(BigDecimal value) {
		return value.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/** 未舍入的每月本息 */
	private static BigDecimal payment(BigDecimal invest, BigDecimal yearRate, int totalMonth) {
		BigDecimal r = monthRate(yearRate);
		BigDecimal p = pow(r, totalMonth);
		return invest.multiply(r, MC).multiply(p, MC).divide(p.subtract(BigDecimal.ONE), MC);
	}

	/**
	 * 每月本息合计（第 month 期，各期相同）
	 */
	public static BigDecimal getMonthlyPaymentOnlyPrincipal(BigDecimal invest, BigDecimal yearRate,
			int totalMonth, int month) {
		// month does not affect the result, since every period pays the same.
		return round(payment(invest, yearRate, totalMonth));
	}

	/**
	 * 第 month 期的本金 = 本金 × 月利率 × (1+月利率)^(month-1) / ((1+月利率)^n - 1)
	 */
	public static BigDecimal getMonthlyPrincipal(BigDecimal invest, BigDecimal yearRate,
			int totalMonth, int month) {
		BigDecimal r = monthRate(yearRate);
		return round(invest.multiply(r, MC).multiply(pow(r, month - 1), MC)
				.divide(pow(r, totalMonth).subtract(BigDecimal.ONE), MC));
	}

	/**
	 * 第 month 期的利息 = 每月本息 - 第 month 期的本金
	 */
	public static BigDecimal getMonthlyInterest(BigDecimal invest, BigDecimal yearRate,
			int totalMonth, int month) {
		BigDecimal r = monthRate(yearRate);
		BigDecimal principal = invest.multiply(r, MC).multiply(pow(r, month - 1), MC)
				.divide(pow(r, totalMonth).subtract(BigDecimal.ONE), MC);
		// Subtracts the unrounded principal, so the interest comes from exact parts and is rounded
		// only once.
		return round(payment(invest, yearRate, totalMonth).subtract(principal));
	}

	/**
	 * 本息合计 = 每月本息 × 期数
	 */
	public static BigDecimal getPaymentOnlyPrincipal(BigDecimal invest, BigDecimal yearRate,
			int totalMonth) {
		return round(payment(invest, yearRate, totalMonth).multiply(new BigDecimal(totalMonth)));
	}

	/**
	 * 总利息 = 本息合计 - 本金
	 */
	public static BigDecimal getTotalPaymentInterest(BigDecimal invest, BigDecimal yearRate,
			int totalMonth) {
		// Subtracting before rounding keeps the difference exact and avoids rounding twice.
		return round(payment(invest, yearRate, totalMonth).multiply(new BigDecimal(totalMonth))
				.subtract(invest));
	}

	/**
	 * 第 month 期开始时尚未归还的本金：其后 (n - month + 1) 期每月本息的现值，
	 * 即 每月本息 × (1 - (1+月利率)^-(n-month+1)) / 月利率；month = n+1 时为 0。
	 * @param monthPayment 每月本息
	 */
	public static BigDecimal getNotOfPrincipalDefault(BigDecimal monthPayment, BigDecimal yearRate,
			int totalMonth, int month) {
		BigDecimal r = monthRate(yearRate);
		// With month = totalMonth + 1 the power is 1, left is 0 and the result is 0. month = 1
		// gives back roughly the original principal.
		BigDecimal left = BigDecimal.ONE.subtract(BigDecimal.ONE.divide(pow(r, totalMonth - month + 1), MC));
		return round(monthPayment.multiply(left, MC).divide(r, MC));
	}
}
