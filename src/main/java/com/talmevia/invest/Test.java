/*
 * Offers one public entry point that forwards straight to a native method.
 */
package com.talmevia.invest;

public class Test{


	public void startTest(){
		// If no native implementation is linked for inittwo, this call throws
		// UnsatisfiedLinkError.
		inittwo();
	}
	
	private native void inittwo();
}
