// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a video ad plays; the renderer paints it as the ad's main image. */
public class MediaLayout extends FrameLayout {
	public MediaLayout(Context context) {
		super(context);
	}

	public MediaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
