/*
 * Five public strings: bankId, bankcardNoLastl, bankName, purpose and userCnname.
 */
package cn.talmevia.invest.entity;

public class UserBankVo {
	public String bankId;
	public String bankcardNoLastl;
	public String bankName;
	public String purpose;
	public String userCnname;
}
