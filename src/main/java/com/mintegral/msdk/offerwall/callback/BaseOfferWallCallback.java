/*
 * Turns JSON responses for offer-wall requests into calls to onCampaignLoaded or onError.
 * requestType picks whether the campaign list (0) or the frame list (1) of the parsed data must be
 * non-empty. A response counts as loaded only when status is 1 and that list has entries.
 * Transport failures arrive at onFailure and go to onError with the base handler's message for
 * that code. onStart records the request start time.
 */
package com.mintegral.msdk.offerwall.callback;

import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.net.request.handler.JsonResponseHandler;
import com.mintegral.msdk.base.utils.Log;

import org.json.JSONObject;

public abstract class BaseOfferWallCallback extends JsonResponseHandler {
    /**
     * Wall-clock milliseconds set in onStart.
     */
    private long lastRequestTime;
    // 0: campaign list response, 1: frames response
    private int requestType;

    public abstract void onCampaignLoaded(CampaignUnit campaignUnit);

    public abstract void onError(int errorCode, String errorMsg);

    @Override
    public final void onSuccess(Object response) {
        // Assumes the base handler delivers a JSONObject; any other type throws ClassCastException
        // here.
        JSONObject jsonObject = (JSONObject) response;
        if (this.requestType == 0) {
            Log.debug("", "content = " + jsonObject);
            int status = jsonObject.optInt("status");
            if (1 == status) {
                CampaignUnit campaignUnit = CampaignUnit.parse(jsonObject.optJSONObject("data"));
                // A status of 1 with no data or an empty list is still an error. For example,
                // {"status":1,"data":{}} with no campaigns gives onError(1, msg).
                if (campaignUnit == null || campaignUnit.getCampaigns() == null || campaignUnit.getCampaigns().size() <= 0) {
                    onError(status, jsonObject.optString("msg"));
                    return;
                } else {
                    onCampaignLoaded(campaignUnit);
                    return;
                }
            }
            // Reached for any status other than 1, including a missing one, since optInt then
            // gives 0.
            onError(status, jsonObject.optString("msg"));
        } else if (this.requestType == 1) {
            Log.debug("", "content frames = " + jsonObject);
            int status = jsonObject.optInt("status");
            if (1 == status) {
                CampaignUnit campaignUnit = CampaignUnit.parse(jsonObject.optJSONObject("data"));
                if (campaignUnit == null || campaignUnit.getFrames() == null || campaignUnit.getFrames().size() <= 0) {
                    onError(status, jsonObject.optString("msg"));
                    return;
                }
                return;
            }
            onError(status, jsonObject.optString("msg"));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public final void onFailure(int errorCode) {
        Log.debug("", "errorCode = " + errorCode);
        onError(errorCode, getErrorMessage(errorCode));
    }
}
