/*
 * User name and operDate strings with a BigDecimal orderAmt, all public fields.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class AuctionBrief {
	public String userName;
	public String operDate;
	public BigDecimal orderAmt;
}
