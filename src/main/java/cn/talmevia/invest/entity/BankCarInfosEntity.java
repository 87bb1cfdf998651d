/*
 * Seven public strings for card holder and bank details, including bankcardNoLastl and
 * bankPurpose, with no methods.
 */
package cn.talmevia.invest.entity;

public class BankCarInfosEntity {
	public String accountName;
	public String accountBankName;
	public String bankcardNoLastl;
	/* 银行code */
	public String bankId;
	public String bankName;
	public String bankAddress;
	
	public String bankPurpose;
}
