/*
 * Public fields for one transfer record: code, status, user id and dates are strings, while rate,
 * principal, amounts, interest and periodsNum are BigDecimal, so callers use BigDecimal arithmetic
 * and compareTo on them.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class AppTransFerDetailVo {
	
	public String transferCode;
	
	 public String repaymentDateStr;

	    public String transferStatus;

	    public BigDecimal transferRate;

	    public String lenderUserId;

	    public String endDateStr;

	    public BigDecimal principal;

	    public BigDecimal approveAmt;

	    public BigDecimal predictInterest;

	    public BigDecimal periodsNum;
}
