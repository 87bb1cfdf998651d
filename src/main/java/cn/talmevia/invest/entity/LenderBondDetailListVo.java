/*
 * Per-period row with BigDecimal amounts, an int currentFlag and long dates; the primitives
 * default to 0 when unset.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class LenderBondDetailListVo {

	public String state;

	public BigDecimal accountsReceivable;

	public long actualRepaydate;

	public BigDecimal alreadyBack;

	public int currentFlag;

	public long nextRepaydate;


}
