package cn.talmevia.invest.entity;

/**
 * Counts are primitive ints, so any count not set reads as 0.
 */
public class ProductMainInfosEntity {

	public int xydNum;// 信用贷个数
	public int dydNum;// 抵押贷个数
	public int pjdNum;// 票据贷个数
	public int zuzrNum;// 租赁债券个数
	public int lotteryNum;// 摇号标个数
	public int activityNum;// 活动标个数
}
