/*
 * Two no-argument callbacks an implementer supplies, one to refresh and one to load more.
 */
package cn.talmevia.invest.util;

public interface OnRefreshListener {
	public void onRefresh();
	public void onLoadMoring();
}
