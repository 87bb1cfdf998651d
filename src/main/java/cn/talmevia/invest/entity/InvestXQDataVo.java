/*
 * Detail payload of twelve public strings. Every amount, rate, count and time, such as approveAmt
 * and succBuyPercent, stays as text and must be parsed before it is used in arithmetic.
 */
package cn.talmevia.invest.entity;

public class InvestXQDataVo {

	public String approveAmt;
	public String loanTitle;
	public String approveNo;
	public String approveRate;
	public String canLendAmt;
	public String bidCount;
	public String repayMode;
	public String hadLendAmt;
	public String spareTime;
	public String loanRemark;
	public String succBuyPercent;
	public String focusNum;

}
