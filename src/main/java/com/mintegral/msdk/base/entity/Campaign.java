/*
 * Holds one ad's text, links, playback and tracking data. toJson and fromJson turn it into JSON
 * and back. Fields left null are absent from the JSON and come back null. The native ad object and
 * both drawables are never written, so after a round trip through the table they are null.
 */
package com.mintegral.msdk.base.entity;

import android.graphics.drawable.Drawable;

import com.mintegral.msdk.out.Ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad. Its JSON form (toJson/fromJson) is what the campaign table stores, what a campaign
 * response lists and what the offer wall page receives; the SDK ad object and drawables stay in
 * memory only.
 */
public class Campaign implements Ad {
    private String id;
    private String title;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private String adCall;
    private String displayUrl;
    private String impressionUrl;
    private int impressionTime;
    /**
     * Null when the JSON had no play_urls. An empty list is kept as an empty array and comes back
     * empty.
     */
    private List<String> playUrls;
    // Keys are playback seconds.
    private Map<Integer, String> playTrackingUrls;
    private String requestId;
    private String reportRequestId;
    private double rating;
    private int template;
    private int adSource;
    private String nativeAdType;
    private Object nativeAd;
    private Drawable iconDrawable;
    private Drawable imageDrawable;

    public Campaign() {
    }

    public String getId() {
        return id;
    }

    /**
     * The id as a number, 0 when it is missing or not numeric.
     */
    public long getCampaignId() {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public int getImpressionTime() {
        return impressionTime;
    }

    public List<String> getPlayUrls() {
        return playUrls;
    }

    public Map<Integer, String> getPlayTrackingUrls() {
        return playTrackingUrls;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReportRequestId() {
        return reportRequestId;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getNativeAdType() {
        return nativeAdType;
    }

    public void setNativeAdType(String nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAdCall(String adCall) {
        this.adCall = adCall;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    /**
     * JSONObject.put with a null value leaves the key out. Put throws JSONException for a
     * non-finite double, so a NaN rating fails here.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("title", title);
        json.put("desc", desc);
        json.put("icon_url", iconUrl);
        json.put("image_url", imageUrl);
        json.put("ad_call", adCall);
        json.put("display_url", displayUrl);
        json.put("impression_url", impressionUrl);
        json.put("impression_time", impressionTime);
        if (playUrls != null) {
            json.put("play_urls", new JSONArray(playUrls));
        }
        if (playTrackingUrls != null) {
            JSONObject urls = new JSONObject();
            // Keys become strings, for example 5 becomes "5"; fromJson turns them back with
            // Integer.valueOf.
            for (Map.Entry<Integer, String> entry : playTrackingUrls.entrySet()) {
                urls.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            json.put("play_tracking_urls", urls);
        }
        json.put("request_id", requestId);
        json.put("report_request_id", reportRequestId);
        json.put("rating", rating);
        json.put("template", template);
        json.put("ad_source", adSource);
        json.put("native_ad_type", nativeAdType);
        return json;
    }

    public static Campaign fromJson(JSONObject json) {
        Campaign c = new Campaign();
        // A missing key gives null, matching the keys that toJson left out.
        c.id = json.optString("id", null);
        c.title = json.optString("title", null);
        c.desc = json.optString("desc", null);
        c.iconUrl = json.optString("icon_url", null);
        c.imageUrl = json.optString("image_url", null);
        c.adCall = json.optString("ad_call", null);
        c.displayUrl = json.optString("display_url", null);
        c.impressionUrl = json.optString("impression_url", null);
        // A missing number reads as 0, as do template and ad_source below.
        c.impressionTime = json.optInt("impression_time");
        JSONArray urls = json.optJSONArray("play_urls");
        if (urls != null) {
            c.playUrls = new ArrayList<String>();
            for (int i = 0; i < urls.length(); i++) {
                c.playUrls.add(urls.optString(i));
            }
        }
        JSONObject tracking = json.optJSONObject("play_tracking_urls");
        if (tracking != null) {
            c.playTrackingUrls = new HashMap<Integer, String>();
            for (Iterator<String> keys = tracking.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A key that is not a whole number makes Integer.valueOf throw
                // NumberFormatException out of fromJson.
                c.playTrackingUrls.put(Integer.valueOf(key), tracking.optString(key));
            }
        }
        c.requestId = json.optString("request_id", null);
        c.reportRequestId = json.optString("report_request_id", null);
        // A missing rating reads as 0.
        c.rating = json.optDouble("rating", 0);
        c.template = json.optInt("template");
        c.adSource = json.optInt("ad_source");
        c.nativeAdType = json.optString("native_ad_type", null);
        return c;
    }

    /**
     * Keeps the list's order. An empty list gives an empty array; any campaign whose toJson fails
     * makes the whole call throw.
     */
    public static JSONArray toJsonArray(List<Campaign> campaigns) throws JSONException {
        JSONArray array = new JSONArray();
        for (Campaign campaign : campaigns) {
            array.put(campaign.toJson());
        }
        return array;
    }
}
