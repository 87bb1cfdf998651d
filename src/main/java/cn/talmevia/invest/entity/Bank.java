/*
 * A bankId and bankName pair of public strings with no methods.
 */
package cn.talmevia.invest.entity;

public class Bank {
	public String bankId;
	public String bankName;
}
