/*
 * Public-field header with string ids, title and periods, BigDecimal tenderedSum and applyRate,
 * and priIncomeList of LenderBondDetailListVo rows.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;
import java.util.List;

public class LenderBondDetailVo {

	public String applyId ;

	public String atitle ;

	public BigDecimal tenderedSum ;

	public BigDecimal applyRate ;

	public List<LenderBondDetailListVo> priIncomeList ;

	public String productId ;

	public String periods ;
}
