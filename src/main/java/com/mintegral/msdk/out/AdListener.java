package com.mintegral.msdk.out;

import com.mintegral.msdk.base.entity.Campaign;

import java.util.List;

/**
 * The app's listener for native ad loads and clicks.
 */
public interface AdListener {
    void onAdLoaded(List<Campaign> campaigns);

    /**
     * Unlike onAdLoaded, each result also carries the template its campaigns are shown in.
     */
    void onAdResultsLoaded(List<CampaignResult> results);

    void onAdLoadError(String message);

    void onAdClick(Campaign campaign);
}
