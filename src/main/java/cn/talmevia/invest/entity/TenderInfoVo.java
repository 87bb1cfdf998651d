/*
 * Public-field record: BigDecimal approveRate, orderPer and orderAmt, a nullable Long useTime, and
 * strings for ids, title and isCarrayInterest.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class TenderInfoVo {
	 public String applyId ;

	    public BigDecimal approveRate ;

	    public String title ;

	    public String productId ;

	    public BigDecimal orderPer ;

	    public Long useTime ;

	    public BigDecimal orderAmt ;

	    public String isCarrayInterest ;
}
