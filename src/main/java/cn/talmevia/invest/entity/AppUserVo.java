/*
 * Serializable snapshot of a user held in public fields. Identity and contact data are strings,
 * and unlockBalance, assetValue, lockedAmt and loanBalance are BigDecimal. Rank, experience and
 * status values are strings, so callers must parse them before doing any arithmetic.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppUserVo implements Serializable{

		public String userAccount;
		
		public String userMobile;

		public String userCnname;

		public String userVaild;

		public String userEmail;

		public BigDecimal unlockBalance;

		public BigDecimal assetValue;

		public String remainRank;

		public String remainexperience;

		public String userStatus;

		public String userIdno;

		public String experience;

		public String id;

		public String avatarUrl;

		public BigDecimal lockedAmt;

		public String rank;

		public String userType;

		public BigDecimal loanBalance;
		
		public String myAddress;
}
