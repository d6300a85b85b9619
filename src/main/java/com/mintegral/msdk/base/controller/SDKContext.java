package com.mintegral.msdk.base.controller;

import android.content.Context;

/**
 * Process-wide holder of the SDK's application Context. The host calls init once at start-up;
 * until then getContext returns null and the caches and stores that need it stay inactive.
 */
public final class SDKContext {
    private static final SDKContext instance = new SDKContext();
    /**
     * Volatile so that threads other than the one that called init see the context.
     */
    private volatile Context context;

    private SDKContext() {
    }

    public static SDKContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        // Keeps the application context, so passing an Activity does not hold that activity.
        this.context = context.getApplicationContext();
    }
}
