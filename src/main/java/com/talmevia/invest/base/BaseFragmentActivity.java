/*
 * Records the screen width, height, density and density DPI in fields when the activity is
 * created, then shows those values in a short toast.
 */
package com.talmevia.invest.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class BaseFragmentActivity extends FragmentActivity {

	protected int width;
	protected int height;
	public float density;
	public int densityDPI;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The metrics are read before super.onCreate, which works because the window manager is
		// already attached at that point.
		initDisplayMetrics();
		super.onCreate(savedInstanceState);
	}
	
	
	private void initDisplayMetrics(){
		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // 得到屏幕的宽度
	        width= dm.widthPixels;
	        // 得到屏幕的高度
	        height = dm.heightPixels;
			// 屏幕密度
			density = dm.density;
			densityDPI = dm.densityDpi;
			
			// This toast shows on every creation.
			Toast.makeText(BaseFragmentActivity.this, densityDPI+"="+"密度"+"   "+density+"="+"对应的像素"+"     宽度="+width+"  高度="+height, Toast.LENGTH_SHORT).show();
	}
	
}
