/*
 * Pure static interest formulas. With amount 10000, rate 0.12 and term 12, the one-off and
 * monthly-interest methods both give 1200, and equal-principal gives 650.
 */
package cn.talmevia.invest.util;

/**
 * 投资预期收益（利息）计算。rate 为年利率（如 0.12），term 为期数（月），月利率 = 年利率 / 12。
 * loanAmt 为借款总额：收益按投资金额计算，与借款总额无关。
 */
public class Calculator {

	/**
	 * 到期一次还本付息：利息 = 金额 × 月利率 × 期数
	 */
	public static double calculate_dqyicix(double amount, int term, double rate, double loanAmt) {
		return amount * rate / 12 * term;
	}

	/**
	 * 按月付息,到期还本：每月利息 = 金额 × 月利率，共 term 期
	 */
	public static double calculate_ayfx(double amount, int term, double rate, double loanAmt) {
		double monthInterest = amount * rate / 12;
		return monthInterest * term;
	}

	/**
	 * 等额本金：每月还本金 = 金额 / 期数，第 k 期利息 = 剩余本金 × 月利率
	 */
	public static double calculate_debj(double amount, int term, double rate, double loanAmt) {
		double monthPrincipal = amount / term;
		double interest = 0;
		// Period k charges interest on the principal still owed after k repayments. A term of 0
		// skips the loop and returns 0.
		for (int k = 0; k < term; k++) {
			interest += (amount - monthPrincipal * k) * rate / 12;
		}
		return interest;
	}
}
