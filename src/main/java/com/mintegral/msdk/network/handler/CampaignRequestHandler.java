/*
 * Turns a JSON campaign response into two outcomes. Status 1 with a parsed, non-empty campaign
 * list goes to onCampaignsLoaded; any other status, missing or empty data, or a transport failure
 * goes to onCampaignsFailed. The overrides are final, so subclasses implement only those two
 * callbacks.
 */
package com.mintegral.msdk.network.handler;

import org.json.JSONObject;

import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.net.request.handler.JsonResponseHandler;

/**
 * HTTP请求响应处理类
 */
public abstract class CampaignRequestHandler extends JsonResponseHandler {
    private long requestStartTime;

    public abstract void onCampaignsLoaded(CampaignUnit response);

    public abstract void onCampaignsFailed(CampaignUnit response);

    @Override
    public final void onSuccess(Object json) {

        JSONObject jsonObject = (JSONObject) json;
        // optInt gives 0 when "status" is absent, so a missing status counts as failure.
        int status = jsonObject.optInt("status");
        if (1 == status) {

            JSONObject dataJson = jsonObject.optJSONObject("data");
            CampaignUnit response = CampaignUnit.parse(dataJson);

            if (response == null
                    || response.getCampaigns() == null
                    || response.getCampaigns().size() <= 0) {
                // The parsed unit, which may be null, is passed on; a non-1 status or a transport
                // failure passes null instead.
                onCampaignsFailed(response);
            } else {
                onCampaignsLoaded(response);
            }

        } else {
            onCampaignsFailed(null);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onFailure(int reason) {
        onCampaignsFailed(null);
    }
}
