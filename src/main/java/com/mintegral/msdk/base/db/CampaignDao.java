/*
 * Stores and reads campaigns per unit id in the campaign table. Each campaign is saved as the text
 * of its JSON form and rebuilt with Campaign.fromJson. Reads come back in row order. All public
 * methods are synchronized on the single instance, which keeps the helper given on the first
 * getInstance call; later helpers are ignored.
 */
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.entity.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaigns stored per unit id as their JSON form; one row per (unit id, campaign id), a later
 * insert of the same pair replaces the earlier one.
 */
public class CampaignDao {
    private static CampaignDao instance;
    private final DatabaseHelper helper;

    private CampaignDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CampaignDao(helper);
        }
        return instance;
    }

    public synchronized void insertCampaign(Campaign campaign, String unitId, int type) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("unit_id", unitId);
        values.put("campaign_id", campaign.getId());
        values.put("type", type);
        values.put("json", campaign.toJson().toString());
        // The table's unique (unit_id, campaign_id) pair makes this a replace. The old row is
        // deleted and a new one gets a fresh _id, so a re-inserted campaign moves to the end of
        // the oldest-first order.
        helper.getWritableDatabase().insertWithOnConflict(DatabaseHelper.TABLE_CAMPAIGN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Oldest first. An empty list when the unit has none.
     */
    public synchronized List<Campaign> queryCampaigns(String unitId) throws JSONException {
        List<Campaign> list = new ArrayList<Campaign>();
        // Throws JSONException if a stored text is not a JSON object.
        for (String json : query("json", unitId)) {
            list.add(Campaign.fromJson(new JSONObject(json)));
        }
        return list;
    }

    public synchronized List<String> queryCampaignIds(String unitId) {
        return query("campaign_id", unitId);
    }

    /**
     * The number is compared as text: an id stored as "0123" is not removed by 123, because
     * String.valueOf gives "123".
     */
    public synchronized void removeCampaign(long campaignId, String unitId) {
        helper.getWritableDatabase().delete(DatabaseHelper.TABLE_CAMPAIGN, "campaign_id = ? AND unit_id = ?",
                new String[]{String.valueOf(campaignId), unitId});
    }

    private List<String> query(String column, String unitId) {
        List<String> list = new ArrayList<String>();
        // The column name is pasted into the SQL; the callers pass only fixed names, and the unit
        // id goes in as a bound argument.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT " + column + " FROM " + DatabaseHelper.TABLE_CAMPAIGN
                + " WHERE unit_id = ? ORDER BY _id", new String[]{unitId});
        // The cursor is closed even when reading fails.
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
