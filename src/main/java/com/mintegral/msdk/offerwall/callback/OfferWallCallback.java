/*
 * Routes the base callbacks to handleCampaign and handleError; both bridges are final, so
 * subclasses implement only the handle methods.
 */
package com.mintegral.msdk.offerwall.callback;

import com.mintegral.msdk.base.entity.CampaignUnit;

public abstract class OfferWallCallback extends BaseOfferWallCallback {
    public abstract void handleCampaign(CampaignUnit campaignUnit);

    public abstract void handleError(int errorCode, String errorMsg);

    @Override
    public final void onCampaignLoaded(CampaignUnit campaignList) {
        handleCampaign(campaignList);
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        handleError(errorCode, errorMsg);
    }
}
