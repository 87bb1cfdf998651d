/*
 * Holds the same nine fields as CollectPageVo and fills them only by copying from one in the
 * constructor.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class CollectPageVoTwo {
	public BigDecimal applyRate;

	public String applyId;

	public String title;

	public BigDecimal remainingSum;

	public Long useTime;

	public BigDecimal succBuyPercent;

	public Long approveNo;

	public String productId;

	public String creditGrade;

	/**
	 * Copies each reference field by field, so the immutable BigDecimal and Long values are shared
	 * with the source. A null vo throws NullPointerException on the first read. A field added to
	 * either class must also be copied here.
	 */
	public CollectPageVoTwo(CollectPageVo vo) {
		applyId = vo.applyId;
		title = vo.title;
		productId = vo.productId;
		remainingSum = vo.remainingSum;
		applyRate = vo.applyRate;
		approveNo = vo.approveNo;
		useTime = vo.useTime;
		succBuyPercent = vo.succBuyPercent;

		creditGrade = vo.creditGrade;
	}
}
