package cn.talmevia.invest.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The loan maths of the calculator screen and the invest preview, against figures worked by hand
 * for 10000 at 12% a year (1% a month), passed the way CalcActivity and WriteInvestAmtActivity do.
 */
public class CalculatorTest {
	private static final BigDecimal P = new BigDecimal("10000");
	private static final BigDecimal RATE = new BigDecimal(Float.parseFloat("12") / 100);

	private static String fmt(Object value) {
		return String.format("%.2f", Double.parseDouble(value.toString()));
	}

	@Test
	public void equalInstalments() {
		// A = 10000 × 0.01 × 1.01^12 / (1.01^12 − 1) = 888.4879
		assertEquals("888.49", fmt(DebxCalculator.getMonthlyPaymentOnlyPrincipal(P, RATE, 12, 1)));
		assertEquals("10661.85", fmt(DebxCalculator.getPaymentOnlyPrincipal(P, RATE, 12)));
		assertEquals("661.85", fmt(DebxCalculator.getTotalPaymentInterest(P, RATE, 12)));
		// period 1: interest 10000 × 1% = 100, principal 888.49 − 100; period 12: principal A / 1.01
		assertEquals("100.00", fmt(DebxCalculator.getMonthlyInterest(P, RATE, 12, 1)));
		assertEquals("788.49", fmt(DebxCalculator.getMonthlyPrincipal(P, RATE, 12, 1)));
		assertEquals("879.69", fmt(DebxCalculator.getMonthlyPrincipal(P, RATE, 12, 12)));
		assertEquals("8.80", fmt(DebxCalculator.getMonthlyInterest(P, RATE, 12, 12)));
		// owed after period 1 = 888.49 × (1 − 1.01^−11) / 0.01; nothing after the last
		BigDecimal a = new BigDecimal("888.49");
		assertEquals("9211.53", fmt(DebxCalculator.getNotOfPrincipalDefault(a, RATE, 12, 2)));
		assertEquals("0.00", fmt(DebxCalculator.getNotOfPrincipalDefault(a, RATE, 12, 13)));
	}

	@Test
	public void principalAndInterestAtMaturity() {
		// 10000 × 12% / 12 × 6 months
		assertEquals("600.00", fmt(Calculator.calculate_dqyicix(10000, 6, 0.12, 500000)));
	}

	@Test
	public void monthlyInterestPrincipalAtMaturity() {
		// 100 a month for 12 months
		assertEquals("1200.00", fmt(Calculator.calculate_ayfx(10000, 12, 0.12, 500000)));
	}

	@Test
	public void equalPrincipal() {
		// 1% of 10000, 9166.67, …, 833.33 = 100 × (12 + 11 + … + 1) / 12 = 650
		assertEquals("650.00", fmt(Calculator.calculate_debj(10000, 12, 0.12, 500000)));
	}
}
