/*
 * Runs MoPub banner, interstitial, rewarded video and native ads over a host activity, with AdMob
 * interstitials as extra sources, and reports ad events to the game engine. getInstance hands out
 * one shared instance, and setActivity must run before any load method, since those methods build
 * views and SDK objects on that activity. Load methods start initSdk, then background threads wait
 * for network and sdkInitialized before requesting ads; the placement and native paths space their
 * retries by per-unit fail counts. SDK callbacks fill ready lists or per-placement flags and
 * forward events through the notify helpers. A loading overlay covers placement shows until a
 * timeout or a dismissal hides it.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import com.calvonia.adplugincore.AdPlugin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MoPubAdManager {
    //Singleton
    private static MoPubAdManager instance = null;

    //Activity
    private Activity activity = null;

    private Boolean unusedFlag = false;

    //SDK
    private boolean sdkInitStarted = false;
    /**
     * sdkInitStarted lets initSdk run its body at most once, so the first unit id passed by
     * whichever load method runs first configures the SDK. sdkInitialized turns true only in the
     * init-finished callback, and every ad request thread waits on it.
     */
    private boolean sdkInitialized = false;

    //log
    final String logTag = "AdvertiseClassLog";

    //Banner相关
    private ArrayList<MoPubView> bannerViews;
    /**
     * Banners that reported a load, each view or unit id at most once. While this list is
     * non-empty refreshBanners issues no more requests, and getBannerHeight reads its first entry.
     */
    private ArrayList<MoPubView> loadedBannerViews;
    /**
     * Start time of the last batch of banner requests; 0 means a new batch may go out at once,
     * which is why onBannerFailed resets it to 0.
     */
    private long bannerLoadTime = 0;
    final long bannerRefreshIntervalMs = 60 * 1000;

    //Interstitial相关
    private ArrayList<MoPubInterstitial> interstitials;
    /**
     * Interstitials of the plain, non-placement path, in the order their loads finished;
     * showInterstitial takes the head, and the readiness checks drop heads whose isReady is false.
     */
    private ArrayList<MoPubInterstitial> readyInterstitials;
    /**
     * Placement path state: placement to interstitial, the placement's cached ready flag (1 ready,
     * 0 not) written on the UI thread, and each interstitial's load start time and consecutive
     * fail count, both read by shouldLoadInterstitial.
     */
    private Map<String, MoPubInterstitial> interstitialsByPlacement;
    private Map<String, Integer> interstitialReadyByPlacement;
    private Map<MoPubInterstitial, Long> interstitialLoadTimes;
    private Map<MoPubInterstitial, Integer> interstitialFailCounts;
    /**
     * Start time of the last plain-path load batch; 0 lets refreshInterstitials reload at once,
     * and failures or discarded stale ads reset it to 0.
     */
    private long interstitialLoadTime = 0;
    final long interstitialRefreshIntervalMs = 60 * 1000;
    /**
     * When the last interstitial was shown or closed; the readiness checks refuse a show until the
     * interval has passed since then, and 0 turns the check off.
     */
    private long lastInterstitialShowTime = 0;
    /**
     * Default minimum gap between interstitials, used by the overloads that take no interval;
     * setInterstitialInterval changes it.
     */
    private long interstitialIntervalMs = 60 * 1000;
    /**
     * Delay before retrying a failed unit, indexed by its fail count and clamped to the last
     * entry: 0 failures wait 0 ms, 2 failures wait 15 s, and 9 failures use index 4, so 60 s.
     */
    private final ArrayList<Integer> interstitialRetryBackoffMs = new ArrayList<Integer>() {{
        add(0);
        add(5 * 1000);
        add(15 * 1000);
        add(30 * 1000);
        add(60 * 1000);
    }};
    /**
     * Sleep between passes of the rewarded update thread (fast) and of the interstitial update
     * thread (slow).
     */
    final long fastPollIntervalMs = 2 * 1000;
    final long slowPollIntervalMs = 5 * 1000;

    //RewardVideo相关
    private ArrayList<String> rewardedVideoUnits;
    /**
     * Plain rewarded path: the unit ids passed to loadRewardedVideos, and the ids whose load
     * succeeded in callback order; showRewardedVideo plays the head.
     */
    private ArrayList<String> readyRewardedVideos;
    /**
     * Placement rewarded path, laid out like the interstitial maps but keyed by unit id string, so
     * placements that share a unit id share one fail count and one load time.
     */
    private Map<String, String> rewardedUnitByPlacement;
    private Map<String, Integer> rewardedReadyByPlacement;
    private Map<String, Long> rewardedLoadTimes;
    private Map<String, Integer> rewardedFailCounts;
    /**
     * Start time of the last plain rewarded load batch; 0 lets refreshRewardedVideos reload at
     * once.
     */
    private long rewardedLoadTime = 0;
    final long rewardedRefreshIntervalMs = 60 * 1000;
    /**
     * Set by the completed callback, then read and cleared by the closed callback, which picks
     * finished or not finished from it.
     */
    private boolean rewardGranted = false;
    /**
     * Same backoff table as the interstitial one, read by shouldLoadRewardedVideo.
     */
    private final ArrayList<Integer> rewardedRetryBackoffMs = new ArrayList<Integer>() {{
        add(0);
        add(5 * 1000);
        add(15 * 1000);
        add(30 * 1000);
        add(60 * 1000);
    }};
    /**
     * True from a rewarded show until the next close; showing any interstitial clears it, and an
     * interstitial dismissal that still finds it true reports the reward as finished with an empty
     * unit id.
     */
    private boolean rewardPending = false;
    /**
     * The interstitial most recently handed to show(); a rewarded close resets its play status
     * when no reward was pending.
     */
    private MoPubInterstitial lastShownInterstitial = null;

    //Loading相关
    private RelativeLayout loadingLayout;
    /**
     * The overlay's text view, kept so setLoadingText can change it after the overlay has been
     * built.
     */
    private TextView loadingTextView;
    /**
     * Text for the overlay; null or empty falls back to "loading" when the overlay is built.
     */
    private String loadingText;
    /**
     * When the overlay was last shown; 0 means no timeout is running, and the update threads hide
     * the overlay once loadingTimeoutMs has passed since this time.
     */
    private long loadingStartTime = 0;
    /**
     * 3 s after each showLoadingView, raised to 30 s when an ad actually opens, so the overlay
     * stays up behind a playing ad until a dismissal or that longer timeout hides it.
     */
    long loadingTimeoutMs = 3 * 1000;
    final long dismissDelayMs = 500;
    /**
     * Set when a placement interstitial or fallback AdMob ad closes; the dismiss thread hides the
     * overlay dismissDelayMs later and resets it to 0.
     */
    private long lastDismissTime = 0;
    final long dismissPollIntervalMs = 100;
    final long rewardedPollIntervalMs = 2 * 1000;

    //Admob插屏附加
    private InterstitialAd admobInterstitial;
    /**
     * Standalone AdMob interstitial handled only by initAdmobInterstitialAlt,
     * getAdmobInterstitialReady and showAdmobInterstitialAlt, apart from the fallback
     * admobInterstitial.
     */
    private InterstitialAd admobInterstitialAlt;
    /**
     * Unit id for the fallback AdMob interstitial; while it is null or empty no fallback is
     * created.
     */
    private String admobInterstitialId;

    //NativaAd相关
    private RelativeLayout nativeContainer;
    /**
     * Full-screen wrapper around nativeContainer; showing, hiding and expiring the native ad all
     * toggle this view.
     */
    private View nativeAdRoot;
    /**
     * nativeLoaded and nativeVisible track whether an ad has been rendered and whether
     * showNativeAd made it visible; hideNativeAdIfExpired clears both together.
     */
    private Boolean nativeLoaded = false;
    private Boolean nativeVisible = false;
    /**
     * Sleep of the native request thread between checks and after each request.
     */
    final long nativeRetryMs = 5 * 1000;
    /**
     * When the current native ad loaded; 0 counts as expired in hideNativeAdIfExpired.
     */
    private long nativeLoadedTime = 0;
    private long nativeHideIntervalMs = 60 * 1000;
    /**
     * Gate for the native request thread: cleared when a request goes out or an ad loads, and
     * opened again by a failure or by an expired ad that had been shown.
     */
    private Boolean nativeCanRequest = true;
    /**
     * Start time of the last native request; with nativeFailCount it sets the wait in
     * shouldRequestNativeAd, and its initial 0 lets the first request go out at once.
     */
    private long nativeRequestTime = 0;
    private int nativeFailCount = 0;
    private final ArrayList<Integer> nativeRetryBackoffMs = new ArrayList<Integer>() {{
        add(0);
        add(5 * 1000);
        add(15 * 1000);
        add(30 * 1000);
        add(60 * 1000);
    }};

    /**
     * Created once by loadNativeAd; once it is non-null, later loadNativeAd calls return early.
     */
    private MoPubNative nativeAdLoader;
    private RequestParameters nativeRequestParams;
    private MoPubStaticNativeAdRenderer staticNativeRenderer;
    private MoPubVideoNativeAdRenderer videoNativeRenderer;
    private GooglePlayServicesAdRenderer googleNativeRenderer;
    private FacebookAdRenderer facebookNativeRenderer;

    //GDPR
    PersonalInfoManager personalInfoManager;

    public MoPubAdManager() {
    }

    //设置插屏显示间隔，以秒为单位
    public void setInterstitialInterval(long intervalInSeconds) {
        // Stores seconds as milliseconds, e.g. 30 becomes 30000; the overloads without an interval
        // turn it back into seconds.
        interstitialIntervalMs = intervalInSeconds * 1000;
    }

    //设置原生广告过期隐藏时间，以秒为单位
    public void setNativeHideInterval(long intervalInSeconds){
        // Seconds to milliseconds for refreshNativeVisibility, e.g. 120 becomes 120000.
        nativeHideIntervalMs = intervalInSeconds * 1000;
    }

    /**
     * Creates the shared instance on the first call; every caller then works on the same fields,
     * including the activity given to setActivity.
     */
    public static MoPubAdManager getInstance() {
        if (instance == null) {
            instance = new MoPubAdManager();
        }
        return instance;
    }

    /**
     * Starts MoPub with the given unit id on the first call only; later calls, from any load
     * method and with any unit id, do nothing. When init finishes it sets sdkInitialized, which
     * releases the request threads, and loads and shows the consent dialog if the consent manager
     * asks for one.
     */
    private void initSdk(String adUnitId){
        if(!sdkInitStarted) {
            // MoPub SDK initialization
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();

            MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    sdkInitialized = true;

                    // personalInfoManager is assigned only after initializeSdk returns, so this
                    // callback checks it for null before use.
                    if(personalInfoManager != null && personalInfoManager.shouldShowConsentDialog()) {
                        personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                            @Override
                            public void onConsentDialogLoaded() {
                                if(personalInfoManager != null)
                                    personalInfoManager.showConsentDialog();
                            }

                            @Override
                            public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                                Log.e(logTag, "onConsentDialogLoadFailed " + moPubErrorCode.toString());
                            }
                        });
                    }
                }
            });

            //GDPR
            personalInfoManager = MoPub.getPersonalInformationManager();
            // If the returned PersonalInfoManager is not null, subscribe to
            // ConsentStatusChangeListener to receive async updates.
            if (personalInfoManager != null) {
                // On every consent status change the same check runs again, loading and showing
                // the dialog while it is still required.
                personalInfoManager.subscribeConsentStatusChangeListener(new ConsentStatusChangeListener() {
                    @Override
                    public void onConsentStateChange(final ConsentStatus oldConsentStatus,
                                                     final ConsentStatus newConsentStatus,
                                                     final boolean canCollectPersonalInformation) {
                        if(personalInfoManager != null && personalInfoManager.shouldShowConsentDialog()) {
                            personalInfoManager.loadConsentDialog(new ConsentDialogListener() {
                                @Override
                                public void onConsentDialogLoaded() {
                                    if(personalInfoManager != null)
                                        personalInfoManager.showConsentDialog();
                                }

                                @Override
                                public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
                                    Log.e(logTag, "onConsentDialogLoadFailed " + moPubErrorCode.toString());
                                }
                            });
                        }

                    }
                });
            }

            sdkInitStarted = true;
        }
    }

    //Banner
    public void loadBanners(String[] adUnitIds) {
        // Defaults to bottom-aligned, visible banners.
        loadBanners(adUnitIds, 1,1);
    }

    //type 0 = top,else = bottom
    // initialVisibility 0 = hidden, else = visible
    public void loadBanners(String[] adUnitIds, int type, int initialVisibility) {
        // A repeated call discards the previous banner lists and load time before building a new
        // set.
        if (bannerViews != null) {
            bannerLoadTime = 0;
            loadedBannerViews.clear();
            bannerViews.clear();
        }

        bannerViews = new ArrayList<>();
        loadedBannerViews = new ArrayList<>();

        // An empty array starts no SDK init here and creates no banners, though the wait thread
        // below still starts.
        if(adUnitIds.length>0){
            initSdk(adUnitIds[0]);
        }

        for (String adUnitId : adUnitIds) {

            // Each unit gets its own full-screen RelativeLayout added over the activity content,
            // so several banners lie over one another at the same edge.
            RelativeLayout viewLayout = new RelativeLayout(activity.getApplicationContext());
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT
            );
            MoPubView bannerAdView = new MoPubView(activity);
            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            //type 0 = top
            if(type == 0){
                // Top or bottom alignment follows type; centring on the horizontal axis is added
                // in both cases.
                adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
            //type else = bottom
            else{
                adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            viewLayout.addView(bannerAdView, adViewParams);
            activity.addContentView(viewLayout, viewLayoutParams);
            bannerAdView.bringToFront();
            bannerAdView.setFocusable(true);
            bannerAdView.setClickable(true);

            //initialVisibility 0 = hidden, else = visible
            if(initialVisibility == 0){
                // A hidden banner is still requested by refreshBanners; showBanners makes it
                // visible later.
                bannerAdView.setVisibility(View.GONE);
            }
            else{
                bannerAdView.setVisibility(View.VISIBLE);
            }


            bannerAdView.setAdUnitId(adUnitId);

            bannerViews.add(bannerAdView);

            // The listener keeps loadedBannerViews in step with successful loads and clears
            // bannerLoadTime on failure; other events are only logged.
            bannerAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    Log.d(logTag, "onBannerLoaded" + ":width:" + banner.getAdWidth() + ",height:" + banner.getAdHeight());
                    boolean alreadyHas = false;

                    // Skips adding when this view, or a view whose unit id string matches by ==,
                    // is already listed, so repeated loads of one banner keep a single entry.
                    for(MoPubView loadedView: loadedBannerViews){
                        if(loadedView == banner || loadedView.getAdUnitId() == banner.getAdUnitId()){
                            alreadyHas = true;
                            break;
                        }
                    }

                    if(!alreadyHas)
                        loadedBannerViews.add(banner);
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    Log.e(logTag, "load banner failed:" + errorCode);
                    // Clearing the load time lets the next refreshBanners call retry at once
                    // instead of waiting out the 60 s refresh interval.
                    bannerLoadTime = 0;
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    Log.d(logTag, "onBannerClicked");
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                    Log.d(logTag, "onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                    Log.d(logTag, "onBannerCollapsed");
                }
            });
        }


        // Waits in 1 s steps until the network is up and the SDK reports initialized, then calls
        // refreshBanners once and ends; later banner requests come only from outside calls to
        // refreshBanners. An interrupt prints the trace and restarts the wait.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        //网络未连接 || MoPub SDK 未初始化成功均不进行请求
                        while (AdPlugIn.isNetworkConnected() == 0 || !sdkInitialized){
                            Thread.sleep(1000);
                        }
                        refreshBanners();
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }



    //Interstitial
    public void loadInterstitials(String[] adUnitIds) {
        // Plain interstitial setup: creates one MoPubInterstitial per unit and wires its listener
        // but requests nothing; loads happen in refreshInterstitials. A repeated call discards the
        // earlier lists.
        if (interstitials != null) {
            interstitials.clear();
            readyInterstitials.clear();
            interstitialLoadTime = 0;
            lastInterstitialShowTime = 0;
        }

        if(adUnitIds.length>0){
            initSdk(adUnitIds[0]);
        }

        // Starting the gap timer now means the first show must wait one full interval, e.g. 60 s
        // with the default.
        lastInterstitialShowTime = System.currentTimeMillis();

        interstitials = new ArrayList<>();
        readyInterstitials = new ArrayList<>();

        for (String adUnitId : adUnitIds) {
            final MoPubInterstitial mopubInterstitial = new MoPubInterstitial(activity, adUnitId);
            interstitials.add(mopubInterstitial);

            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialLoaded");
                    // Loaded interstitials join the ready queue in the order their loads finish.
                    readyInterstitials.add(interstitial);
                    notifyAdFetchSucceeded();
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.e(logTag, "load interstitial failed:" + errorCode);
                    // Clearing the batch time lets refreshInterstitials reload at once.
                    interstitialLoadTime = 0;
                    notifyAdFetchFailed();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialShown");
                    // Sets AdPlugIn's session-no-end flag while the ad is on screen; the dismiss
                    // callback clears it.
                    if (AdPlugIn.getIsUseGameAnalytics()) {
                        AdPlugIn.setIsGameAnalyticsSeesionNoEnd(true);
                    }
                    notifyAdShown();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    // Clicks are sent to AdPlugIn's two event helpers before the engine is told.
                    AdPlugIn.tenjinEvent("Interstitial click");
                    AdPlugIn.mixPanelEvent("Interstitial click");
                    Log.d(logTag, "onInterstitialClicked");
                    notifyAdClicked();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialDismissed");
                    // The gap timer restarts from the dismissal, not from the show.
                    lastInterstitialShowTime = System.currentTimeMillis();
                    if (AdPlugIn.getIsUseGameAnalytics())
                        AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                    // An interstitial dismissed while rewardPending is still set is reported as a
                    // finished reward with an empty unit id, after which audio stops and the
                    // rewarded play status is reset.
                    if(rewardPending) {
                        rewardPending = false;
                        notifyRewardFinished("");
                        stopAudio();
                        MoPubRewardedVideoManager.resetPlayStatus();
                    }
                    notifyAdHidden();
                }
            });
        }
    }

    /**
     * Placement interstitial setup: placements[i] is paired with adUnitIds[i], and each unit
     * starts with fail count 0 and load time 0, so its first load goes out on the first thread
     * pass. Every call starts its own pair of threads, one for loading and one for the delayed
     * overlay hide.
     */
    public void loadInterstitialsWithPlacements(String[] placements, String[] adUnitIds){
        if (interstitialsByPlacement != null) {
            interstitialsByPlacement.clear();
            interstitialReadyByPlacement.clear();
            interstitialFailCounts.clear();
            interstitialLoadTimes.clear();
            lastInterstitialShowTime = 0;
        }

        // A length mismatch returns after the old maps were already cleared, leaving the placement
        // path with no entries and starting no threads.
        if (adUnitIds.length != placements.length) {
            Log.e(logTag, "init interstitial failed, argument error!");
            return;
        }

        if(adUnitIds.length>0){
            initSdk(adUnitIds[0]);
        }

        // As in loadInterstitials, the first show must wait one full interval.
        lastInterstitialShowTime = System.currentTimeMillis();

        interstitialsByPlacement = new HashMap<>();
        interstitialReadyByPlacement = new HashMap<>();
        interstitialFailCounts = new HashMap<>();
        interstitialLoadTimes = new HashMap<>();

        int id = 0;
        for (String adUnitId : adUnitIds) {
            final MoPubInterstitial mopubInterstitial = new MoPubInterstitial(activity, adUnitId);
            // A repeated placement name keeps only the last unit in the map.
            interstitialsByPlacement.put(placements[id++], mopubInterstitial);
            interstitialFailCounts.put(mopubInterstitial, 0);
            interstitialLoadTimes.put(mopubInterstitial, 0L);

            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialLoaded");
                    // A success resets the unit's fail count, so its next retry delay starts again
                    // at 0 ms, and the ready flags are rebuilt on the UI thread.
                    interstitialFailCounts.put(interstitial, 0);
                    refreshInterstitialReadyStates();
                    notifyAdFetchSucceeded();
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.e(logTag, "load interstitial failed:" + errorCode);
                    // interstitialLoadTime belongs to the plain path; here the retry delay comes
                    // from the fail count below.
                    interstitialLoadTime = 0;
                    // 把触发失败的插页广告当前加载失败计数+1
                    if (interstitialFailCounts.containsKey(interstitial)) {
                        // Each failure moves the unit one step along interstitialRetryBackoffMs,
                        // e.g. after the third straight failure it waits 30 s.
                        interstitialFailCounts.put(interstitial, interstitialFailCounts.get(interstitial) + 1);
                    }
                    notifyAdFetchFailed();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialShown");
                    // The ad is on screen, so the overlay timeout is stretched to 30 s;
                    // showLoadingView sets it back to 3 s.
                    loadingTimeoutMs = 30 * 1000;
                    if (AdPlugIn.getIsUseGameAnalytics()) {
                        AdPlugIn.setIsGameAnalyticsSeesionNoEnd(true);
                    }
                    notifyAdShown();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    AdPlugIn.tenjinEvent("Interstitial click");
                    AdPlugIn.mixPanelEvent("Interstitial click");
                    Log.d(logTag, "onInterstitialClicked");
                    notifyAdClicked();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Log.d(logTag, "onInterstitialDismissed");
                    // Arms the dismiss thread's delayed overlay hide and restarts the gap timer.
                    lastDismissTime = System.currentTimeMillis();
                    lastInterstitialShowTime = System.currentTimeMillis();
                    if (AdPlugIn.getIsUseGameAnalytics())
                        AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                    // Both ready maps are rebuilt, since this interstitial has been used up.
                    refreshInterstitialReadyStates();
                    refreshRewardedReadyStates();
                    if(rewardPending) {
                        rewardPending = false;
                        notifyRewardFinished("");
                        stopAudio();
                        MoPubRewardedVideoManager.resetPlayStatus();
                    }
                    notifyAdHidden();
                }
            });
        }

        // The fallback AdMob interstitial is created here only if setAdmobInterstitialId ran
        // first; its first load is left to the update thread.
        if (admobInterstitialId != null && !admobInterstitialId.isEmpty()) {
            // Create an admobInterstitial.
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(admobInterstitialId);
            admobInterstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            Log.d(logTag, "admob interstitial ad loaded");
                                            notifyAdFetchSucceeded();
                                        }
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            Log.d(logTag, "admob interstitial ad load failed");
                                            notifyAdFetchFailed();
                                        }
                                        @Override
                                        public void onAdOpened() {
                                            Log.d(logTag, "admob interstitial ad opened");
                                            // Same 30 s overlay timeout as for MoPub shows.
                                            loadingTimeoutMs = 30 * 1000;
                                            notifyAdShown();
                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                            Log.d(logTag, "admob interstitial ad leftapp");
                                        }
                                        @Override
                                        public void onAdClosed() {
                                            Log.d(logTag, "admob interstitial ad closed");
                                            lastDismissTime = System.currentTimeMillis();
                                            lastInterstitialShowTime = System.currentTimeMillis();
                                            // Dropping the closed ad makes the update thread build
                                            // and load a new InterstitialAd on its next pass.
                                            admobInterstitial = null;
                                            notifyAdHidden();
                                        }
                                    }
            );
        }

        //Ad更新线程
        new Thread() {
            // Every slowPollIntervalMs, when the network is up and the SDK is initialized, starts
            // a load for each unit that shouldLoadInterstitial allows, then on the UI thread
            // requests the fallback AdMob ad if it is idle or recreates it if it was closed. Each
            // pass also hides the overlay once its timeout has passed.
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        //网络未连接 || MoPub SDK 未初始化成功均不进行请求
                        if (AdPlugIn.isNetworkConnected() != 0 && sdkInitialized) {
                            for (Map.Entry<String, MoPubInterstitial> entry : interstitialsByPlacement.entrySet()) {
                                //单元需可填充，且距离上次加载结束已经间隔策略时间
                                if (shouldLoadInterstitial(entry.getValue())) {
                                    // The load time is stamped when the request starts, so the
                                    // backoff counts from the start of the last attempt.
                                    interstitialLoadTimes.put(entry.getValue(), System.currentTimeMillis());
                                    entry.getValue().load();
                                }
                            }
                            //update admob
                            // The AdMob SDK takes its calls on the main thread only.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(admobInterstitial!=null) {
                                        // Only an AdMob ad that is neither loaded nor loading gets
                                        // a new request.
                                        if(!(admobInterstitial.isLoaded() || admobInterstitial.isLoading()))
                                            admobInterstitial.loadAd(new AdRequest.Builder().build());
                                    }else{
                                        // Same listener as the one built at setup; both copies
                                        // must stay alike for a recreated ad to report the same
                                        // events.
                                        if (admobInterstitialId != null && !admobInterstitialId.isEmpty()) {
                                            // Create an admobInterstitial.
                                            admobInterstitial = new InterstitialAd(activity);
                                            admobInterstitial.setAdUnitId(admobInterstitialId);
                                            admobInterstitial.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdLoaded() {
                                                            Log.d(logTag, "admob interstitial ad loaded");
                                                            notifyAdFetchSucceeded();
                                                        }
                                                        @Override
                                                        public void onAdFailedToLoad(int errorCode) {
                                                            Log.d(logTag, "admob interstitial ad load failed");
                                                            notifyAdFetchFailed();
                                                        }
                                                        @Override
                                                        public void onAdOpened() {
                                                            Log.d(logTag, "admob interstitial ad opened");
                                                            loadingTimeoutMs = 30 * 1000;
                                                            notifyAdShown();
                                                        }

                                                        @Override
                                                        public void onAdLeftApplication() {
                                                            Log.d(logTag, "admob interstitial ad leftapp");
                                                        }
                                                        @Override
                                                        public void onAdClosed() {
                                                            Log.d(logTag, "admob interstitial ad closed");
                                                            lastDismissTime = System.currentTimeMillis();
                                                            lastInterstitialShowTime = System.currentTimeMillis();
                                                            admobInterstitial = null;
                                                            notifyAdHidden();
                                                        }
                                                    }
                                            );
                                            // Unlike the setup path, a recreated ad is requested
                                            // immediately.
                                            admobInterstitial.loadAd(new AdRequest.Builder().build());
                                        }

                                    }
                                }
                            });
                        }

                        // With the default 3 s timeout and this 5 s sleep, an overlay shown at
                        // time t hides between t+3 s and t+8 s, unless another thread's check or a
                        // callback hides it first.
                        if(0 < loadingStartTime && System.currentTimeMillis() - loadingStartTime > loadingTimeoutMs){
                            hideLoadingView();
                        }

                        Thread.sleep(slowPollIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        //关闭Ad延迟隐藏加载条线程
        new Thread() {
            // Polls every dismissPollIntervalMs and hides the overlay once more than
            // dismissDelayMs has passed since a dismissal, so roughly 500 to 600 ms after the
            // close.
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        if(0 < lastDismissTime && System.currentTimeMillis() - lastDismissTime > dismissDelayMs){
                            // Cleared before hiding, so one dismissal causes one hide.
                            lastDismissTime = 0;
                            hideLoadingView();
                        }

                        Thread.sleep(dismissPollIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Allows a load only when the interstitial reports it can fetch, both maps hold it, and enough
     * time has passed since its last load start. E.g. one failure and a load started 3 s ago give
     * a 5 s backoff and false; at 5 s it returns true. With 0 failures it returns true on every
     * check while fetching is possible.
     */
    private Boolean shouldLoadInterstitial(MoPubInterstitial interstitial) {
        if (interstitial.isCanFetch()) {
            long currentTimeMs = System.currentTimeMillis();
            if (interstitialLoadTimes.containsKey(interstitial) && interstitialFailCounts.containsKey(interstitial)) {
                int failCount = interstitialFailCounts.get(interstitial);
                // Any count past the end of the table uses its last delay.
                if (failCount >= interstitialRetryBackoffMs.size()) {
                    failCount = Math.max(0, interstitialRetryBackoffMs.size() - 1);
                }
                int backoffMs = interstitialRetryBackoffMs.get(failCount);
                if (currentTimeMs - interstitialLoadTimes.get(interstitial) >= backoffMs) {
                    return true;
                }
            }
        }
        return false;
    }

    //RewardedVideo
    public void loadRewardedVideos(String[] adUnitIds) {
        // Plain rewarded setup: stores the unit ids and installs a listener but loads nothing;
        // refreshRewardedVideos does the loading. A repeated call clears the earlier lists.
        if (rewardedVideoUnits != null) {
            rewardedVideoUnits.clear();
            readyRewardedVideos.clear();
            rewardedLoadTime = 0;
        }

        rewardGranted = false;

        rewardedVideoUnits = new ArrayList<>();
        readyRewardedVideos = new ArrayList<>();

        if(adUnitIds.length>0) {
            initSdk(adUnitIds[0]);
        }

        for (String adUnitId: adUnitIds){
            rewardedVideoUnits.add(adUnitId);
        }

        // The rewarded listener is set globally, so whichever of the two rewarded load methods ran
        // last receives all rewarded events.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                Log.d(logTag, "onRewardedVideoLoadSuccess:" + adUnitId);
                // Successful units are queued in the order their loads finish.
                readyRewardedVideos.add(adUnitId);
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.e(logTag, "load rewardvideo failed:" + adUnitId + ":" + errorCode);
                // Clearing the batch time lets refreshRewardedVideos retry at once.
                rewardedLoadTime = 0;
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                Log.d(logTag, "onRewardedVideoStarted:" + adUnitId);
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(true);
                }
                // The engine is told the ad is shown and startAudio runs; the close and error
                // callbacks run stopAudio.
                notifyAdShown();
                startAudio();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                Log.e(logTag, "show rewardvideo failed:" + adUnitId + ":" + errorCode);
                rewardedLoadTime = 0;
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                }
                // A playback error counts as an unfinished reward and ends the ad for the engine.
                notifyRewardNotFinished(adUnitId);
                stopAudio();
                notifyAdHidden();
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                Log.d(logTag, "onRewardedVideoClicked:" + adUnitId);
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Log.d(logTag, "onRewardedVideoClosed:" + adUnitId);
                // With no reward pending, the last shown interstitial gets its play status reset.
                if (!rewardPending && lastShownInterstitial != null) {
                    lastShownInterstitial.resetPlayStatus();
                }
                rewardPending = false;
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                }
                // The result depends only on whether the completed callback ran before this close;
                // rewardGranted is then cleared for the next video.
                if (!rewardGranted) {
                    notifyRewardNotFinished(adUnitId);
                } else {
                    notifyRewardFinished(adUnitId);
                }
                rewardGranted = false;
                stopAudio();
                notifyAdHidden();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                Log.d(logTag, "onRewardedVideoCompleted:" + reward.isSuccessful() + ":" + reward.getLabel() + ":" + reward.getAmount());
                // Only marks the reward; the unit is reported later, by the closed callback.
                rewardGranted = true;
            }

        });
    }

    //Placement支持
    public void loadRewardedVideosWithPlacements(String[] placements, String[] adUnitIds){
        // Placement rewarded setup mirrors the interstitial one: placements[i] pairs with
        // adUnitIds[i], counters start at 0, and an update thread does the loading. A length
        // mismatch returns silently after the old maps were cleared, without setting a listener or
        // starting the thread.
        if (rewardedUnitByPlacement != null) {
            rewardedUnitByPlacement.clear();
            rewardedReadyByPlacement.clear();
            rewardedFailCounts.clear();
            rewardedLoadTimes.clear();
        }

        if (adUnitIds.length != placements.length) {
            return;
        }

        rewardGranted = false;

        rewardedUnitByPlacement = new HashMap<>();
        rewardedReadyByPlacement = new HashMap<>();
        rewardedFailCounts = new HashMap<>();
        rewardedLoadTimes = new HashMap<>();

        if(adUnitIds.length>0) {
            initSdk(adUnitIds[0]);
        }

        int id = 0;
        for (String adUnitId : adUnitIds) {
            // Counters are keyed by unit id, so a unit listed under two placements is tracked
            // once.
            rewardedFailCounts.put(adUnitId, 0);
            rewardedLoadTimes.put(adUnitId, 0L);
            rewardedUnitByPlacement.put(placements[id++], adUnitId);
        }

        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                Log.d(logTag, "onRewardedVideoLoadSuccess:" + adUnitId);
                // A success clears the unit's fail count and rebuilds the ready flags on the UI
                // thread.
                rewardedFailCounts.put(adUnitId, 0);
                refreshRewardedReadyStates();
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.e(logTag, "load rewardvideo failed:" + adUnitId + ":" + errorCode);
                if (rewardedFailCounts.containsKey(adUnitId)) {
                    // Each failure lengthens the next wait, e.g. one failure means 5 s before that
                    // unit is tried again.
                    rewardedFailCounts.put(adUnitId, rewardedFailCounts.get(adUnitId) + 1);
                }
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                Log.d(logTag, "onRewardedVideoStarted:" + adUnitId);
                // The video now covers the screen, so the overlay is hidden and its timeout
                // stretched to 30 s.
                loadingTimeoutMs = 30 * 1000;
                hideLoadingView();
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(true);
                }
                notifyAdShown();
                startAudio();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                Log.e(logTag, "show rewardvideo failed:" + adUnitId + ":" + errorCode);
                hideLoadingView();
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                }
                notifyRewardNotFinished(adUnitId);
                stopAudio();
                notifyAdHidden();
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                Log.d(logTag, "onRewardedVideoClicked:" + adUnitId);
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Log.d(logTag, "onRewardedVideoClosed:" + adUnitId);
                if (!rewardPending && lastShownInterstitial != null) {
                    lastShownInterstitial.resetPlayStatus();
                }
                // Both ready maps are rebuilt after the video closes, then the reward result is
                // reported as in the plain listener.
                refreshInterstitialReadyStates();
                refreshRewardedReadyStates();
                rewardPending = false;
                if (AdPlugIn.getIsUseGameAnalytics()) {
                    AdPlugIn.setIsGameAnalyticsSeesionNoEnd(false);
                }
                if (!rewardGranted) {
                    notifyRewardNotFinished(adUnitId);
                } else {
                    notifyRewardFinished(adUnitId);
                }
                rewardGranted = false;
                stopAudio();
                notifyAdHidden();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                Log.d(logTag, "onRewardedVideoCompleted:" + reward.isSuccessful() + ":" + reward.getLabel() + ":" + reward.getAmount());
                rewardGranted = true;
            }
        });

        //更新线程
        new Thread() {
            // Every fastPollIntervalMs, when the network is up and the SDK is initialized, posts a
            // load to the UI thread for each unit shouldLoadRewardedVideo allows, and hides the
            // overlay once its timeout has passed. With this 2 s sleep and a 3 s timeout, an
            // overlay shown at time t hides between t+3 s and t+5 s.
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        //网络未连接 || MoPub SDK 未初始化成功均不进行请求
                        if (AdPlugIn.isNetworkConnected() != 0 && sdkInitialized) {
                            for(Map.Entry<String, String> entry : rewardedUnitByPlacement.entrySet()) {
                                //单元需可填充，且距离上次加载结束已经间隔策略时间
                                if (shouldLoadRewardedVideo(entry.getValue())) {
                                    // Stamped before the load is posted, so the backoff counts
                                    // from the request, not from its result.
                                    rewardedLoadTimes.put(entry.getValue(), System.currentTimeMillis());
                                    // load和show的调用务必要在主线程中
                                    final String unitId = entry.getValue();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A load that throws only prints a stack trace.
                                                MoPubRewardedVideos.loadRewardedVideo(unitId);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        if(0 < loadingStartTime && System.currentTimeMillis() - loadingStartTime > loadingTimeoutMs){
                            hideLoadingView();
                        }

                        Thread.sleep(fastPollIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Same rule as shouldLoadInterstitial, with the fetch check done by
     * MoPubRewardedVideoManager.isCanFetch: e.g. two failures and a request 10 s ago give a 15 s
     * backoff and false.
     */
    private Boolean shouldLoadRewardedVideo(String unitId) {
        if (MoPubRewardedVideoManager.isCanFetch(unitId)) {
            long currentTimeMs = System.currentTimeMillis();
            int failCount = 0;
            if (rewardedLoadTimes.containsKey(unitId) && rewardedFailCounts.containsKey(unitId)) {
                failCount = rewardedFailCounts.get(unitId);
                if (failCount >= rewardedRetryBackoffMs.size()) {
                    failCount = Math.max(0, rewardedRetryBackoffMs.size() - 1);
                }
                int backoffMs = rewardedRetryBackoffMs.get(failCount);
                if (currentTimeMs - rewardedLoadTimes.get(unitId) >= backoffMs) {
                    return true;
                }
            }
        }
        return false;
    }

    //Activity
    public void setActivity(Activity app){activity=app;}

    /**
     * True once any banner has reported a load since the last loadBanners call.
     */
    public boolean hasLoadedBanner(){
        return (loadedBannerViews != null && loadedBannerViews.size() > 0);
    }

    /**
     * Requests every banner together, but only while none has loaded and either no batch was sent,
     * the last one failed, or 60 s have passed. E.g. a batch sent at t=0 with no callback yet: a
     * call at t=30 s does nothing, a call at t=60 s resends. After any banner loads, this method
     * requests nothing more until loadBanners runs again.
     */
    public void refreshBanners() {
        if (bannerViews != null && (bannerLoadTime == 0 || System.currentTimeMillis() - bannerLoadTime >= bannerRefreshIntervalMs)
                && !hasLoadedBanner()) {
            bannerLoadTime = System.currentTimeMillis();
            for (MoPubView bannerAdView : bannerViews) {
                bannerAdView.loadAd();
            }
        }
    }

    /**
     * Visibility changes run on the UI thread; this one needs only an activity, while hideBanners
     * also needs a non-empty list.
     */
    public void showBanners() {
        Log.d(logTag, "showBanner");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MoPubAdManager.this.bannerViews != null) {
                        for (MoPubView bannerAdView : bannerViews) {
                            bannerAdView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void hideBanners() {
        if (bannerViews != null && bannerViews.size() > 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MoPubAdManager.this.bannerViews != null) {
                        for (MoPubView bannerAdView : bannerViews) {
                            bannerAdView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Expected height by device class: 90 for pads, 50 otherwise, each passed through
     * DisplayUtil.dipToPx.
     */
    public int getBannerHeightPx() {
        return AdPlugIn.isPad(activity) ? DisplayUtil.dipToPx(activity, 90) : DisplayUtil.dipToPx(activity, 50);
    }

    /**
     * Prefers the height reported by the first loaded banner, then by the first created banner,
     * passing it through DisplayUtil.dipToPx; a null list, an empty list or a reported height of 0
     * falls back to 50. E.g. a loaded banner reporting 0 gives dipToPx(50).
     */
    public int getBannerHeight() {
        if (loadedBannerViews == null)
            return DisplayUtil.dipToPx(activity, 50);
        else if (loadedBannerViews.size() > 0)
            return loadedBannerViews.get(0).getAdHeight() > 0?DisplayUtil.dipToPx(activity, loadedBannerViews.get(0).getAdHeight()):DisplayUtil.dipToPx(activity, 50);
        else if (bannerViews == null)
            return DisplayUtil.dipToPx(activity, 50);
        else if (bannerViews.size() > 0)
            return bannerViews.get(0).getAdHeight() > 0?DisplayUtil.dipToPx(activity, bannerViews.get(0).getAdHeight()):DisplayUtil.dipToPx(activity, 50);
        else
            return DisplayUtil.dipToPx(activity, 50);
    }

    /**
     * On the UI thread, detaches each banner from its wrapper, destroys it, and empties
     * bannerViews; loadedBannerViews and the wrapper layouts are left as they are, so
     * hasLoadedBanner can still return true.
     */
    public void destroyBanners() {
        if (bannerViews != null && bannerViews.size() > 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(MoPubView bannerView : bannerViews) {
                        ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                        bannerView.destroy();
                    }
                    bannerLoadTime = 0;
                    bannerViews.clear();
                }
            });
        }
    }

    public void showInterstitial() {
        // The cast applies before the division: 60000 ms becomes 60 s.
        showInterstitial((int) interstitialIntervalMs / 1000);
    }

    public void showInterstitial(int intervalInSeconds) {
        // The readiness check applies the gap and also drops stale ads from the queue.
        if (!isInterstitialReady(intervalInSeconds)) {
            Log.e(logTag, "interstitial not fetched, cannot show");
            return;
        }
        Log.d(logTag, "showBigAd");
        // Stamped before posting, so the gap starts even if the posted show then throws.
        lastInterstitialShowTime = System.currentTimeMillis();
        // The show runs on AdPlugin.handler; any exception there, such as from an emptied queue,
        // is caught and printed.
        AdPlugin.handler.post(new Runnable() {
            @Override
            public void run() { // execute the task
                try {
                    rewardPending = false;
                    // Recorded so a later rewarded close can reset this interstitial's play
                    // status.
                    lastShownInterstitial = readyInterstitials.get(0);
                    readyInterstitials.get(0).show();
                    interstitialLoadTime = 0;
                    // The head is removed only after show() returns, so an exception leaves it
                    // queued.
                    readyInterstitials.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showInterstitialForPlacement(final String placement) {
        showInterstitialForPlacement(placement, (int) interstitialIntervalMs / 1000);
    }

    /**
     * Checks the cached placement flag, with AdMob as fallback, then on AdPlugin.handler shows the
     * MoPub interstitial if it is ready right now, else the fallback AdMob ad if one exists. The
     * loading overlay is shown first in both cases; an unknown placement shows nothing.
     */
    public void showInterstitialForPlacement(final String placement, final int intervalInSeconds) {
        if (!isInterstitialReadyForPlacement(placement, intervalInSeconds)) {
            Log.e(logTag, "interstitial not fetched, cannot show");
            return;
        }
        Log.d(logTag, "showBigAd");
        // The gap timer starts at request time, even if the posted task then finds nothing to
        // show.
        lastInterstitialShowTime = System.currentTimeMillis();
        AdPlugin.handler.post(new Runnable() {
            @Override
            public void run() { // execute the task
                try {
                    MoPubInterstitial interstitial = interstitialsByPlacement.get(placement);
                    if (interstitial != null) {
                        if (interstitial.isReady()) {
                            showLoadingView();
                            lastShownInterstitial = interstitial;
                            rewardPending = false;
                            interstitial.show();
                            if (interstitialReadyByPlacement != null) {
                                // The cached flag is cleared at once, so a repeat call does not
                                // count this ad as ready before the next refresh.
                                interstitialReadyByPlacement.put(placement, 0);
                            }
                        } else if (admobInterstitial != null) {
                            showLoadingView();
                            rewardPending = false;
                            admobInterstitial.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onPause(){
    }

    public Boolean isInterstitialReady() {
        return isInterstitialReady((int) interstitialIntervalMs / 1000);
    }

    /**
     * Returns false inside the gap, e.g. interval 60 and last show 45 s ago. Otherwise it drops
     * queue heads whose isReady is false, clearing interstitialLoadTime for each so
     * refreshInterstitials reloads, and returns true at the first ready one. A missing or empty
     * queue gives false.
     */
    public Boolean isInterstitialReady(int intervalInSeconds) {
        if (readyInterstitials == null) {
            return false;
        }
        if (readyInterstitials.size() > 0) {
            if (lastInterstitialShowTime != 0 && System.currentTimeMillis() - lastInterstitialShowTime < intervalInSeconds * 1000) {
                return false;
            }
            while (0 < readyInterstitials.size()) {
                if (readyInterstitials.get(0).isReady()) {
                    return true;
                }
                interstitialLoadTime = 0;
                readyInterstitials.remove(0);
            }
        }
        return false;
    }

    public Boolean isInterstitialReadyForPlacement(String placement) {
        return isInterstitialReadyForPlacement(placement, (int) interstitialIntervalMs / 1000);
    }

    /**
     * Answers from the cached flag, not a live check, and posts a UI-thread task that rewrites the
     * flag from isReady, so the answer can trail the real state by one call. If the MoPub flag is
     * off, a loaded fallback AdMob ad also counts. An unknown placement gives false with no gap
     * check, and a call inside the gap returns false before scheduling the refresh.
     */
    public Boolean isInterstitialReadyForPlacement(final String placement, final int intervalInSeconds) {
        if (interstitialsByPlacement == null || interstitialReadyByPlacement == null) {
            return false;
        }
        Boolean ready = false;
        MoPubInterstitial interstitial = interstitialsByPlacement.get(placement);

        //先走自己的逻辑
        if (interstitial != null) {
            // The gap is shared with the plain path through lastInterstitialShowTime.
            if (lastInterstitialShowTime != 0 && System.currentTimeMillis() - lastInterstitialShowTime < intervalInSeconds * 1000) {
                return false;
            }
            if (interstitialReadyByPlacement.containsKey(placement)) {
                if (interstitialReadyByPlacement.get(placement) == 0) {
                }
                else{
                    ready = true;
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoPubInterstitial interstitial = interstitialsByPlacement.get(placement);
                    if (interstitial != null) {
                        if (interstitial.isReady()) {
                            interstitialReadyByPlacement.put(placement, 1);
                        } else {
                            interstitialReadyByPlacement.put(placement, 0);
                        }
                    }
                }
            });

            //再走Admob相关
            if(!ready){
                if (admobInterstitial != null) {
                    ready = admobInterstitial.isLoaded();
                }
            }
        }

        return ready;
    }

    /**
     * Rewrites every placement's flag from isReady on the UI thread; it runs after loads and
     * dismissals so isInterstitialReadyForPlacement reads current values.
     */
    private void refreshInterstitialReadyStates() {
        if (interstitialsByPlacement == null || interstitialReadyByPlacement == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, MoPubInterstitial> entry : interstitialsByPlacement.entrySet()) {
                    if (entry.getValue().isReady()) {
                        interstitialReadyByPlacement.put(entry.getKey(), 1);
                    } else {
                        interstitialReadyByPlacement.put(entry.getKey(), 0);
                    }
                }
            }
        });
    }

    /**
     * Plain-path refresh for outside callers: drops stale ads from the queue head, then loads
     * every unit when no usable ad remains and the batch time is clear or 60 s old. E.g. a queue
     * holding one expired ad empties, clears interstitialLoadTime and triggers a reload in the
     * same call.
     */
    public void refreshInterstitials() {
        if (readyInterstitials == null || interstitials == null) {
            return;
        }

        Boolean hasReadyNow = readyInterstitials.size() > 0;
        Boolean ready = false;

        //先检查当前已有广告是否可用，同时移除不可用的广告
        if (hasReadyNow) {
            while (0 < readyInterstitials.size()) {
                if (readyInterstitials.get(0).isReady()) {
                    ready = true;
                    break;
                }
                interstitialLoadTime = 0;
                readyInterstitials.remove(0);
            }
        }

        // A usable queued ad blocks reloading, and the time check stops repeat batches while one
        // is pending.
        if ((interstitialLoadTime == 0 || System.currentTimeMillis() - interstitialLoadTime >= interstitialRefreshIntervalMs) && (!hasReadyNow || !ready)) {
            interstitialLoadTime = System.currentTimeMillis();
            for (MoPubInterstitial interstitial : interstitials) {
                interstitial.load();
            }
        }
    }

    /**
     * Loads every unit when no queued video is playable and the batch time is clear or 60 s old;
     * isRewardedVideoReady prunes stale ids first. The loads run on the calling thread.
     */
    public void refreshRewardedVideos() {
        if (rewardedVideoUnits != null && (rewardedLoadTime == 0 || System.currentTimeMillis() - rewardedLoadTime >= rewardedRefreshIntervalMs) && !isRewardedVideoReady()) {
            rewardedLoadTime = System.currentTimeMillis();
            for (String adUnitId: rewardedVideoUnits) {
                MoPubRewardedVideos.loadRewardedVideo(adUnitId);
            }
        }
    }

    /**
     * Returns true at the first queued id that still has a video, removing earlier ids that no
     * longer do and clearing rewardedLoadTime for each.
     */
    public Boolean isRewardedVideoReady() {
        if (readyRewardedVideos == null) {
            return false;
        }
        if(readyRewardedVideos.size() > 0) {
            while (0 < readyRewardedVideos.size()) {
                if (MoPubRewardedVideos.hasRewardedVideo(readyRewardedVideos.get(0))) {
                    return true;
                }
                rewardedLoadTime = 0;
                readyRewardedVideos.remove(0);
            }
        }
        return false;
    }

    /**
     * Like the interstitial placement check, it returns the cached flag and posts a UI-thread
     * refresh of it, but applies no gap. An unknown placement returns false and logs from the UI
     * thread.
     */
    public Boolean isRewardedVideoReadyForPlacement(final String placement) {

        if (rewardedUnitByPlacement == null || rewardedReadyByPlacement == null) {
            return false;
        }
        Boolean ready = false;
        if (rewardedReadyByPlacement.containsKey(placement)) {
            if (rewardedReadyByPlacement.get(placement) == 0) {
                ready = false;
            }
            else{
                ready = true;
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String unitId = rewardedUnitByPlacement.get(placement);
                if (unitId != null && !unitId.isEmpty()) {
                    if (MoPubRewardedVideos.hasRewardedVideo(unitId)) {
                        rewardedReadyByPlacement.put(placement, 1);
                    } else {
                        rewardedReadyByPlacement.put(placement, 0);
                    }
                } else {
                    Log.e(logTag, "wrong placement " + placement);
                }
            }
        });
        return ready;
    }

    /**
     * Rewrites every placement's rewarded flag from hasRewardedVideo on the UI thread.
     */
    private void refreshRewardedReadyStates() {
        if (rewardedUnitByPlacement == null || rewardedReadyByPlacement == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, String> entry : rewardedUnitByPlacement.entrySet()) {
                    if (MoPubRewardedVideos.hasRewardedVideo(entry.getValue())) {
                        rewardedReadyByPlacement.put(entry.getKey(), 1);
                    } else {
                        rewardedReadyByPlacement.put(entry.getKey(), 0);
                    }
                }
            }
        });
    }

    /**
     * Shows the head of the ready queue on AdPlugin.handler and marks a reward as pending; an
     * exception there is caught and leaves the head queued.
     */
    public void showRewardedVideo() {
        if (!isRewardedVideoReady()) {
            Log.e(logTag, "reward video not fetched, cannot show");
            return;
        }
        Log.d(logTag, "showIncentivizedVideo");
        AdPlugin.handler.post(new Runnable() {
            @Override
            public void run() { // execute the task
                try {
                    // Set before the show so the close and dismiss callbacks can tell a rewarded
                    // show was running.
                    rewardPending = true;
                    MoPubRewardedVideos.showRewardedVideo(readyRewardedVideos.get(0));
                    rewardedLoadTime = 0;
                    readyRewardedVideos.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the cached flag, then on AdPlugin.handler shows the overlay and the unit mapped to
     * the placement, clearing the cached flag at once so a repeat call waits for the next refresh.
     */
    public void showRewardedVideoForPlacement(final String placement) {
        if (!isRewardedVideoReadyForPlacement(placement)) {
            Log.e(logTag, "reward video not fetched, cannot show");
            return;
        }
        Log.d(logTag, "showIncentivizedVideo");
        AdPlugin.handler.post(new Runnable() {
            @Override
            public void run() { // execute the task
                try {
                    String unitId = rewardedUnitByPlacement.get(placement);
                    if (unitId != null && !unitId.isEmpty()) {
                        rewardPending = true;
                        showLoadingView();
                        MoPubRewardedVideos.showRewardedVideo(unitId);
                        if (rewardedReadyByPlacement != null) {
                            rewardedReadyByPlacement.put(placement, 0);
                        }
                    } else {
                        Log.e(logTag, "wrong placement " + placement);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onResume(){
    }

    //Ad生命周期
    public Boolean isNativeAdsSupported() {
        return false;
    }

    public void onStart(){

    }

    public void onStop(){

    }

    /**
     * One-time native setup: fits the requested size to the screen, builds a hidden full-screen
     * wrapper around a centred white container, registers renderers and starts a request thread. A
     * second call returns at once because nativeAdLoader is already set.
     */
    public void loadNativeAd(String adUnitId, final int width, final int height, final float scale){
        if(nativeAdLoader != null){
            Log.e(logTag, "already initNativeAds, cannot repeat init!");
            return;
        }

        initSdk(adUnitId);

        // Screen size in pixels from the default display, used only for the fitting below.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthPixels = size.x;
        int heightPixels = size.y;

        int requestWidth = width;
        int requestHeight = height;

        // requestStatus becomes 1 when either side is larger than the screen.
        int requestStatus = 0;
        float widthScale = scale;
        float heightScale = scale;

        //屏幕像素宽低于需要的宽度，按宽度计算缩放
        if(widthPixels < requestWidth){
            // E.g. screen width 1080 and request 1200 at scale 1 give widthScale = 1200 * 1 /
            // 1080, about 1.11.
            widthScale = requestWidth * scale / widthPixels;
            requestStatus = 1;
        }

        //屏幕像素高低于需要的高度，按高度计算缩放
        if(heightPixels < requestHeight){
            heightScale = requestHeight * scale / heightPixels;
            requestStatus = 1;
        }

        // Without overflow both scales equal scale, so the container keeps the requested size and
        // is scaled by scale.
        float requestScale = Math.max(widthScale, heightScale);

        //超出屏幕时按缩放较大的一边贴合屏幕
        if(requestStatus == 1)
        {
            // The side with the larger scale is set to the screen size and the other is shrunk by
            // the same ratio: continuing the example with a height of 600 that fits, width becomes
            // 1080 and height 600 * 1 / 1.11, about 540.
            if(widthScale > heightScale)
            {
                requestWidth = widthPixels;
                requestHeight = (int) (requestHeight * scale / requestScale);
            }
            else
            {
                requestHeight = heightPixels;
                requestWidth = (int) (requestWidth * scale / requestScale);
            }
        }

        RelativeLayout adLayout = new RelativeLayout(activity.getApplicationContext());
        RelativeLayout.LayoutParams adLayoutLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        activity.addContentView(adLayout, adLayoutLayoutParams);

        nativeContainer = new RelativeLayout(activity.getApplicationContext());
        RelativeLayout.LayoutParams nativeAdParams = new RelativeLayout.LayoutParams(requestWidth, requestHeight);
        nativeAdParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        nativeContainer.setBackgroundColor(Color.WHITE);
        adLayout.addView(nativeContainer,nativeAdParams);
        // The container is then scaled by requestScale, about its centre by Android's default
        // pivot.
        nativeContainer.setScaleX(requestScale);
        nativeContainer.setScaleY(requestScale);
        // The wrapper is what show, hide and expiry toggle, and it starts hidden.
        nativeAdRoot = adLayout;
        nativeAdRoot.setVisibility(View.GONE );
        // On load, requests are blocked, the fail count cleared, the load time stamped and the
        // container's content replaced with the new ad view; on failure, requests reopen and the
        // fail count grows by one.
        nativeAdLoader = new MoPubNative(activity, adUnitId,
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        Log.d(logTag, "onNativeLoad!");
                        nativeLoaded = true;
                        nativeCanRequest = false;
                        nativeFailCount = 0;
                        nativeLoadedTime = System.currentTimeMillis();
                        nativeContainer.removeAllViews();
                        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
                        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
                        View adView = adapterHelper.getAdView(null, (ViewGroup)activity.findViewById(android.R.id.content), nativeAd, viewBinder);
                        nativeContainer.addView(adView);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        Log.d(logTag, "onNativeFail!" + errorCode.toString());
                        nativeLoaded = false;
                        nativeCanRequest = true;
                        nativeFailCount++;
                    }
                });

        // The size and ID are defined in the xml of your layout file
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(R.layout.video_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mediaLayoutId(R.id.native_media_layout)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();

        ViewBinder googleBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();

        // Facebook
        ViewBinder fbBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();

        // All four renderers built from the binders above are registered with the loader.
        staticNativeRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        videoNativeRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder);
        googleNativeRenderer = new GooglePlayServicesAdRenderer(googleBinder);
        facebookNativeRenderer = new FacebookAdRenderer(fbBinder);

        nativeAdLoader.registerAdRenderer(staticNativeRenderer);
        nativeAdLoader.registerAdRenderer(videoNativeRenderer);
        nativeAdLoader.registerAdRenderer(googleNativeRenderer);
        nativeAdLoader.registerAdRenderer(facebookNativeRenderer);

        // The request asks for title, text, icon, main image and call-to-action text.
        EnumSet<RequestParameters.NativeAdAsset> mDesiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

        nativeRequestParams = new RequestParameters.Builder()
                .desiredAssets(mDesiredAssets)
                .build();
        //Ad更新线程
        new Thread() {
            // Waits in nativeRetryMs steps until the network is up, the SDK is initialized and
            // shouldRequestNativeAd allows it, then sends one request and sleeps again. While a
            // request is out or an ad is loaded nativeCanRequest stays false, so nothing more goes
            // out until a failure or an expiry reopens it.
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        //网络未连接 || MoPub SDK 未初始化成功均不进行请求
                        while ((AdPlugIn.isNetworkConnected() == 0 || !sdkInitialized) || (!shouldRequestNativeAd() || nativeAdLoader == null)){
                            Thread.sleep(nativeRetryMs);
                            continue;
                        }

                        // Cleared before the request, so the next pass cannot send another while
                        // this one is pending.
                        nativeCanRequest = false;
                        nativeRequestTime = System.currentTimeMillis();
                        nativeAdLoader.makeRequest(nativeRequestParams);

                        Thread.sleep(nativeRetryMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Allows a request when the gate is open and enough time has passed since the last request:
     * e.g. two failures and a request 10 s ago give a 15 s wait and false. The first request goes
     * out at once because nativeRequestTime starts at 0.
     */
    private Boolean shouldRequestNativeAd() {
        if (nativeCanRequest) {
            long currentTimeMs = System.currentTimeMillis();

            int failCount = nativeFailCount;
            if (failCount >= nativeRetryBackoffMs.size()) {
                failCount = Math.max(0, nativeRetryBackoffMs.size() - 1);
            }
            int backoffMs = nativeRetryBackoffMs.get(failCount);
            if (currentTimeMs - nativeRequestTime >= backoffMs) {
                return true;
            }
        }
        return false;
    }

    public Boolean isNativeLoaded(){
        return nativeLoaded;
    }

    /**
     * Shows the wrapper only once an ad has loaded, and records the show so expiry can later ask
     * for a new ad.
     */
    public void showNativeAd(){
        if(isNativeLoaded() && nativeAdRoot != null){
            nativeAdRoot.setVisibility(RelativeLayout.VISIBLE);
            nativeVisible = true;
        }
    }

    public void hideNativeAd(){
        if(nativeAdRoot != null)
            nativeAdRoot.setVisibility(RelativeLayout.GONE);
    }

    public void refreshNativeVisibility(){
        // Uses the interval from setNativeHideInterval, 60 s by default.
        hideNativeAdIfExpired((int)nativeHideIntervalMs/1000);
    }

    /**
     * Both branches hide the wrapper. When the ad is older than the interval (a load time of 0
     * counts as old) and had been shown, it is also marked not loaded and requests reopen. E.g.
     * interval 60 and a shown ad loaded 70 s ago: hidden, and the thread fetches a new one; loaded
     * 30 s ago: just hidden.
     */
    public void hideNativeAdIfExpired(int intervalInSeconds){
        if(nativeAdRoot != null){
            if(nativeLoadedTime == 0 || System.currentTimeMillis() - nativeLoadedTime >= intervalInSeconds * 1000)
            {
                nativeAdRoot.setVisibility(View.GONE );
                // An expired ad that was never shown stays loaded and can still be shown.
                if(nativeVisible){
                    nativeVisible = false;

                    nativeLoaded = false;
                    nativeCanRequest = true;
                }
            }else{
                hideNativeAd();
            }
        }
    }

    //loading
    private void showLoadingView(){
        // Does nothing unless AdPlugIn.getIsUseLoadingView is on. Builds the overlay once, on
        // first use: a black full-screen layer at 0.9 alpha over the content, with a WfLoadingView
        // centred and the text below it. Each call restarts the 3 s timeout and makes the overlay
        // visible.
        if(!AdPlugIn.getIsUseLoadingView())
            return;

        if(loadingLayout == null){
            WfLoadingView view = new WfLoadingView(activity);
            loadingLayout = new RelativeLayout(activity.getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            loadingLayout.addView(view,loadingParams);
            loadingLayout.setVisibility(View.GONE);
            // Clickable, so taps land on the overlay rather than on the views beneath it while it
            // is visible.
            loadingLayout.setClickable(true);
            loadingLayout.setBackgroundColor(Color.BLACK);
            loadingLayout.setAlpha(0.9f);
            loadingTextView = new TextView(activity);
            if(loadingText != null && !loadingText.isEmpty()){
                loadingTextView.setText(loadingText);
            }
            else{
                loadingTextView.setText("loading");
            }
            loadingTextView.setTextColor(Color.WHITE);
            loadingTextView.setTextSize(20);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            RelativeLayout centerLayout = new RelativeLayout(activity.getApplicationContext());
            // The centred layout carries R.id.loadingid so the text view can be placed BELOW it
            // with a 50 px top margin.
            centerLayout.setId(R.id.loadingid);
            centerLayout.setBackgroundColor(Color.RED);
            loadingLayout.addView(centerLayout, textParams);
            RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            textParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            textParams2.addRule(RelativeLayout.BELOW, centerLayout.getId());
            textParams2.topMargin = 50;
            loadingLayout.addView(loadingTextView,textParams2);
            activity.addContentView(loadingLayout, layoutParams);
        }
        loadingTimeoutMs = 3 * 1000;
        loadingStartTime = System.currentTimeMillis();
        loadingLayout.setVisibility(View.VISIBLE );
    }

    public void setLoadingText(final String text){
        // Kept for an overlay not yet built; an existing text view is updated on the UI thread.
        loadingText = text;
        if(loadingTextView != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() { // execute the task
                    if(loadingTextView != null)
                        loadingTextView.setText(text);
                }
            });
        }
    }

    private void hideLoadingView(){
        // The timer is cleared at once on the calling thread, while the view is hidden on the UI
        // thread; before the overlay exists only the timer changes.
        loadingStartTime = 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() { // execute the task
                if(loadingLayout != null)
                    loadingLayout.setVisibility(View.GONE );
            }
        });
    }

    //admob辅助插页广告用法
    public void setAdmobInterstitialId(String adUnitId){
        // Read by loadInterstitialsWithPlacements and on each pass of its update thread, so
        // setting it after setup still leads to a fallback ad on the thread's next pass.
        admobInterstitialId = adUnitId;
    }

    //初始化admob辅助插页广告
    public void initAdmobInterstitialAlt(String appId, String adUnitId) {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, appId);
        // Create an admobInterstitial.
        admobInterstitialAlt = new InterstitialAd(activity);
        // Standalone AdMob slot: initializes the Mobile Ads SDK with appId and requests one ad
        // right away. After that ad closes the slot is set to null, and nothing reloads it until
        // this method runs again.
        admobInterstitialAlt.setAdUnitId(adUnitId);
        admobInterstitialAlt.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    Log.d(logTag, "admob interstitial ad loaded");
                                    notifyAdFetchSucceeded();
                                }
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Log.d(logTag, "admob interstitial ad load failed");
                                    notifyAdFetchFailed();
                                }
                                @Override
                                public void onAdOpened() {
                                    Log.d(logTag, "admob interstitial ad opened");
                                    notifyAdShown();
                                }
                                @Override
                                public void onAdLeftApplication() {
                                    Log.d(logTag, "admob interstitial ad leftapp");
                                }
                                @Override
                                public void onAdClosed() {
                                    Log.d(logTag, "admob interstitial ad closed");
                                    lastInterstitialShowTime = System.currentTimeMillis();
                                    admobInterstitialAlt = null;
                                    notifyAdHidden();
                                }
                            }
        );
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitialAlt.loadAd(adRequest);
    }

    //返回admob辅助插页广告目前是否准备好
    public int getAdmobInterstitialReady(){
        // 1 when the standalone ad exists and is loaded, else 0.
        return (admobInterstitialAlt != null && admobInterstitialAlt.isLoaded()) ? 1 : 0;
    }

    //显示admob辅助插页广告
    public void showAdmobInterstitialAlt(){
        if(admobInterstitialAlt != null) {
            // Clears rewardPending before showing; a null slot, e.g. after a close, shows nothing.
            rewardPending = false;
            admobInterstitialAlt.show();
        }
    }

    /**
     * The audio and notify helpers each route one event by AdPlugIn.call_type: the
     * CALLTYPE_CALLBYCOCOS2DX branch calls AdPlugIn's native method, the CALLTYPE_CALLBYUNITY
     * branch calls the callback interface when it is set, and any other type only logs. startAudio
     * runs when a rewarded video starts.
     */
    private void startAudio(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeStartAudio();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onStartAudio();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Runs when a rewarded video closes or fails to play, and when an interstitial is dismissed
     * with a reward pending.
     */
    private void stopAudio(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeFinishAudio();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onFinishAudio();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent by the interstitial shown, AdMob opened and rewarded started callbacks.
     */
    private void notifyAdShown(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeShowAd();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onShowAd();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent by every dismiss or close callback and by rewarded playback errors.
     */
    private void notifyAdHidden(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeHideAd();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onHideAd();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent only by the two interstitial click callbacks; banner and rewarded clicks are only
     * logged.
     */
    private void notifyAdClicked(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeClickAd();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onClickAd();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent by interstitial and AdMob load failures; rewarded load failures do not use it.
     */
    private void notifyAdFetchFailed(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeFetchFailedAd();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onFetchFailedAd();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent by interstitial and AdMob load successes; rewarded loads do not use it.
     */
    private void notifyAdFetchSucceeded(){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeFetchSuccessdAd();
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onFetchSucceededAd();
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent when a rewarded video closes after its completed callback, and with an empty id when an
     * interstitial is dismissed while rewardPending is set.
     */
    private void notifyRewardFinished(String adUnitId){
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeFinishReward(adUnitId);
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onFinishReward(adUnitId);
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }

    /**
     * Sent when a rewarded video closes without its completed callback or fails to play.
     */
    private void notifyRewardNotFinished(String adUnitId) {
        if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYCOCOS2DX){
            AdPlugIn.nativeNotFinishReward(adUnitId);
        }
        else if(AdPlugIn.call_type == CallType.CALLTYPE_CALLBYUNITY){
            if (AdPlugIn.callbackinterfaceforunity != null){
                AdPlugIn.callbackinterfaceforunity.onNotFinishReward(adUnitId);
            }
            else{
                Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
            }
        }
        else{
            Log.e("AdvertiseClass", "NO CALL TYPE");
        }
    }
}
