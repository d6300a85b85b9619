/*
 * Creates and upgrades the three tables used by the campaign, record and report stores.
 * getInstance keeps one helper per process built on the application context, so no activity is
 * held. The table names are package-visible so the stores can use them.
 */
package com.mintegral.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: stored campaigns per unit, shown-campaign records and reports. One instance
 * per process.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String TABLE_CAMPAIGN = "campaign";
    static final String TABLE_CAMPAIGN_RECORD = "campaign_record";
    static final String TABLE_REPORT = "report";
    private static DatabaseHelper instance;

    DatabaseHelper(Context context) {
        super(context, "mintegral.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (unit_id, campaign_id) is what lets CampaignDao replace a campaign instead of
        // adding a second row.
        db.execSQL("CREATE TABLE " + TABLE_CAMPAIGN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id TEXT, "
                + "campaign_id TEXT, type INTEGER, json TEXT, UNIQUE (unit_id, campaign_id))");
        db.execSQL("CREATE TABLE " + TABLE_CAMPAIGN_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "campaign_id TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_REPORT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, report_key TEXT, "
                + "network_type INTEGER, request_id TEXT, message TEXT, network_type_name TEXT, time INTEGER)");
    }

    /**
     * Any version change drops all three tables and recreates them empty, so stored campaigns,
     * records and reports are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMPAIGN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMPAIGN_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT);
        onCreate(db);
    }
}
