/*
 * Declares an empty interface with no methods to implement.
 */
package cn.talmevia.invest.ui.adapter;

public interface SwipeItemMangerInterface {

}
