/*
 * Public proName, payType and createDate strings with a BigDecimal amt and no methods.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class DealRecordEntivity {
	public String proName;
	public String payType;
	public BigDecimal amt;
	public String createDate;
}
