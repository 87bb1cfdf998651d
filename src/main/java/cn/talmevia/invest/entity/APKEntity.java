/*
 * Three public strings, remark, version and url, that callers read and write directly.
 */
package cn.talmevia.invest.entity;

public class APKEntity {
	public String remark;
	public String version;
	public String url;
}
