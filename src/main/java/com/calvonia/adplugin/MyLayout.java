/*
 * RelativeLayout that logs each intercept and touch event, together with the base class's answer,
 * at error level. It then returns that answer unchanged, so touch dispatch behaves as in a plain
 * RelativeLayout.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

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
		// Returning true here instead would take the gesture away from child views.
		boolean ret = super.onInterceptTouchEvent(ev);
		Log.e("MyLayout", "MyLayout onInterceptTouchEvent default return " + ret);
		
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("MyLayout", "MyLayout onTouchEvent.");
		boolean ret = super.onTouchEvent(event);
		Log.e("MyLayout", "MyLayout onTouchEvent default return " + ret);
		
		return ret;
	}
}
