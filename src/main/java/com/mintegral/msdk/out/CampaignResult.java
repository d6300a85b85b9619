/*
 * Holds a campaign list together with a template code. Both start unset, as null and 0, and the
 * setter stores the list reference it is given.
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.base.entity.Campaign;

import java.util.List;

/**
 * Loaded campaigns together with the template they are shown in.
 */
public class CampaignResult {
    private List<Campaign> campaigns;
    private int template;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }
}
