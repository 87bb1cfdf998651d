/*
 * Payload of flag and unlockBalance strings plus a WithdrawUserBankVo, each read through a getter.
 * It has no setters or constructor, so reflection or deserialization fills them. toString nests
 * the bank object, which prints Object's default class name and hash.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class WithdrawJsonDataVo implements Serializable {
	private String flag;
	private WithdrawUserBankVo userBank;
	private String unlockBalance;
	public String getFlag() {
		return flag;
	}
	public WithdrawUserBankVo getUserBank() {
		return userBank;
	}
	public String getUnlockBalance() {
		return unlockBalance;
	}
	@Override
	public String toString() {
		return "WithdrawJsonDataVo [flag=" + flag + ", unlockBalance="
				+ unlockBalance + ", userBank=" + userBank + "]";
	}
	
	
}
