// Stand-in for the myTarget ads SDK (an ad service): not the real SDK, see README.
package ru.mail.android.mytarget.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a NativePromoAd is shown in (NativePromoAd.registerView). */
public class ContentStreamAdView extends FrameLayout {
	public ContentStreamAdView(Context context) {
		// A bare FrameLayout; no ad layout is built.
		super(context);
	}
}
