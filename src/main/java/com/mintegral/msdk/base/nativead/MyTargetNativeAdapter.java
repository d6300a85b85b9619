/*
 * Loads myTarget NativePromoAd native ads and passes them to the SDK's AdListener. initParams
 * checks that the library is present, stores the context and placement id, and creates the inner
 * result listener. loadAd parses the id as a slot number, starts a load with images fetched
 * automatically, and attaches that listener. Its onLoad wraps the ad in a Campaign with source 7,
 * and registerView later binds that ad to a ContentStreamAdView. A tracker set beforehand records
 * status, source and load time.
 */
package com.mintegral.msdk.base.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.net.report.ReportTracker;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.out.Ad;
import com.mintegral.msdk.out.AdListener;

import java.util.ArrayList;
import java.util.List;

import ru.mail.android.mytarget.nativeads.NativePromoAd;
import ru.mail.android.mytarget.nativeads.views.ContentStreamAdView;

public class MyTargetNativeAdapter {

    private String placementId;
    private Context context;
    private ReportTracker tracker;
    private Campaign campaign;
    private NativePromoAd nativePromoAd;
    private long loadStartTime;
    /**
     * Created in initParams and attached to each NativePromoAd in loadAd; it reads the outer
     * tracker, campaign and listener fields.
     */
    private MyTargetAdListener nativeListener;
    private AdListener listener;
    public static final String TAG = MyTargetNativeAdapter.class.getSimpleName();

    public final void setTracker(ReportTracker mTracker) {
        this.tracker = mTracker;
    }

    /**
     * Expects a Context then a placement id String; a short or mistyped array makes it return
     * false. Returns true only for a non-empty id.
     */
    public boolean initParams(Object... placementID) {
        if (isMyTargetAvailable()) {
            try {
                nativeListener = new MyTargetAdListener();
                context = (Context) placementID[0];
                placementId = (String) placementID[1];
                return !TextUtils.isEmpty(placementId);
            } catch (Exception e) {
                return false;
            }
        } else {
            Log.w(TAG, "Try to load ad mytarget server not found.");
            return false;
        }
    }

    /**
     * Returns false when the library classes are missing or the id is not a number; otherwise it
     * returns true and the result arrives through MyTargetAdListener.
     */
    public boolean loadAd(AdListener adListener) {
    	listener = adListener;
    	try {
            Log.d("mytarada","====mytarget---try"+"+mytarada");
            Class.forName("ru.mail.android.mytarget.nativeads.NativePromoAd");
            Class.forName("ru.mail.android.mytarget.nativeads.views.ContentStreamAdView");
            Log.d("mytarada","====mytarget+++try"+"+mytarada");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("mytarada","====mytarget---catch"+"+mytarada");
            if (listener != null) {
                listener.onAdLoadError("ClassNotFound: added to your project?");
            }
            return false;   
        }
        Log.d("mytarada","====mytarget"+"+mytarada");
        // The placement id must be a decimal integer; any other id is reported as a load error.
        int slotId;
        try {
            // For example "12345" becomes slot 12345, while "abc" or "" goes to the error branch.
            slotId = Integer.parseInt(placementId);
        } catch (NumberFormatException e) {
            if (listener != null) {
                listener.onAdLoadError("placement id is not a number: " + placementId);
            }
            return false;
        }
        nativePromoAd = new NativePromoAd(slotId, context);
        nativePromoAd.setAutoLoadImages(true);
        if (tracker != null) {
           loadStartTime = System.currentTimeMillis();
           // Status 1 is set when the request starts, so onLoad's report carries it.
           tracker.setStatus(1);
           tracker.setAdSource(7);
        }
        nativePromoAd.load();
        nativePromoAd.setListener(nativeListener);
        Log.d("mytarada","====mytarget+"+"========mytarada");
        return true;
    }

    public void registerView(Ad nativeAd, View view) {
        if (isMyTargetAvailable()) {
            // Overwrites the campaign field with the ad being registered; binding happens only for
            // a NativePromoAd and a ContentStreamAdView.
            campaign = (Campaign) nativeAd;
            if (campaign.getNativeAd() instanceof NativePromoAd) {
                NativePromoAd nativePromoAd = (NativePromoAd) campaign.getNativeAd();
                if (view instanceof ContentStreamAdView) {
                    nativePromoAd.registerView((ContentStreamAdView) view);
                }
            }
        }
    }

    private static boolean isMyTargetAvailable() {
        try {
            Class.forName("ru.mail.android.mytarget.nativeads.NativePromoAd");
            Class.forName("ru.mail.android.mytarget.nativeads.views.ContentStreamAdView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * On success it builds a Campaign that holds only the ad object and source 7, without copying
     * any text or images.
     */
    class MyTargetAdListener implements NativePromoAd.NativePromoAdListener {
        @Override
        public void onLoad(NativePromoAd ad) {
            if (tracker != null) {
                // Load time is the elapsed milliseconds since loadAd, as a string.
                tracker.setLoadTime("" + (System.currentTimeMillis() - loadStartTime));
                tracker.report();
            }
            campaign = new Campaign();
            campaign.setNativeAd(ad);
            campaign.setAdSource(7);
            List<Campaign> campaigns = new ArrayList<Campaign>();
            campaigns.add(campaign);
            if (listener != null) {
                listener.onAdLoaded(campaigns);
            }
        }

        @Override
        public void onNoAd(String reason, NativePromoAd ad) {
            if (listener != null) {
                listener.onAdLoadError(reason);
            }
        }
    }
    /**
     * Drops the listener so later results are ignored.
     */
    public final void clearListener(){
		this.listener = null;
	}
}
