package com.mintegral.msdk.network.handler;

import org.json.JSONObject;

import com.mintegral.msdk.base.entity.CampaignResponse;
import com.mintegral.msdk.base.net.request.callback.JsonResponseCallback;

/**
 * HTTP请求响应处理类
 */
public abstract class CampaignRequestHandler extends JsonResponseCallback {
    private long requestStartTime;

    public abstract void onCampaignsLoaded(CampaignResponse response);

    public abstract void onCampaignsFailed(CampaignResponse response);

    /**
     * Only status 1 counts as success. Any other status, including a missing one that optInt reads
     * as 0, reports failure with a null response.
     */
    @Override
    public final void onResponse(Object obj) {

        JSONObject jsonObject = (JSONObject) obj;
        int status = jsonObject.optInt("status");
        if (1 == status) {

            long responseTime = System.currentTimeMillis();
            JSONObject dataJson = jsonObject.optJSONObject("data");
            CampaignResponse response = CampaignResponse.parse(dataJson);

            // A parsed response with no campaigns still goes to onCampaignsFailed, so
            // implementations must accept both null and an empty response.
            if (response == null
                    || response.getCampaigns() == null
                    || response.getCampaigns().size() <= 0) {
                String msg = jsonObject.optString("msg");
                onCampaignsFailed(response);
            } else {
                onCampaignsLoaded(response);
            }

        } else {
            String msg = jsonObject.optString("msg");
            onCampaignsFailed(null);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        requestStartTime = System.currentTimeMillis();
    }

    /**
     * A transport error drops its reason code and reports a null response.
     */
    @Override
    public final void onError(int reason) {
        onCampaignsFailed(null);
    }
}
