// Stand-in for the myTarget ads SDK (an ad service): not the real SDK, see README.
package ru.mail.android.mytarget.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import ru.mail.android.mytarget.nativeads.views.ContentStreamAdView;

/** load() answers on the main looper: a positive slot id loads (onLoad), any other gets onNoAd. */
public class NativePromoAd {
	private final int slotId;
	private NativePromoAdListener listener;
	private boolean autoLoadImages;

	public interface NativePromoAdListener {
		default void onLoad(NativePromoAd ad) {
		}

		default void onNoAd(String reason, NativePromoAd ad) {
		}
	}

	public NativePromoAd(int slotId, Context context) {
		this.slotId = slotId;
	}

	public void setAutoLoadImages(boolean autoLoadImages) {
		// Only changes the log line; nothing is fetched.
		this.autoLoadImages = autoLoadImages;
	}

	public void setListener(NativePromoAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		Log.d("myTarget", "loading slot " + slotId + (autoLoadImages ? " with images" : ""));
		// Makes no network request: the answer depends only on slotId.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) return;
			if (slotId > 0) listener.onLoad(this);
			else listener.onNoAd("no ad for slot " + slotId, this);
		});
	}

	/** Shows the ad in the view. */
	public void registerView(ContentStreamAdView view) {
		TextView ad = new TextView(view.getContext());
		ad.setText("Promo for slot " + slotId);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.rgb(200, 40, 60));
		ad.setTextColor(Color.WHITE);
		view.removeAllViews();
		view.addView(ad);
	}
}
