/*
 * Sends a tracking URL as one HTTP GET on a new thread per call and does not wait for it. The
 * campaign, unit id and click and impression flags only go into the log line, and the caller gets
 * no result or callback.
 */
package com.mintegral.msdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.utils.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends tracking URLs: one HTTP GET per URL on its own background thread; the answer is only logged.
 */
public final class ClickTracker {
    private static final String TAG = "ClickTracker";

    private ClickTracker() {
    }

    public static void sendTrackingUrl(Context context, final Campaign campaign, final String unitId, final String url,
                                       final boolean isClick, final boolean isImpression) {
        // A null or empty URL returns before any thread is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read limits bound how long each thread can hang on a
                    // slow server.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode sends the request and waits for the status, and the body is
                    // never read.
                    int code = connection.getResponseCode();
                    Log.d(TAG, "unit " + unitId + " campaign " + (campaign == null ? null : campaign.getId()) + " click "
                            + isClick + " impression " + isImpression + ": " + url + " -> " + code);
                } catch (Exception e) {
                    // Every failure, a malformed URL included, is only logged, and the hit is not
                    // retried.
                    Log.e(TAG, "tracking failed " + url + ": " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
