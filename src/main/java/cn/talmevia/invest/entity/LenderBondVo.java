/*
 * Public-field summary row: BigDecimal sumOrder, applyRate and actualIncome, a boxed Long
 * nextRepaydate that can be null, and strings for ids, title, state, periodsCount and
 * tarnsferAble.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class LenderBondVo {
	   public String applyId;

	    public BigDecimal sumOrder;

	    public BigDecimal applyRate;

	    public String atitle;

	    public Long nextRepaydate;

	    public String loanId;

	    public BigDecimal actualIncome;

	    public String state;

	    public String periodsCount;

	    public String productId;

	    public String tarnsferAble;
}
