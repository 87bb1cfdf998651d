/*
 * Public-field list entry: BigDecimal rate, remainingSum and succBuyPercent, boxed Long useTime
 * and approveNo that are null until set, and string ids, title and grade.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class CollectPageVo {
	public BigDecimal applyRate;

	public String applyId;

	public String title;

	public BigDecimal remainingSum;

	public Long useTime;

	public BigDecimal succBuyPercent;

	public Long approveNo;

	public String productId;

	public String creditGrade;

}
