/*
 * Serializable row of five strings, each with a setter; four also have getters. qishu can be set
 * and appears in toString but has no getter. Values are stored exactly as given, with no parsing
 * or rounding, so any number formatting is the caller's job.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class CalcVo implements Serializable {
	private String qishu;
	private String yue_benxi;
	private String yue_benjin;
	private String yue_lixi;
	private String no_benjin;
	public void setQishu(String qishu) {
		this.qishu = qishu;
	}
	public String getYue_benxi() {
		return yue_benxi;
	}
	public void setYue_benxi(String yue_benxi) {
		this.yue_benxi = yue_benxi;
	}
	public String getYue_benjin() {
		return yue_benjin;
	}
	public void setYue_benjin(String yue_benjin) {
		this.yue_benjin = yue_benjin;
	}
	public String getYue_lixi() {
		return yue_lixi;
	}
	public void setYue_lixi(String yue_lixi) {
		this.yue_lixi = yue_lixi;
	}
	public String getNo_benjin() {
		return no_benjin;
	}
	public void setNo_benjin(String no_benjin) {
		this.no_benjin = no_benjin;
	}
	/**
	 * Prints all five fields, including qishu, which is the only way to read that field back from
	 * outside.
	 */
	@Override
	public String toString() {
		return "CalcVo [qishu=" + qishu + ", yue_benxi=" + yue_benxi
				+ ", yue_benjin=" + yue_benjin + ", yue_lixi=" + yue_lixi
				+ ", no_benjin=" + no_benjin + "]";
	}
	
	
}
