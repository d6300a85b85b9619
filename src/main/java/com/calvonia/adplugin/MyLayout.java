package com.calvonia.adplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that logs each touch interception and touch event at error level, then keeps the default
 * RelativeLayout handling.
 */
public class MyLayout extends RelativeLayout {
	public MyLayout(Context context) {
		super(context);
	}
	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("MyLayout", "MyLayout onInterceptTouchEvent.");
		boolean ret = super.onInterceptTouchEvent(ev);
		Log.e("MyLayout", "MyLayout onInterceptTouchEvent default return " + ret);
		
		// The superclass method runs a second time here, so the logged value comes from a separate
		// call from the one returned.
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("MyLayout", "MyLayout onTouchEvent.");
		boolean ret = super.onTouchEvent(event);
		Log.e("MyLayout", "MyLayout onTouchEvent default return " + ret);
		
		// As in interception, the superclass handler runs twice per event, once for the log line
		// and once for the result.
		return super.onTouchEvent(event);
	}
}
