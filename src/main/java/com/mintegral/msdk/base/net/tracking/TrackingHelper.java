package com.mintegral.msdk.base.net.tracking;

import android.content.Context;

import com.mintegral.msdk.base.db.DatabaseHelper;

/**
 * Opens the SDK database that tracking and reports are recorded in; a player sends its timed
 * tracking URLs only once it holds one.
 */
public class TrackingHelper {
    private final DatabaseHelper database;

    public TrackingHelper(Context context) {
        // Fetched once at construction and held for as long as this object lives.
        this.database = DatabaseHelper.getInstance(context);
    }
}
