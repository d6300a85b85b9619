/*
 * Appends one row per impression record: the campaign id and the current time in milliseconds.
 * Rows are never replaced, so the same id may appear many times. The first helper passed to
 * getInstance is kept.
 */
package com.mintegral.msdk.base.db;

import android.content.ContentValues;

/**
 * Records of campaigns that reached their impression point, one row per record with its time.
 */
public class CampaignRecordDao {
    private static CampaignRecordDao instance;
    private final DatabaseHelper helper;

    private CampaignRecordDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignRecordDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CampaignRecordDao(helper);
        }
        return instance;
    }

    public void insert(String campaignId) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", campaignId);
        values.put("time", System.currentTimeMillis());
        helper.getWritableDatabase().insert(DatabaseHelper.TABLE_CAMPAIGN_RECORD, null, values);
    }
}
