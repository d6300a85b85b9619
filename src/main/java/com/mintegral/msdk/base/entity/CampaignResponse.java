package com.mintegral.msdk.base.entity;

import org.json.JSONObject;

/**
 * Second name of CampaignUnit.
 */
public class CampaignResponse extends CampaignUnit {
    CampaignResponse(JSONObject data) {
        super(data);
    }

    public static CampaignResponse parse(JSONObject data) {
        try {
            return data == null ? null : new CampaignResponse(data);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
