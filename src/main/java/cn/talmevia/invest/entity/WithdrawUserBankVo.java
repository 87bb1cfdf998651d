/*
 * Serializable holder of three public strings with no toString override, so it prints as class
 * name and hash.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class WithdrawUserBankVo  implements Serializable {

	public String bankName;
	public String bankId;
	public String bankAccountStr;

}
