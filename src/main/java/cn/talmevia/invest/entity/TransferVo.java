/*
 * Row of string ids, title and status plus BigDecimal applyRate and two boxed Long values,
 * submitDate and dateStr, which are null until set.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class TransferVo {

	    public String applyId ;
	    public String title ;
	    public String transferId ;
	    public String productId ;
	    public BigDecimal applyRate ;
	    public Long submitDate ;
	    public String transferStatus ;
	    public String lenderLoanId ;
	    public Long dateStr ;

}
