/*
 * Answers the web page's request for more offers once a load finishes. On load success it hides
 * the host activity's loading view and reads the cached campaigns for the host's unit id. It sends
 * them to the page as Base64-encoded JSON, then removes those campaigns from the cache on a
 * separate thread. Each other outcome sends an empty string instead: no context, a host other than
 * the plain offer-wall activity, no unit id, no cached data, an encoding failure, or a failed
 * load. The host type comes from the context's class: 1 for the offer-wall activity, 2 for the
 * reward-video activity, -1 otherwise.
 */
package com.mintegral.msdk.offerwall.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.mtgjscommon.listener.LoadListener;
import com.mintegral.msdk.mtgjscommon.windvane.JsCallbackDispatcher;
import com.mintegral.msdk.mtgjscommon.windvane.JsPlugin;
import com.mintegral.msdk.offerwall.cache.OfferWallCampaignCache;
import com.mintegral.msdk.offerwall.view.MTGOfferWallActivity;
import com.mintegral.msdk.offerwall.view.MTGOfferWallRewardVideoActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferWallJsBridge extends JsPlugin implements LoadListener {
    public static Object activityRef;
    private static final String TAG = OfferWallJsBridge.class.getName();

    @Override
    public void onLoadSuccess() {
        try {
            hideLoading();
            if (context == null) {
                Log.info(TAG, "onLoadCompaginSuccess context 为空 通知前端没有数据");
                returnEmptyData();
            } else if (getActivityType(context) != 1) {
                Log.debug(TAG, "offerWallGetInfo mCurrentCallState!=OFFER_WALL_CALL");
                returnEmptyData();
            } else {
                String unitId = getUnitId();
                if (TextUtils.isEmpty(unitId)) {
                    Log.debug(TAG, "offerWallGetInfo unitid is null");
                    returnEmptyData();
                    return;
                }
                List<Campaign> campaignList = getCachedCampaigns(unitId);
                Log.debug(TAG, "前端调用 loadmore 请求完数据之后 开始从缓存里取数据=========");
                // An empty cached list is non-null, but encodeCampaignList returns "" for it, so
                // it still ends in returnEmptyData.
                if (campaignList != null) {
                    Log.debug(TAG, "loadmore 请求完数据之后 从缓存里取到的数据 不为空 size：" + campaignList.size());
                    String campaignListStr = encodeCampaignList(campaignList);
                    if (TextUtils.isEmpty(campaignListStr)) {
                        Log.info(TAG, "loadmore campListJson is null");
                        returnEmptyData();
                        return;
                    }
                    // The result string is already built, so the background removal cannot change
                    // what is sent. It removes exactly the campaigns that were encoded.
                    clearLocalCampaigns(campaignList, unitId);
                    JsCallbackDispatcher.getInstance();
                    JsCallbackDispatcher.sendResult(this.jsContext, campaignListStr);
                    return;
                }
                Log.info(TAG, "loadmord 没数据");
                returnEmptyData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(String originCall) {
        try {
            returnEmptyData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty unit id, a missing cache or any exception; otherwise returns the
     * cache's copied list.
     */
    private static List<Campaign> getCachedCampaigns(String unitId) {
        List<Campaign> list = null;
        try {
            if (!TextUtils.isEmpty(unitId)) {
                if (OfferWallCampaignCache.getInstance() != null) {
                    list = OfferWallCampaignCache.getInstance().getCampaigns(unitId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An empty string is the page's signal that there is no data.
     */
    private void returnEmptyData() {
        try {
            Log.info(TAG, "通知h5 没有数据");
            JsCallbackDispatcher.getInstance();
            JsCallbackDispatcher.sendResult(this.jsContext, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearLocalCampaigns(final List<Campaign> campaigns, final String unitId) {
        try {
            // A new thread per call. Concurrent removals still run one at a time on the cache's
            // synchronized methods.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Log.info(OfferWallJsBridge.TAG, "清除本地的offer campaign集合");
                    OfferWallCampaignCache cache = OfferWallCampaignCache.getInstance();
                    if (cache != null) {
                        cache.removeCampaigns(campaigns, unitId);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for a null or empty list, or on any JSON failure. Otherwise it wraps the array as
     * {"campaignList":[...]}, takes getBytes() in the platform default charset and encodes it with
     * NO_WRAP. For example, two campaigns become one Base64 line with no newline characters.
     */
    private static String encodeCampaignList(List<Campaign> campaignList) {
        String campListStr = "";
        if (campaignList != null) {
            try {
                if (campaignList.size() > 0) {
                    JSONArray jsonArray = Campaign.toJsonArray(campaignList);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("campaignList", jsonArray);
                    String campListJson = jsonObject.toString();
                    Log.info(TAG, "===========campListJson:" + campListJson);
                    if (!TextUtils.isEmpty(campListJson)) {
                        campListStr = Base64.encodeToString(campListJson.getBytes(), Base64.NO_WRAP);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return campListStr;
    }

    // 1: offer wall, 2: offer wall reward video, -1: anything else
    private static int getActivityType(Context context) {
        int type = -1;
        if (context != null && (context instanceof MTGOfferWallActivity)) {
            type = 1;
        }
        // The reward-video check is applied last, so it decides the result whenever it matches;
        // otherwise the earlier value (1 or -1) is returned.
        return (context == null || !(context instanceof MTGOfferWallRewardVideoActivity)) ? type : 2;
    }

    /**
     * Returns the mUnitid field of whichever host activity the context is, or null for an unknown
     * host, a null context or any exception.
     */
    private String getUnitId() {
        try {
            if (context == null) {
                return null;
            }
            int type = getActivityType(context);
            if (type == 1) {
                try {
                    if (!(context == null || !(context instanceof MTGOfferWallActivity))) {
                        return ((MTGOfferWallActivity) context).mUnitid;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Reduces to: type is 2 and the context is a reward-video activity.
                    if (!(!(type == 2) || context == null || !(context instanceof MTGOfferWallRewardVideoActivity))) {
                        return ((MTGOfferWallRewardVideoActivity) context).mUnitid;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Calls hideLoading on the host activity matching the context type; for type -1 it does
     * nothing.
     */
    private void hideLoading() {
        try {
            if (context != null) {
                int type = getActivityType(context);
                if (type == 1) {
                    try {
                        MTGOfferWallActivity offerWallActivity = (MTGOfferWallActivity) context;
                        if (offerWallActivity != null) {
                            offerWallActivity.hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type != 2) {
                } else {
                    try {
                        MTGOfferWallRewardVideoActivity rewardVideoActivity = (MTGOfferWallRewardVideoActivity) context;
                        if (rewardVideoActivity != null) {
                            rewardVideoActivity.hideLoading();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
