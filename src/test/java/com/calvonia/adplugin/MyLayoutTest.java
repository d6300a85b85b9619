/*
 * Checks that a single down and up touch pair on a MyLayout placed in a live activity fires its
 * click listener exactly once.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLayoutTest {
	@Test
	public void aTapClicksOnce() {
		GameHost host = new GameHost();
		MyLayout layout = new MyLayout(host.activity);
		// A one-element array lets the lambda count clicks, because a captured local must be
		// effectively final.
		int[] clicks = {0};
		layout.setOnClickListener(v -> clicks[0]++);
		host.activity.setContentView(layout);
		host.idle();
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up comes 50 ms after the down at the same point, which makes a plain tap.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.idle();
		assertEquals(1, clicks[0]);
	}
}
