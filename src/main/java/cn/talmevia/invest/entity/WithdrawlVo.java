/*
 * Row with BigDecimal fee, wtdAmt and actAmt, a long applyforDate that defaults to 0, and strings
 * for status, bankName, remark and account.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class WithdrawlVo {

	public String status;
	public String bankName;
	public long applyforDate;
	public BigDecimal fee;
	public String remark;
	public BigDecimal wtdAmt;
	public BigDecimal actAmt;
	
	public String account;
}
