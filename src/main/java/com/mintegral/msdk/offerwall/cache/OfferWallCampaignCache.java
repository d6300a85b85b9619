/*
 * Stores offer-wall campaigns in the campaign database, keyed by unit id, through one lazily
 * created shared instance. The constructor gets the database access object from the SDK context.
 * If there is no context, or creating it throws, cacheStore stays null and every method does
 * nothing or returns null. All instance methods are synchronized on the instance, so reads,
 * inserts and removals from different threads run one at a time. Every method except
 * getCampaignIds catches and prints exceptions, so its callers never see them.
 */
package com.mintegral.msdk.offerwall.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.controller.SDKContext;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class OfferWallCampaignCache {
    private static final String TAG = OfferWallCampaignCache.class.getName();
    private static volatile OfferWallCampaignCache instance = null;
    /**
     * Null when no context was available at construction; every method checks it before touching
     * the database.
     */
    private CampaignDao cacheStore;

    private OfferWallCampaignCache() {
        try {
            Context c = SDKContext.getInstance().getContext();
            if (c != null) {
                this.cacheStore = CampaignDao.getInstance(DatabaseHelper.getInstance(c));
            } else {
                Log.debug(TAG, "OfferWallCampaignCache get Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock is taken only while instance is null. After the first call the volatile field is
     * read without the lock.
     */
    public static OfferWallCampaignCache getInstance() {
        if (instance == null) {
            try {
                synchronized (OfferWallCampaignCache.class) {
                    if (instance == null) {
                        // The constructor catches its own failures, so an instance is stored even
                        // when cacheStore stayed null, and it is never rebuilt later.
                        instance = new OfferWallCampaignCache();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns a new ArrayList holding the rows queried for unitId. It returns null for an empty
     * unit id, a missing store, a null query result or an exception; an empty result gives an
     * empty list.
     */
    public final synchronized List<Campaign> getCampaigns(String unitId) {
        List<Campaign> campaignList = null;
        try {
            if (!(TextUtils.isEmpty(unitId) || this.cacheStore == null)) {
                List<Campaign> list = this.cacheStore.queryCampaigns(unitId);
                if (list != null) {
                    campaignList = new ArrayList<>();
                    for (Campaign campaign : list) {
                        campaignList.add(campaign);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignList;
    }

    /**
     * The try wraps the whole loop, so an exception on one campaign skips the removal of all later
     * ones.
     */
    public final synchronized void removeCampaigns(List<Campaign> campaignList, String unitId) {
        try {
            if (campaignList != null) {
                if (campaignList.size() > 0 && this.cacheStore != null) {
                    for (Campaign campaign : campaignList) {
                        this.cacheStore.removeCampaign(campaign.getCampaignId(), unitId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each campaign goes through saveCampaign, which skips null entries; the nested synchronized
     * call is fine because Java monitors are re-entrant.
     */
    public final synchronized void saveCampaigns(String unitId, List<Campaign> campaigns) {
        try {
            if (!(TextUtils.isEmpty(unitId) || campaigns == null)) {
                if (campaigns.size() > 0) {
                    for (Campaign campaign : campaigns) {
                        saveCampaign(campaign, unitId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void saveCampaign(Campaign campaign, String unitId) {
        try {
            if (!(this.cacheStore == null || campaign == null || TextUtils.isEmpty(unitId))) {
                this.cacheStore.insertCampaign(campaign, unitId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void removeCampaign(long campaginId, String unitId) {
        try {
            // An id of 0 is treated as "no campaign" and ignored, as are an empty unit id and a
            // missing store.
            if (!(this.cacheStore == null || campaginId == 0 || TextUtils.isEmpty(unitId))) {
                this.cacheStore.removeCampaign(campaginId, unitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(TAG, e.getMessage());
        }
    }

    public final synchronized List<String> getCampaignIds(String unitId) {
        // Unlike the other methods this has no try/catch, so exceptions from the query reach the
        // caller.
        return (this.cacheStore == null || TextUtils.isEmpty(unitId)) ? null : this.cacheStore.queryCampaignIds(unitId);
    }
}
