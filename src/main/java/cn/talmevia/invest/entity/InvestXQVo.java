/*
 * Wraps one InvestXQDataVo in data, which stays null until it is set.
 */
package cn.talmevia.invest.entity;

/**
 * 出借人标信息详情实体类
 */
public class InvestXQVo {

	public InvestXQDataVo	data;
}
