/*
 * Loads Google Mobile Ads native ads and hands them to the SDK's AdListener as Campaign objects.
 * initParams checks that the library classes are present and stores the context, placement id, ad
 * type and multi-image flag; loadAd then builds an AdLoader whose format callbacks copy each
 * loaded ad's text, image and icon into a new Campaign. registerView later binds the Google ad
 * object kept in that Campaign to a matching Google ad view. Calls must run in that order, and
 * setTracker, when used, must come before loadAd so that load time and status are reported. The
 * campaign and listener fields are shared between loadAd's callbacks and the click callback.
 */
package com.mintegral.msdk.base.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.net.report.ReportTracker;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.out.Ad;
import com.mintegral.msdk.out.AdListener;
import com.mintegral.msdk.out.CampaignResult;

import java.util.ArrayList;
import java.util.List;

/**
 * google admob接口类（包括传输数据的处理方法）
 */
public class GoogleNativeAdapter {
    private AdLoader adLoader;
    private AdLoader.Builder adLoaderBuilder;
    private String placementId;
    /**
     * Expected to be "both", "admob_type" or "admob_content"; loadAd turns null or empty into
     * "both", and any other value registers no format callback at all.
     */
    private String adType;
    private Context context;
    private ReportTracker tracker;
    /**
     * Most recently built Campaign; onAdOpened reports this one as clicked, so with "both" it is
     * whichever format loaded last.
     */
    private Campaign campaign;
    /**
     * Replaced with a new one-element list on every load, holding the same Campaign as the local
     * list passed to onAdLoaded.
     */
    public List<Campaign> campaigns;
    /**
     * Set only when a tracker is present, since it is read only to compute the tracker's load
     * time.
     */
    private long requestStartTime;
    private boolean multipleImages = false;
    /**
     * Chooses the delivery form: 0 calls onAdLoaded with a plain list, 1 calls onAdResultsLoaded
     * with one CampaignResult; any other value delivers nothing.
     */
    private int outputMode;
    public static final String TAG = GoogleNativeAdapter.class.getSimpleName();
    /**
     * Assigned by loadAd and cleared by clearListener; callbacks read it through getListener each
     * time, so clearing it silences results that arrive later.
     */
    private AdListener listener;

    public final void setTracker(ReportTracker mTracker) {
        this.tracker = mTracker;
    }

    /**
     * Expects arguments in the order Context, placement id String, ad type String, Boolean
     * multi-image flag. Too few arguments, a wrong type or a null Boolean throws inside the second
     * try and yields false; fields assigned before the failure keep their new values. Returns true
     * only for a non-empty placement id.
     */
    public boolean initParams(Object... placementParams) {
        try {
            if (!isGoogleAdsAvailable()) {
                Log.w(TAG, "Try to load ad from \"google play service\" but google play service not found.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            context = (Context) placementParams[0];
            placementId = (String) placementParams[1];
            adType = (String) placementParams[2];
            multipleImages = (Boolean) placementParams[3];
            return !TextUtils.isEmpty(placementId);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns false only when the library classes are missing; in every other case it returns true
     * even if setup throws, because the outcome arrives later through the listener.
     */
    public boolean loadAd(AdListener adListener) {

        listener = adListener;
        try {
            try {
                // Same two lookups as isGoogleAdsAvailable, but here a failure is also reported to
                // the listener.
                Class.forName("com.google.android.gms.ads.b");
                Class.forName("com.google.android.gms.ads.formats.e");
            } catch (ClassNotFoundException e) {
                if (listener != null) {
                    listener.onAdLoadError("ClassNotFound:com.google.android.gms.ads.*, is google play service added to your project?");
                }
                return false;
            }

            // Uses the context and placement id stored by initParams.
            adLoaderBuilder = new AdLoader.Builder(context, placementId);

            if (TextUtils.isEmpty(adType)) {
                adType = "both";
            }

            // The code 6 is the source value this adapter sets on both the tracker and every
            // Campaign it builds; the MyTarget adapter uses 7.
            if (tracker != null) {
                requestStartTime = System.currentTimeMillis();
                tracker.setAdSource(6);
            }

            // "both" registers an app-install and a content callback on the same builder, so
            // whichever format is served runs its own conversion.
            if ("both".equals(adType)) {
                adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        if (nativeAppInstallAd == null && getListener() != null) {
                            getListener().onAdLoadError("admob data error.");
                        } else {
                            if (tracker != null) {
                                // Elapsed milliseconds as a string: a start of 1000 and a callback
                                // at 1450 give "450".
                                tracker.setLoadTime("" + (System.currentTimeMillis() - requestStartTime));
                                tracker.setStatus(1);
                                tracker.report();
                            }

                            List<Campaign> campaignsList = new ArrayList<Campaign>();
                            campaigns = new ArrayList<Campaign>();
                            campaign = new Campaign();
                            // Only the first image is used. A null or empty image list, or a first
                            // image with no URI, leaves imageUrl null.
                            campaign.setImageUrl(nativeAppInstallAd.getImages() == null || nativeAppInstallAd.getImages().size() == 0 || nativeAppInstallAd.getImages().get(0) == null || nativeAppInstallAd.getImages().get(0).getUri() == null ? null : nativeAppInstallAd.getImages().get(0).getUri().toString());
                            campaign.setAdCall(nativeAppInstallAd.getCallToAction() == null ? null : nativeAppInstallAd.getCallToAction().toString());
                            campaign.setIconUrl(nativeAppInstallAd.getIcon() == null || nativeAppInstallAd.getIcon().getUri() == null ? null : nativeAppInstallAd.getIcon().getUri().toString());
                            // A drawable is copied only when one is present, so an ad whose images
                            // were not downloaded still carries the URL fields.
                            if (nativeAppInstallAd.getIcon() != null) {
                                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                                    campaign.setIconDrawable(nativeAppInstallAd.getIcon().getDrawable());
                                }
                            }

                            if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0 && nativeAppInstallAd.getImages().get(0) != null) {
                                if (nativeAppInstallAd.getImages().get(0).getDrawable() != null) {
                                    campaign.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                                }
                            }

                            campaign.setTitle(nativeAppInstallAd.getHeadline() == null ? null : nativeAppInstallAd.getHeadline().toString());
                            campaign.setDesc(nativeAppInstallAd.getBody() == null ? null : nativeAppInstallAd.getBody().toString());
                            campaign.setAdSource(6);
                            // The Google object is kept on the Campaign so registerView can later
                            // bind it to a view.
                            campaign.setNativeAd(nativeAppInstallAd);
                            campaign.setRating(nativeAppInstallAd.getStarRating());
                            // Template 2 is set on every Campaign built here.
                            campaign.setTemplate(2);
                            campaigns.add(campaign);
                            // This tag must match the string registerView checks; app-install ads
                            // use "admob_type" and content ads use "admob_content".
                            campaign.setNativeAdType("admob_type");
                            campaignsList.add(campaign);

                            // Both branches require a listener, so a cleared listener makes the
                            // load end silently.
                            if (getListener() != null && outputMode == 0) {
                                getListener().onAdLoaded(campaignsList);
                            } else if (getListener() != null && outputMode == 1) {
                                CampaignResult result = new CampaignResult();
                                result.setCampaigns(campaigns);
                                result.setTemplate(2);
                                List<CampaignResult> results = new ArrayList<CampaignResult>();
                                results.add(result);
                                getListener().onAdResultsLoaded(results);
                            }
                        }
                    }
                });
                // Content ads have a logo rather than an icon, so the logo fills the icon fields;
                // no star rating is copied for them.
                adLoaderBuilder.forContentAd(
                        new NativeContentAd.OnContentAdLoadedListener() {

                            @Override
                            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                                if (nativeContentAd == null && getListener() != null) {
                                    getListener().onAdLoadError("admob data error.");
                                } else {
                                    if (tracker != null) {
                                        tracker.setLoadTime("" + (System.currentTimeMillis() - requestStartTime));
                                        tracker.setStatus(1);
                                        tracker.report();
                                    }
                                    List<Campaign> campaignsList = new ArrayList<Campaign>();
                                    campaigns = new ArrayList<Campaign>();
                                    campaign = new Campaign();

                                    // An exception in this block leaves the later text fields
                                    // unset, but the Campaign is still built and delivered.
                                    try {
                                        campaign.setAdCall(nativeContentAd.getCallToAction() == null ? null : nativeContentAd.getCallToAction().toString());
                                        campaign.setIconUrl(nativeContentAd.getLogo() == null || nativeContentAd.getLogo().getUri() == null ? null : nativeContentAd.getLogo().getUri().toString());
                                        campaign.setTitle(nativeContentAd.getHeadline() == null ? null : nativeContentAd.getHeadline().toString());
                                        campaign.setDesc(nativeContentAd.getBody() == null ? null : nativeContentAd.getBody().toString());
                                        campaign.setImageUrl(nativeContentAd.getImages() == null || nativeContentAd.getImages().size() == 0 || nativeContentAd.getImages().get(0) == null || nativeContentAd.getImages().get(0).getUri() == null ? null : nativeContentAd.getImages().get(0).getUri().toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (nativeContentAd.getLogo() != null) {
                                        if (nativeContentAd.getLogo().getDrawable() != null) {
                                            campaign.setIconDrawable(nativeContentAd.getLogo().getDrawable());
                                        }
                                    }

                                    if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                                        if (nativeContentAd.getImages().get(0).getDrawable() != null) {
                                            campaign.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                                        }
                                    }

                                    campaign.setAdSource(6);
                                    campaign.setTemplate(2);
                                    campaign.setNativeAd(nativeContentAd);
                                    campaigns.add(campaign);
                                    campaign.setNativeAdType("admob_content");
                                    campaignsList.add(campaign);

                                    if (getListener() != null && outputMode == 0) {
                                        getListener().onAdLoaded(campaignsList);
                                    } else if (getListener() != null && outputMode == 1) {
                                        CampaignResult result = new CampaignResult();
                                        result.setCampaigns(campaigns);
                                        List<CampaignResult> results = new ArrayList<CampaignResult>();
                                        results.add(result);
                                        getListener().onAdResultsLoaded(results);
                                    }
                                }
                            }
                        });


            } else if ("admob_type".equals(adType)) {
                // Only the app-install callback is registered here, so only that format reaches
                // this adapter.
                adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        if (nativeAppInstallAd == null && getListener() != null) {
                            getListener().onAdLoadError("admob data error.");
                        } else {
                            if (tracker != null) {
                                tracker.setLoadTime("" + (System.currentTimeMillis() - requestStartTime));
                                tracker.setStatus(1);
                                tracker.report();
                            }

                            List<Campaign> campaignsList = new ArrayList<Campaign>();
                            campaigns = new ArrayList<Campaign>();
                            campaign = new Campaign();
                            campaign.setImageUrl(nativeAppInstallAd.getImages() == null || nativeAppInstallAd.getImages().size() == 0 || nativeAppInstallAd.getImages().get(0) == null || nativeAppInstallAd.getImages().get(0).getUri() == null ? null : nativeAppInstallAd.getImages().get(0).getUri().toString());
                            campaign.setAdCall(nativeAppInstallAd.getCallToAction() == null ? null : nativeAppInstallAd.getCallToAction().toString());
                            campaign.setIconUrl(nativeAppInstallAd.getIcon() == null || nativeAppInstallAd.getIcon().getUri() == null ? null : nativeAppInstallAd.getIcon().getUri().toString());
                            campaign.setTitle(nativeAppInstallAd.getHeadline() == null ? null : nativeAppInstallAd.getHeadline().toString());
                            campaign.setDesc(nativeAppInstallAd.getBody() == null ? null : nativeAppInstallAd.getBody().toString());

                            if (nativeAppInstallAd.getIcon() != null) {
                                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                                    campaign.setIconDrawable(nativeAppInstallAd.getIcon().getDrawable());
                                }
                            }

                            if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0 && nativeAppInstallAd.getImages().get(0) != null) {
                                if (nativeAppInstallAd.getImages().get(0).getDrawable() != null) {
                                    campaign.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                                }
                            }
                            campaign.setRating(nativeAppInstallAd.getStarRating());

                            campaign.setAdSource(6);
                            campaign.setNativeAd(nativeAppInstallAd);
                            campaign.setRating(nativeAppInstallAd.getStarRating());
                            campaign.setTemplate(2);
                            campaigns.add(campaign);

                            campaign.setNativeAdType("admob_type");
                            campaignsList.add(campaign);

                            if (getListener() != null && outputMode == 0) {
                                getListener().onAdLoaded(campaignsList);
                            } else if (getListener() != null && outputMode == 1) {
                                CampaignResult result = new CampaignResult();
                                result.setCampaigns(campaigns);
                                List<CampaignResult> results = new ArrayList<CampaignResult>();
                                results.add(result);
                                getListener().onAdResultsLoaded(results);
                            }
                        }
                    }
                });
            } else if ("admob_content".equals(adType)) {
                // Only the content callback is registered; the rating is set to 0 because content
                // ads carry no star rating.
                adLoaderBuilder.forContentAd(
                        new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                                if (nativeContentAd == null && getListener() != null) {
                                    getListener().onAdLoadError("admob data error.");
                                } else {
                                    if (tracker != null) {
                                        tracker.setLoadTime("" + (System.currentTimeMillis() - requestStartTime));
                                        tracker.setStatus(1);
                                        tracker.report();
                                    }
                                    List<Campaign> campaignsList = new ArrayList<Campaign>();
                                    campaigns = new ArrayList<Campaign>();
                                    campaign = new Campaign();
                                    campaign.setImageUrl(nativeContentAd.getImages() == null || nativeContentAd.getImages().size() == 0 || nativeContentAd.getImages().get(0) == null || nativeContentAd.getImages().get(0).getUri() == null ? null : nativeContentAd.getImages().get(0).getUri().toString());
                                    campaign.setAdCall(nativeContentAd.getCallToAction() == null ? null : nativeContentAd.getCallToAction().toString());
                                    campaign.setIconUrl(nativeContentAd.getLogo() == null || nativeContentAd.getLogo().getUri() == null ? null : nativeContentAd.getLogo().getUri().toString());
                                    campaign.setTitle(nativeContentAd.getHeadline() == null ? null : nativeContentAd.getHeadline().toString());
                                    campaign.setDesc(nativeContentAd.getBody() == null ? null : nativeContentAd.getBody().toString());
                                    campaign.setAdSource(6);
                                    campaign.setNativeAd(nativeContentAd);
                                    campaign.setRating(0);

                                    if (nativeContentAd.getLogo() != null) {
                                        if (nativeContentAd.getLogo().getDrawable() != null) {
                                            campaign.setIconDrawable(nativeContentAd.getLogo().getDrawable());
                                        }
                                    }

                                    if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0 && nativeContentAd.getImages().get(0) != null) {
                                        if (nativeContentAd.getImages().get(0).getDrawable() != null) {
                                            campaign.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                                        }
                                    }

                                    campaign.setTemplate(2);
                                    campaigns.add(campaign);
                                    campaign.setNativeAdType("admob_content");
                                    campaignsList.add(campaign);

                                    if (getListener() != null && outputMode == 0) {
                                        getListener().onAdLoaded(campaignsList);
                                    } else if (getListener() != null && outputMode == 1) {
                                        CampaignResult result = new CampaignResult();
                                        result.setCampaigns(campaigns);
                                        List<CampaignResult> results = new ArrayList<CampaignResult>();
                                        results.add(result);
                                        getListener().onAdResultsLoaded(results);
                                    }
                                }
                            }
                        });

            }
            // One listener serves every format: a failure becomes "admob load error " plus the
            // code, for example "admob load error 3", and onAdOpened is treated as a click on the
            // campaign field.
            adLoaderBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (getListener() != null) {
                        getListener().onAdLoadError("admob load error " + errorCode);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (getListener() != null) {
                        getListener().onAdClick(campaign);
                    }
                }
            });
            // Asks the loader for several images when multipleImages is true; only the first image
            // is copied into the Campaign in any case.
            adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(multipleImages).build());

            adLoader = adLoaderBuilder.build();
            // Loading is asynchronous; results come back through the callbacks registered above.
            adLoader.loadAd(new PublisherAdRequest.Builder().build());
        } catch (Exception e) {
            // Any setup exception is logged and turned into a generic load error, and loadAd still
            // returns true.
            Log.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onAdLoadError("admob crash nothing reason");
            }
        }
        return true;
    }

    /**
     * nativeAd must be a Campaign built by loadAd. Binding happens only when the tag, the stored
     * ad type and the view type all match; any mismatch leaves the view unbound without an error.
     */
    public void registerView(Ad nativeAd, View view) {

        try {
            Class.forName("com.google.android.gms.ads.b");
            Class.forName("com.google.android.gms.ads.formats.e");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onAdLoadError("ClassNotFound:com.google.android.gms.ads.*, is google play service added to your project?");
            }
            return;
        }
        Campaign nativeCampaign = (Campaign) nativeAd;

        if ("admob_type".equals(nativeCampaign.getNativeAdType())) {
            if (nativeCampaign.getNativeAd() instanceof NativeAppInstallAd) {
                NativeAppInstallAd admobApp = (NativeAppInstallAd) nativeCampaign.getNativeAd();
                if (view instanceof NativeAppInstallAdView) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
                    adView.setNativeAd(admobApp);
                }
            }
        } else if ("admob_content".equals(nativeCampaign.getNativeAdType())) {
            if (nativeCampaign.getNativeAd() instanceof NativeContentAd) {
                NativeContentAd admobContent = (NativeContentAd) nativeCampaign.getNativeAd();
                if (view instanceof NativeContentAdView) {
                    NativeContentAdView adView = (NativeContentAdView) view;
                    adView.setNativeAd(admobContent);
                }
            }
        }

    }

    /**
     * True only when both class lookups succeed.
     */
    private static boolean isGoogleAdsAvailable() {
        try {
            Class.forName("com.google.android.gms.ads.b");
            Class.forName("com.google.android.gms.ads.formats.e");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

	/**
	 * All callbacks read the listener through here, so they see a later clearListener.
	 */
	public final AdListener getListener() {
		return listener;
	}

	/**
	 * Drops the listener so results arriving afterwards are ignored.
	 */
	public final void clearListener(){
		this.listener = null;
	}

}
