/*
 * Public-field list row with string ids, title and grade, an int approveNo that defaults to 0, and
 * BigDecimal rate, percent and balance.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

/**
 * 出借人标信息实体类
 */
public class InvestListEntity {

	public String productId;
	public String applyId;
	public String title;
	public String creditGrade;
	public int approveNo;
	public BigDecimal approveRate;
	public BigDecimal percent;
	public BigDecimal balance;
}
