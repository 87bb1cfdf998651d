/*
 * One plan period: BigDecimal principal and interest, string dates and status, and a boxed
 * periodNum that may be null.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class RepaymentPlan {

	
	 public BigDecimal planPayPrincipal;

	    public String periodStartTime;

	    public String repayDate;

	    public String repayStatus;

	    public BigDecimal planPayInterest;

	    public Long periodNum;
}
