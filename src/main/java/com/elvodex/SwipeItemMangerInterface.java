/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.elvodex;

public interface SwipeItemMangerInterface {

}
