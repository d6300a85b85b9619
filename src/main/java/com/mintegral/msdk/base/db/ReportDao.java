/*
 * Writes each report as one report-table row; nothing here reads them back. The first helper
 * passed to getInstance is kept.
 */
package com.mintegral.msdk.base.db;

import android.content.ContentValues;

import com.mintegral.msdk.base.entity.ReportData;

/**
 * Stores reports (play events, load reports, play errors) as rows of the report table.
 */
public class ReportDao {
    private static ReportDao instance;
    private final DatabaseHelper helper;

    private ReportDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized ReportDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new ReportDao(helper);
        }
        return instance;
    }

    /**
     * The time is stamped at insert in milliseconds, not taken from the report.
     */
    public void insert(ReportData data) {
        ContentValues values = new ContentValues();
        values.put("report_key", data.key);
        values.put("network_type", data.networkType);
        values.put("request_id", data.requestId);
        values.put("message", data.message);
        values.put("network_type_name", data.networkTypeName);
        values.put("time", System.currentTimeMillis());
        helper.getWritableDatabase().insert(DatabaseHelper.TABLE_REPORT, null, values);
    }
}
