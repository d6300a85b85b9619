/*
 * Turns the data object of a campaign response into a list of campaigns and an optional list of
 * raw frame values. The constructor reads both arrays. parse wraps it, so a null input or a
 * RuntimeException thrown while parsing gives null rather than a half-built object.
 */
package com.mintegral.msdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" object of a campaign response: {"campaignList": [campaign JSON...], "frames": [...]}.
 */
public class CampaignUnit {
    private final List<Campaign> campaigns = new ArrayList<Campaign>();
    private List<Object> frames;

    CampaignUnit(JSONObject data) {
        JSONArray list = data.optJSONArray("campaignList");
        // A missing campaignList leaves the list empty, and null or non-object entries are
        // skipped, so [obj, null, obj] gives two campaigns.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                campaigns.add(Campaign.fromJson(item));
            }
        }
        JSONArray frameList = data.optJSONArray("frames");
        // With no frames key, frames stays null, while an empty array gives an empty list.
        if (frameList != null) {
            frames = new ArrayList<Object>();
            for (int i = 0; i < frameList.length(); i++) {
                frames.add(frameList.opt(i));
            }
        }
    }

    /**
     * Null for null or unparseable data.
     */
    public static CampaignUnit parse(JSONObject data) {
        try {
            return data == null ? null : new CampaignUnit(data);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public List<Object> getFrames() {
        return frames;
    }
}
