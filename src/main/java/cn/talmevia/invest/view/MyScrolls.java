/*
 * A HorizontalScrollView that consumes touches without acting on them.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyScrolls extends  HorizontalScrollView
{
	
	public MyScrolls(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}

	public MyScrolls(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}

	public MyScrolls(Context context)
	{
		super(context);
		
	}
	
	/**
	 * Returns true without calling super, so drags never scroll the view; only code can change its
	 * position.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		
		return true;
	}
	
	

}
