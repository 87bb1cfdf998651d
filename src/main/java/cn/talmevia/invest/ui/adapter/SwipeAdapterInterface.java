/*
 * Lets an adapter give the swipe layout resource id for the row at a position.
 */
package cn.talmevia.invest.ui.adapter;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
