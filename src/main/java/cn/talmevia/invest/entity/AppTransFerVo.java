/*
 * Public-field record with string ids and grade and BigDecimal interest, rate, price and
 * periodsNum, with no methods or validation.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class AppTransFerVo {
	public String transferCode;
	    public String creditGrade;
	    public String productId;
	    public BigDecimal predictInterest;
	    public BigDecimal transferRate;
	    public BigDecimal price;
	    public String applyId;
	    public BigDecimal periodsNum;
	    public String transferId;
}
