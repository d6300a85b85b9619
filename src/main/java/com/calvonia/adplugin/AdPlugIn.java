/*
 * A static bridge that a game engine host calls to drive ads, in-app purchases, Google Play Games,
 * analytics, Facebook, GameSparks and Firebase services on Android. Cocos2d-x hosts receive
 * results through JNI natives, and Unity hosts receive them through an AdEventCallback object.
 * setMainActivity must run first. It stores the Activity and the CallType that later calls read,
 * wires the core ad plugin's listener, starts the SDKs and the background fetches, and begins a
 * Firebase sign-in when a Firebase server flag is on. Many public methods forward to a manager
 * singleton, often posting to the UI thread, swallowing exceptions and returning 1 or 0 instead of
 * boolean. Results flow back through private notify helpers that choose the native method or the
 * Unity callback by call_type, and each Firebase feature follows one sign-in-then-act pattern
 * around the shared firebaseSignedIn flag.
 */
package com.calvonia.adplugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.gamesparks.sdk.GSEventConsumer;
import com.gamesparks.sdk.android.GSAndroidPlatform;
import com.gamesparks.sdk.api.GSData;
import com.gamesparks.sdk.api.autogen.GSResponseBuilder;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ValueEventListener;
import com.mixpanel.android.mpmetrics.Tweak;
import com.calvonia.adplugincore.AdPlugin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller. currentActivity stays null until setMainActivity
 * runs, and many methods dereference it without a check, so calling them earlier throws
 * NullPointerException.
 */
public class AdPlugIn {
	
	/**
	 * Prints an entry marker to stdout with a method name read from the current thread's stack
	 * trace. Only authenticateLocalPlayer calls it.
	 */
	private static void logMethodEntry() {
		System.out.println("====== enter:"
				+ Thread.currentThread().getStackTrace()[1].getMethodName());
	}

	private static final String TAG = null;

	/**
	 * The Unity-side receiver for result notifications. setUnityListener sets it only when
	 * call_type is already CALLTYPE_CALLBYUNITY, so for other hosts it stays null and the notify
	 * helpers log instead of calling it.
	 */
	public static AdEventCallback callbackinterfaceforunity = null;
	
	/**
	 * Keyed by the integer subscribe type. setUnityListener creates it lazily and
	 * subscribeUnityCallBackFunctions fills it, refusing a second entry for a key that is already
	 * present.
	 */
	public static Map<Integer, SubscribeInfo> unitysubscribemap = null;
	
	private static Activity currentActivity = null;

	/**
	 * The last infobox version read from the Realtime Database by readFirebaseInfoboxVersion. It
	 * stays 0 until that read succeeds, and getInfoboxVersion returns it unchanged.
	 */
	private static int infoboxVersion = 0;

	/**
	 * Chooses where every notify helper sends its result. It stays CALLTYPE_NOT_DEFINED until
	 * setMainActivity runs, and in that state each notification is only written to the log.
	 */
	public static CallType call_type = CallType.CALLTYPE_NOT_DEFINED;

	/**
	 * Set to true by the AdView listener's onAdLoaded. No code in this class sets it back to
	 * false, and it is the only readiness check showNativeBanner makes.
	 */
	private static boolean nativeBannerLoaded = false;
	private static AdView nativeBannerView;
	/**
	 * These feature switches are read at call time. setMainActivity consults the GameAnalytics,
	 * Facebook, AppLovin, Mixpanel, Remote Config and Firebase server flags, so their setters must
	 * run before it for the choice to affect initialisation.
	 */
	private static boolean isUseWfIncentivize = false;
	private static boolean isUseAppsFlyer = false;
	/**
	 * Tenjin, GameAnalytics, Remote Config, Firebase Analytics, the loading view, AppLovin and
	 * Facebook start enabled. The other services start disabled until their setters are called.
	 */
	private static boolean isUseTenjin = true;
	private static boolean isUseMixpanel = false;
	/**
	 * Set by the Mixpanel tweaks-updated listener. Until it is set, the Mixpanel config getters
	 * return values saved in SharedPreferences from earlier runs instead of live tweak values.
	 */
	private static boolean mixpanelTweakUpdated = false;
	/**
	 * These maps hold the default values and tweak handles registered by
	 * addMixpanelABTestDefaultValues. Only setMainActivity's Mixpanel branch creates them, so they
	 * are null whenever Mixpanel was off at start-up.
	 */
	private static Map<String,Object> mixpanelDefaultValues;
	private static Map<String,Tweak<Long>> mixpanelLongTests;
	private static Map<String,Tweak<String>> mixpanelStringTests;
	private static boolean isUseGameSparks = false;
	private static boolean isUseGameAnalytics = true;
	private static boolean isGameAnalyticsSessionNoEnd = false;
	private static boolean isUseFireBaseCfg = true;
	private static boolean isUseFireBaseDataBase = false;
	private static boolean isUseFireBaseStorage = false;
	private static boolean isUseFireBaseAnalytics = true;
	private static boolean isUseFireBaseDataBaseInfobox = false;
	private static boolean isFireBaseDataBaseInfoboxDebugMode = false;
	private static boolean isUseFireBaseCloudFirestore = false;
	private static boolean isUseLoadingView = true;
	private static boolean isUseAppLovin = true;
	private static boolean isUseFacebook = true;
	private static FirebaseAuth firebaseAuth;
	/**
	 * The most recent Storage download started by downloadFirebaseFileWithVersion.
	 * cancelDownloadFirebaseFile only inspects its completion state.
	 */
	private static com.google.firebase.storage.FileDownloadTask firebaseDownloadTask;

	/**
	 * Created by initFacebook. Login, permission, share and invite results are delivered through
	 * it, so they arrive only when the host forwards its activity results to
	 * onAdpluginActivityResult.
	 */
	private static com.facebook.CallbackManager facebookCallbackManager;
	private static com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelInstance;
	/**
	 * Both advertising-id threads write this field. Whichever thread finishes last leaves its
	 * result here.
	 */
	private static AdvertisingIdClient.Info advertisingIdInfo = null;
	/**
	 * The body of the last download made by getFireBaseDBData, together with cacheDate, the time
	 * that download finished. The pair acts as a cache that lasts until the calendar day changes.
	 */
	private static String cachedFirebaseData = "";
	private static Date cacheDate;
	/**
	 * The path of the empty file that startCropImage creates before launching the crop activity.
	 * The handler for request code 104 reads the cropped image back from this path.
	 */
	private static String cropImagePath;
	/**
	 * A gate that lets getFireBaseDBData run only one download at a time. It is cleared when a
	 * download starts, and set again when the download fails or the cached day rolls over.
	 */
	private static Boolean firebaseDataLoading = true;
	/**
	 * The result of the most recent Firebase sign-in attempt. Task completion listeners write it,
	 * so it can still be false for some time after setMainActivity returns.
	 */
	private static Boolean firebaseSignedIn = false;
	private static String facebookUserId = "";
	private static String facebookUserName = "";
	/**
	 * Filled asynchronously by fetchAdvertisingId. It stays empty until that thread succeeds, and
	 * while it is empty getFirebaseRankID falls back to the device id.
	 */
	private static String googleAdvertisingId = "";
	/**
	 * Seconds since the epoch, taken from an HTTP Date header by fetchNetUtcTime. It stays 0 until
	 * that request succeeds.
	 */
	private static long netUtcTimeSec = 0;

	public static void setIsUseWfIncentivize(boolean isUseWfIncentivize) {
		AdPlugIn.isUseWfIncentivize = isUseWfIncentivize;
	}

	public static void setIsUseAppsFlyer(boolean isUseAppsFlyer) {
		AdPlugIn.isUseAppsFlyer = isUseAppsFlyer;
	}

	public static boolean getIsUseAppsFlyer() {
		return AdPlugIn.isUseAppsFlyer;
	}

	public static void setIsUseTenjin(boolean isUseTenjin) {
		AdPlugIn.isUseTenjin = isUseTenjin;
	}

	public static boolean getIsUseTenjin() {
		return AdPlugIn.isUseTenjin;
	}

	public static void setIsUseAppLovin(boolean isUseAppLovin) {
		AdPlugIn.isUseAppLovin = isUseAppLovin;
	}

	public static boolean getIsUseAppLovin() {
		return AdPlugIn.isUseAppLovin;
	}

	public static void setIsUseFacebook(boolean isUseFacebook) {
		AdPlugIn.isUseFacebook = isUseFacebook;
	}

	public static boolean getIsUseFacebook() {
		return AdPlugIn.isUseFacebook;
	}

	/**
	 * This key is passed to TenjinSDK.getInstance on every Tenjin call in this class.
	 */
	public static String getTenjinApiKey() {
		return "YOUR_TENJIN_API_KEY";
	}

	public static void setIsUseMixpanel(boolean isUseMixpanel) {
		AdPlugIn.isUseMixpanel = isUseMixpanel;
	}

	public static boolean getIsUsMixpanel() {
		return AdPlugIn.isUseMixpanel;
	}

	public static void setIsUseGameAnalytics(boolean isUseGameAnalytics) {
		AdPlugIn.isUseGameAnalytics = isUseGameAnalytics;
	}

	public static boolean getIsUseGameAnalytics() {
		return AdPlugIn.isUseGameAnalytics;
	}

	public static void setIsGameAnalyticsSeesionNoEnd(boolean isGameAnalyticsSeesionNoEnd) {
		AdPlugIn.isGameAnalyticsSessionNoEnd = isGameAnalyticsSeesionNoEnd;
	}
	
	public static boolean getIsGameAnalyticsSeesionNoEnd() {
		return AdPlugIn.isGameAnalyticsSessionNoEnd;
	}

	public static void setIsUseFireBaseCfg(boolean isUseFireBaseCfg) {
		AdPlugIn.isUseFireBaseCfg = isUseFireBaseCfg;
	}

	public static boolean getIsUseFireBaseCfg() {
		return AdPlugIn.isUseFireBaseCfg;
	}

	public static void setIsUseFireBaseDataBase(boolean isUseFireBaseDataBase) {
		AdPlugIn.isUseFireBaseDataBase = isUseFireBaseDataBase;
	}

	public static boolean getIsUseFireBaseDataBase() {
		return AdPlugIn.isUseFireBaseDataBase;
	}

	public static void setIsUseFireBaseDataBaseInfobox(boolean isUseFireBaseDataBaseInfobox) {
		AdPlugIn.isUseFireBaseDataBaseInfobox = isUseFireBaseDataBaseInfobox;
	}

	public static boolean getIsUseFireBaseDataBaseInfobox() {
		return AdPlugIn.isUseFireBaseDataBaseInfobox;
	}

	public static void setIsFireBaseDataBaseInfoboxDebugMode(boolean isFireBaseDataBaseInfoboxDebugMode) {
		AdPlugIn.isFireBaseDataBaseInfoboxDebugMode = isFireBaseDataBaseInfoboxDebugMode;
	}

	public static boolean getIsFireBaseDataBaseInfoboxDebugMode() {
		return AdPlugIn.isFireBaseDataBaseInfoboxDebugMode;
	}

	public static void setIsUseFireBaseStorage(boolean isUseFireBaseStorage) {
		AdPlugIn.isUseFireBaseStorage = isUseFireBaseStorage;
	}

	public static boolean getIsUseFireBaseStorage() {
		return AdPlugIn.isUseFireBaseStorage;
	}

	public static void setIsUseFireBaseAnalytics(boolean isUseFireBaseAnalytics) {
		AdPlugIn.isUseFireBaseAnalytics = isUseFireBaseAnalytics;
	}

	public static boolean getIsUseFireBaseAnalytics() {
		return AdPlugIn.isUseFireBaseAnalytics;
	}

	public static void setIsUseFireBaseCloudFirestore(boolean isUseFireBaseCloudFirestore) {
		AdPlugIn.isUseFireBaseCloudFirestore = isUseFireBaseCloudFirestore;
	}

	public static boolean getIsUseLoadingView() {
	    return AdPlugIn.isUseLoadingView;
    }

    public static void setIsUseLoadingView(boolean isUseLoadingView) {
	    AdPlugIn.isUseLoadingView = isUseLoadingView;
    }

	public static boolean getIsUseFireBaseCloudFirestore() {
		return AdPlugIn.isUseFireBaseCloudFirestore;
	}

	public static String getAdPlugInVersion() {
		return "3.00";
	}

	public static String getAdNameAndVersion() {
		return "Heyzap_10.0.10";
	}

	@Deprecated
	public static void loadAD(final String json, final int autoshow) {
	}

	@Deprecated
	public static void initBannerAndInterstitial(final int allPlacementsCount) {
	}

	/**
	 * Posts the banner load to the UI thread, so the method returns before loading starts.
	 * Exceptions are printed and dropped, so the caller gets no failure signal.
	 */
	public static void initBanner(final String[] placements, final int allPlacementsCount) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadBanners(placements);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same as initBanner, but it also passes a layout type and an initial visibility to the
	 * manager. MoPubAdManager decides what those values mean.
	 */
	public static void initBannerCustom(final String[] placements, final int allPlacementsCount, final int type, final int initialVisibility) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadBanners(placements, type, initialVisibility);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts interstitial loading for the given unit ids to the UI thread. Failures are only
	 * printed.
	 */
	public static void initIntersitial(final String[] ids) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadInterstitials(ids);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The argument order flips here: placementIds go to loadInterstitialsWithPlacements first and
	 * ids go second. Keep both arrays aligned by index.
	 */
	public static void initIntersitialWithPlacement(final String[] ids, final String[] placementIds, final int allPlacementsCount) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadInterstitialsWithPlacements(placementIds, ids);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the rewarded-video load for the given unit ids to the UI thread. Exceptions are
	 * printed and dropped.
	 */
	public static void initRewardVideo(final String[] ids) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadRewardedVideos(ids);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * As with interstitials, placementIds come first in the manager call and ids second.
	 */
	public static void initRewardVideoWithPlacement(final String[] ids, final String[] placementIds, final int allPlacementsCount) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MoPubAdManager.getInstance().loadRewardedVideosWithPlacements(placementIds, ids);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Passes the interval, in milliseconds, to setNativeHideInterval. It runs on the calling
	 * thread, unlike the native load and show calls below.
	 */
	public static void setFetchNativeAdsInterval(long intervalMs) {
		MoPubAdManager.getInstance().setNativeHideInterval(intervalMs);
	}

	/**
	 * Requests a native ad of the given size and scale on the UI thread. isdNativeAdsCanShow
	 * reports when the ad has loaded.
	 */
	public static void initNativeAds(final String adUnitId, final int width, final int height, final float scale) {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
			try {
				MoPubAdManager.getInstance().loadNativeAd(adUnitId, width, height, scale);
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	/**
	 * Returns 1 when the manager reports a loaded native ad and 0 otherwise. Integer results like
	 * this are used throughout the class for the engine side.
	 */
	public static int isdNativeAdsCanShow() {
		return MoPubAdManager.getInstance().isNativeLoaded() ? 1 : 0;
	}

	public static void showNativeAds() {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().showNativeAd();
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	public static void hideNativeAds() {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().hideNativeAd();
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	/**
	 * Calls the manager's refreshNativeVisibility on the UI thread.
	 */
	public static void hideAndRefreshNativeAds() {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().refreshNativeVisibility();
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	/**
	 * Passes the age limit, in seconds, to hideNativeAdIfExpired on the UI thread.
	 */
	public static void hideAndRefreshNativeAdsInterval(final int seconds) {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().hideNativeAdIfExpired(seconds);
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	/**
	 * Returns the numeric code of call_type, so the engine can check which bridge setMainActivity
	 * selected.
	 */
	public static int getCallType() {
		return call_type.getCode();
	}

	public static void startTestActivity() {
		MoPubAdManager.getInstance().onStop();
	}

	/**
	 * The six-argument entry point forces Mixpanel off before delegating, so the Mixpanel branch
	 * is skipped even after setIsUseMixpanel(true). It passes an empty token and an empty player
	 * id.
	 */
	public static void setMainActivity(Activity p_currentActivity, CallType ct, String publicKey,
                                       String gameAnalyticsKey, String gameAnalyticsSecret, String gameAnalyticsStartEventName) {
		AdPlugIn.isUseMixpanel = false;
		setMainActivity(p_currentActivity, ct, publicKey, gameAnalyticsKey, gameAnalyticsSecret, gameAnalyticsStartEventName, "", "");
	}

	/**
	 * Call this once from the host Activity before any other method in this class. It initialises
	 * every enabled service in sequence, and each asynchronous fetch it starts reports through a
	 * static field instead of a return value.
	 */
	public static void setMainActivity(Activity p_currentActivity, CallType ct, String publicKey,
	                                   String gameAnalyticsKey, String gameAnalyticsSecret, String gameAnalyticsStartEventName,
									   String mixpanelToken, String playerId) {
		// These two fields are assigned first because the background threads started below and
		// every notify helper read them.
		call_type = ct;
		currentActivity = p_currentActivity;
		// Starts the background HTTP time request. getNetUTCTimeSec returns 0 until it completes.
		fetchNetUtcTime();
		AdPlugin.getInstance().setListener(coreCallback);
		AdPlugin.getInstance().initialize(p_currentActivity);
		MoPubAdManager.getInstance().setActivity(p_currentActivity);
		IapManager.getInstance().setPublicKey(publicKey);
		IapManager.getInstance().initialize(p_currentActivity);
		GooglePlayGamesHelper.getInstance().init(p_currentActivity);
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().setKeys(gameAnalyticsKey, gameAnalyticsSecret);
			GameAnalyticsWrapper.getInstance().sendEvent(gameAnalyticsStartEventName);
			GameAnalyticsWrapper.getInstance().initialize(p_currentActivity);
		}
		// The Facebook SDK must be initialised before isFacebookAlreadyLogin reads the current
		// access token on the next line.
		initFacebook(p_currentActivity);
		// With a saved login, the user id is available at once from the token.
		// fetchFacebookProfile then fills facebookUserName and refreshes the id asynchronously.
		if (0 != isFacebookAlreadyLogin()) {
			facebookUserId = com.facebook.AccessToken.getCurrentAccessToken().getUserId();
			fetchFacebookProfile();
		}
		if (isUseAppLovin)AppLovinSdk.initializeSdk(p_currentActivity);
		// Starts the advertising-id thread. getFirebaseRankID prefers its result over the device
		// id.
		fetchAdvertisingId();
		// The Mixpanel instance is created before fetchAdvertisingIdForMixpanel runs. That
		// method's thread writes a people property, which does nothing while mixpanelInstance is
		// null.
		if (isUseMixpanel){
			mixpanelInstance = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(p_currentActivity, mixpanelToken);
			mixpanelInstance.identify(mixpanelInstance.getDistinctId());
			mixpanelInstance.getPeople().identify(mixpanelInstance.getDistinctId());
			fetchAdvertisingIdForMixpanel();
			mixpanelDefaultValues = new HashMap<>();
			mixpanelLongTests = new HashMap<>();
			mixpanelStringTests = new HashMap<>();
			// An empty playerId skips this people call. A null playerId would throw here, because
			// the Mixpanel branch dereferences it.
			if (!playerId.isEmpty()) {
				mixpanelInstance.getPeople().b(playerId);
			}
			// When Mixpanel updates arrive, the listener joins any available experiment. A later
			// tweak change sets mixpanelTweakUpdated, which switches the config getters from saved
			// values to live ones.
			mixpanelInstance.getPeople().addOnMixpanelUpdatesReceivedListener(new com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener() {
				@Override
				public void onMixpanelUpdatesReceived() {
					Log.d("AdPlugInLog", "onMixpanelUpdatesReceived");
					mixpanelInstance.getPeople().joinExperimentIfAvailable();
				}
			});
			mixpanelInstance.getPeople().addOnMixpanelTweaksUpdatedListener(new com.mixpanel.android.mpmetrics.OnMixpanelTweaksUpdatedListener() {
				@Override
				public void onMixpanelTweakUpdated(Set<String> set) {
					Log.d("AdPlugInLog", "onMixpanelTweakUpdated");
					mixpanelTweakUpdated = true;
				}
			});
		}
		// Crashlytics is started whatever the flags say; no switch in this class controls it.
		io.fabric.sdk.android.Fabric.with(currentActivity, new com.crashlytics.android.Crashlytics());

		//GameSparks
		if (isUseGameSparks){
		}

		//Firebase Remote Config
		if (isUseFireBaseCfg) {
			// 86400 seconds is 24 hours, so a fetch made within a day of the last successful fetch
			// can be served from the cache. Developer mode sets 0 so that every fetch goes to the
			// server.
			long cacheExpiration = 86400; //1 day

			if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getInfo().getConfigSettings().isDeveloperModeEnabled()) {
				cacheExpiration = 0;
			}
			com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetch(cacheExpiration).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					Log.d("AdPlugInLog", "Fetch Succeeded");
					// Once the config is successfully fetched it must be activated before newly fetched
					// values are returned.
					com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().activateFetched();
				}
			}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Log.d("AdPlugInLog", "Fetch failed");
					e.printStackTrace();
				}
			});
		}

		//Firebase Server
		if (isUseFireBaseDataBase || isUseFireBaseStorage || isUseFireBaseDataBaseInfobox || isUseFireBaseCloudFirestore){
			// firebaseAuth is assigned only here, and only when one of these four flags is set.
			// The Firebase methods below use it without a null check, so the flags must be set
			// before this call.
			firebaseAuth = FirebaseAuth.getInstance();
			//force login
			firebaseAuth.signOut();
			// After signOut, getCurrentUser is null, so a fresh sign-in runs. The Facebook
			// credential is tried first when a token exists, with anonymous sign-in as the
			// fallback. Anonymous sign-in is used directly when Facebook is off or there is no
			// token.
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								// The listener only records the outcome in firebaseSignedIn.
								// Nothing waits for it, so Firebase calls made before it completes
								// run their own sign-in attempt.
								firebaseSignedIn = task.isSuccessful();
								if (!firebaseSignedIn){
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
			}
		}
	}

	/**
	 * AdvertisingIdClient blocks, so the lookup runs on a worker thread. The id becomes the
	 * Mixpanel people property, or "0" when the result is null or Play services or I/O fail.
	 */
	private static void fetchAdvertisingIdForMixpanel() {
		if (isUseMixpanel){
			new Thread() {
				@Override
				public void run() {
					try {
						advertisingIdInfo =
								AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
						if (advertisingIdInfo != null) mixPanelSetPeopleProperty("Android Advertising ID", advertisingIdInfo.getId());
						else mixPanelSetPeopleProperty("Android Advertising ID","0");
					} catch (IOException e) {
						e.printStackTrace();
						mixPanelSetPeopleProperty("Android Advertising ID","0");
					} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
						mixPanelSetPeopleProperty("Android Advertising ID","0");
					} catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
						e.printStackTrace();
						mixPanelSetPeopleProperty("Android Advertising ID","0");
					}
				}
			}.start();
		}
	}

	/**
	 * The same lookup without Mixpanel. Only a non-null result updates googleAdvertisingId, so
	 * after a caught failure the field keeps its previous value, which starts out empty.
	 */
	private static void fetchAdvertisingId() {
		new Thread() {
			@Override
			public void run() {
				try {
					advertisingIdInfo =
							AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
					if (advertisingIdInfo != null) googleAdvertisingId = advertisingIdInfo.getId();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns a stable per-install id: the UUID saved in device_id.xml if one exists, otherwise a
	 * name-based UUID built from the UTF-8 bytes of ANDROID_ID, which is then saved so later calls
	 * return the same value. Any exception yields an empty string, and loginGS treats that as no
	 * id.
	 */
	private static String getDeviceId() {
		String retID = "";
		SharedPreferences sp = currentActivity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		String id = sp.getString("device_id", null);
		String android_id = Settings.Secure.getString(currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			if (id != null) {
				// Parsing and reprinting the stored value normalises it. A stored string that is
				// not a UUID throws IllegalArgumentException, and the method then returns "".
				UUID uuid = UUID.fromString(id);
				retID = uuid.toString();
			} else
			{
				//use android id
				UUID uuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
				// commit writes synchronously, so the id is on disk before the method returns and
				// the next call reads it back instead of deriving it again.
				sp.edit().putString("device_id", uuid.toString()).commit();
				retID = uuid.toString();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return retID;
	}

	public static void setShowInterstitialInterval(long intervalMs) {
		MoPubAdManager.getInstance().setInterstitialInterval(intervalMs);
	}

	@Deprecated
	public static void initWfIncentivizeSDK() {
	}

	/**
	 * Takes effect only when setMainActivity has already set CALLTYPE_CALLBYUNITY. Called before
	 * that, the listener is ignored and the subscribe map is never created. Repeated calls replace
	 * the listener but keep the existing map and its entries.
	 */
	@SuppressLint("UseSparseArrays")
	public static void setUnityListener(AdEventCallback _callbackinterfaceforunity) {
		if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			callbackinterfaceforunity = _callbackinterfaceforunity;
			if (unitysubscribemap == null) unitysubscribemap = new HashMap<Integer,SubscribeInfo>();
		}
	}

	/**
	 * Records which Unity method and game object a subscribe type maps to. When the map is missing
	 * it logs an error and ignores the call; when the type is already present it also ignores the
	 * call, so the first registration for each type wins.
	 */
	public static void subscribeUnityCallBackFunctions(int _type,
			String _methodName, String _gameobjectName) {
		if (unitysubscribemap == null) {
			Log.e("AdplugIn", "subscribeUnityCallBackFunctions: --- CallType is Unity ?? --- ");
		} else if (unitysubscribemap.get(_type) != null) {
			Log.e("AdplugIn", "subscribeUnityCallBackFunctions: subscribe index have exist!!");
		} else {
			SubscribeInfo subInfo = new SubscribeInfo();
			subInfo.type = SubscribeType.fromValue(_type);
			subInfo.name = _methodName;
			subInfo.data = _gameobjectName;
			unitysubscribemap.put(_type, subInfo);
		}
	}

	public static int ifSucFetchBanner() {
		return MoPubAdManager.getInstance().hasLoadedBanner() ? 1 : 0;
	}

	public static void fetchBanner() {
		MoPubAdManager.getInstance().refreshBanners();
	}

	/**
	 * Unlike the init calls, show, hide and remove run on the calling thread. Exceptions are
	 * printed and swallowed.
	 */
	public static void showBanner() {
		try {
			MoPubAdManager.getInstance().showBanners();
		} catch (Exception e) {
			System.out.println("Exception: showBanner?? ");
			e.printStackTrace();
		}
	}

	public static void showFacebookTestBanner(String id) {
	}

	public static void hideBanner() {
		try {
			MoPubAdManager.getInstance().hideBanners();
		} catch (Exception e) {
			System.out.println("Exception: hideBanner?? ");
			e.printStackTrace();
		}
	}

	public static void removeBanner() {
		try {
			MoPubAdManager.getInstance().destroyBanners();
		} catch (Exception e) {
			System.out.println("Exception: removeBanner?? ");
			e.printStackTrace();
		}
	}

	public static void showBigAd() {
		try {
			MoPubAdManager.getInstance().showInterstitial();
		} catch (Exception e) {
			System.out.println("Exception: showBigAd?? ");
			e.printStackTrace();
		}
	}

	/**
	 * This overload passes intervalInSeconds to showInterstitial; the manager decides how the
	 * interval limits showing.
	 */
	public static void showBigAd(int intervalInSeconds) {
		try {
			MoPubAdManager.getInstance().showInterstitial(intervalInSeconds);
		} catch (Exception e) {
			System.out.println("Exception: showBigAd?? ");
			e.printStackTrace();
		}
	}

	public static void showBigAdWithPlacement(final String placement) {
		try {
			MoPubAdManager.getInstance().showInterstitialForPlacement(placement);
		} catch (Exception e) {
			System.out.println("Exception: showBigAdWithPlacement?? ");
			e.printStackTrace();
		}
	}

	public static void showBigAdWithPlacementInterval(final String placement, final int interval) {
		try {
			MoPubAdManager.getInstance().showInterstitialForPlacement(placement, interval);
		} catch (Exception e) {
			System.out.println("Exception: showBigAdWithPlacementInterval?? ");
			e.printStackTrace();
		}
	}

	public static void hideBigAd() {
		MoPubAdManager.getInstance().onPause();
	}

	/**
	 * Returns 1 when the manager reports an interstitial ready and 0 otherwise. The overloads
	 * below add an interval, a placement, or both.
	 */
	public static int isBigAdAvailable() {
		return MoPubAdManager.getInstance().isInterstitialReady() ? 1 : 0;
	}

	public static int isBigAdAvailable(int intervalInSeconds) {
		return MoPubAdManager.getInstance().isInterstitialReady(intervalInSeconds) ? 1 : 0;
	}

	public static int isBigAdAvailableWithPlacement(String name) {
		return MoPubAdManager.getInstance().isInterstitialReadyForPlacement(name) ? 1 : 0;
	}

	public static int isBigAdAvailableWithPlacementInterval(String name, int interval) {
		return MoPubAdManager.getInstance().isInterstitialReadyForPlacement(name, interval) ? 1 : 0;
	}

	public static void fetchBigAd() {
		MoPubAdManager.getInstance().refreshInterstitials();
	}

	public static void fetchIncentivizedVideo() {
		try {
			MoPubAdManager.getInstance().refreshRewardedVideos();
		} catch (Exception e) {
			System.out.println("Exception: fetchIncentivizedVideo?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Any exception counts as not ready and returns 0.
	 */
	public static int ifSucFetchIncentivizedVideo() {
		try {
			return MoPubAdManager.getInstance().isRewardedVideoReady() ? 1 : 0;
		} catch (Exception e) {
			System.out.println("Exception: ifSucFetchIncentivizedVideo?? ");
			e.printStackTrace();
		}
		return 0;
	}

	public static int ifSucFetchIncentivizedVideoWithPlacement(String name) {
		try {
			return MoPubAdManager.getInstance().isRewardedVideoReadyForPlacement(name) ? 1 : 0;
		} catch (Exception e) {
			System.out.println("Exception: ifSucFetchIncentivizedVideoWithPlacement?? ");
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shows only when a video is ready, so an early call is ignored without any callback telling
	 * the caller that nothing happened.
	 */
	public static void showIncentivizedVideo() {
		try {
			if (MoPubAdManager.getInstance().isRewardedVideoReady()) {
				MoPubAdManager.getInstance().showRewardedVideo();
			}
		} catch (Exception e) {
			System.out.println("Exception: showIncentivizedVideo?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Readiness is checked for the same placement that is then shown.
	 */
	public static void showIncentivizedVideoWithPlacement(String placement) {
		try {
			if (MoPubAdManager.getInstance().isRewardedVideoReadyForPlacement(placement)) {
				MoPubAdManager.getInstance().showRewardedVideoForPlacement(placement);
			}
		} catch (Exception e) {
			System.out.println("Exception: showIncentivizedVideoWithPlacement?? ");
			e.printStackTrace();
		}
	}

	/**
	 * The normal-video calls map onto the manager's lifecycle methods; this one forwards to
	 * onResume.
	 */
	public static void fetchNormalVideo() {
		try {
			MoPubAdManager.getInstance().onResume();
		} catch (Exception e) {
			System.out.println("Exception: fetchNormalVideo?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Readiness here is the manager's isNativeAdsSupported answer. Exceptions count as 0.
	 */
	public static int ifSucFetchNormalVideo() {
		try {
			return MoPubAdManager.getInstance().isNativeAdsSupported() ? 1 : 0;
		} catch (Exception e) {
			System.out.println("Exception: ifSucFetchNormalVideo?? ");
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Calls the manager's onStart only when isNativeAdsSupported is true.
	 */
	public static void showNormalVideo() {
		try {
			if (MoPubAdManager.getInstance().isNativeAdsSupported()) {
				MoPubAdManager.getInstance().onStart();
			}
		} catch (Exception e) {
			System.out.println("Exception: showNormalVideo?? ");
			e.printStackTrace();
		}
	}

	/**
	 * The push-ad methods forward to the core AdPlugin promotion API. Their start, click and close
	 * events come back through coreCallback.
	 */
	public static void addPushAd(String appName, int adPlatform) {
		try {
			AdPlugin.getInstance().loadPromotion(appName, adPlatform);
		} catch (Exception e) {
			System.out.println("Exception: addPushAd?? ");
			e.printStackTrace();
		}
	}

	public static void initPushAd() {
		AdPlugin.getInstance().fetchPromotion();
	}

	public static void fetchPushAd(String appName, int adPlatform) {
		AdPlugin.getInstance().preloadPromotion(appName, adPlatform);
	}

	public static int ifSucFetchPushAd() {
		return AdPlugin.getInstance().isPromotionReady() ? 1 : 0;
	}

	public static void showPushAd() {
		AdPlugin.getInstance().showPromotion();
	}

	public static void showLocalPushAd(String imagePath, String packageName, int showInstallAnimation) {
		AdPlugin.getInstance().openPromotion(imagePath, packageName, showInstallAnimation);
	}

	public static void initAppWall(int orientation) {
		AdPlugin.getInstance().initAppWall(orientation);
	}

	public static int isSucFetchAppWall() {
		return AdPlugin.getInstance().isAppWallReady() ? 1 : 0;
	}

	public static void showAppWall() {
		AdPlugin.getInstance().showAppWall();
	}

	/**
	 * Forwards to loadAppWall. The wall's exit event arrives through coreCallback's onAppWallExit.
	 */
	public static void showExitAppWall() {
		AdPlugin.getInstance().loadAppWall();
	}

	/**
	 * Starts the Play Games sign-in only when an activity is set; otherwise it only prints a
	 * message to stdout.
	 */
	public static void authenticateLocalPlayer() {
		try {
			logMethodEntry();
			if (currentActivity != null) {
				GooglePlayGamesHelper.getInstance().startSignIn();
			} else {
				System.out.print("??????? currentactivity == null ????\n");
			}
		} catch (Exception e) {
			System.out.println("Exception: authenticateLocalPlayer?? ");
			e.printStackTrace();
		}
	}

	public static void onGameCenterStart() {
		try {
			GooglePlayGamesHelper.getInstance().connectClient();
		} catch (Exception e) {
			System.out.println("Exception: onGameCenterStart?? ");
			e.printStackTrace();
		}
	}

	public static void onGameCenterStop() {
		try {
			GooglePlayGamesHelper.getInstance().disconnectClient();
		} catch (Exception e) {
			System.out.println("Exception: onGameCenterStop?? ");
			e.printStackTrace();
		}
	}

	public static void onGameCenterActivityResult(int requestCode, int responseCode, Intent data) {
		try {
			GooglePlayGamesHelper.getInstance().onActivityResult(requestCode, responseCode, data);
		} catch (Exception e) {
			System.out.println("Exception: onGameCenterActivityResult?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Must receive the host Activity's results. The Facebook callback manager sees every result
	 * first. Then request code 103, the image picked through launchPickImageIntent, and 104, the
	 * crop written for startCropImage, drive the album flow. Any exception ends the flow with only
	 * a printed trace.
	 */
	public static void onAdpluginActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (isUseFacebook && facebookCallbackManager != null){
				facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
			}
			switch (requestCode)
			{
				// A picked image goes straight to the crop activity. Both pick handlers read the
				// Uri from the result intent in the same way.
				case 103:
					if (Build.VERSION.SDK_INT >= 19) handleKitKatPickResult(data);
					else handlePickResult(data);
					break;
				case 104:
					// cropImagePath points at the output file that startCropImage handed to the
					// crop activity.
					File f = new File(cropImagePath);
					if (f != null && f.exists() && f.isFile()) {
						Bitmap btp = BitmapFactory.decodeFile(cropImagePath);
						// scale is 1, so width and height keep their original values and
						// createScaledBitmap returns a same-size copy. For example, a 512x512 crop
						// stays 512x512.
						float scale = 1;
						int width = btp.getWidth() / (int)scale;
						int height = btp.getHeight() / (int) scale;
						Bitmap resizedbitmap = Bitmap.createScaledBitmap(btp, width, height, true);

						// The result is re-encoded as PNG under a fixed name in the external
						// cache, so each pick overwrites the previous one. PNG is lossless, so the
						// quality value of 100 has no effect.
						final File out = new File(currentActivity.getExternalCacheDir(), "mycrop_image.png");
						OutputStream fOut = new FileOutputStream(out);
						resizedbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();

						// The host receives the absolute path of mycrop_image.png.
						notifySelectAlbumSuccess(out.getAbsolutePath());
					}
					break;
			}
		} catch (Exception e) {
			System.out.println("Exception: onAdpluginActivityResult?? ");
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Cocos2d-x gets the path through nativeSelectAlbumSuccess, and Unity gets it through the
	 * callback's setIdentifier.
	 */
	private static void notifySelectAlbumSuccess(String fileurl)
	{
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeSelectAlbumSuccess(fileurl);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.setIdentifier(fileurl);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Starts a GameAnalytics session when GameAnalytics is on and the SDK is either disabled or
	 * has no session yet, so repeated calls during one session do nothing.
	 */
	public static void onAdpluginResume() {
		if(isUseGameAnalytics) {
			if (!com.gameanalytics.sdk.state.GAState.isEnabled() || !com.gameanalytics.sdk.state.GAState.sessionIsStarted()) {
				Log.d("AdPlugInLog", "GameAnalytics.startSession");
				com.gameanalytics.sdk.GameAnalytics.startSession();
			}
		}
	}

	public static void onAdpluginStop() {
		if(isUseGameAnalytics) {
			if (!isGameAnalyticsSessionNoEnd) {
			}
		}
	}

	public static void submitScoreToCatagory(int score, String category) {
		try {
			GooglePlayGamesHelper.getInstance().submitScore(score, category);
        } catch (Exception e) {
			System.out.println("Exception: submitScoreToCatagory?? ");
			e.printStackTrace();
		}
	}

	public static void setTestFunc2(String command) {
		String[] info = command.split(";");
		if (info[0].equals("download"))
		{
			Uri uri = Uri.parse("market://details?id="+info[1]);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			currentActivity.startActivity(goToMarket);
		}
		else if (info[0].equals("follow"))
		{
			if (!info[1].equals("partnerpublisher"))
			{
				dianZan();
			}
		}
		else if (info[0].equals("goto"))
		{
			if (info[1].equals("facebook"))
			{
				dianZan();
			}
			else {
				dianZan();
			}
		}
	}

	
	public static void showLeaderboard(String category) {
		try {
			GooglePlayGamesHelper.getInstance().showLeaderboard(category);
		} catch (Exception e) {
			System.out.println("Exception: showLeaderboard?? ");
			e.printStackTrace();
		}
	}

	public static void showGameCenter() {
		try {
			GooglePlayGamesHelper.getInstance().showAllLeaderboards();
		} catch (Exception e) {
			System.out.println("Exception: showGameCenter?? ");
			e.printStackTrace();
		}
	}

	public static void reportAchievement(String achiveMent) {
		try {
			GooglePlayGamesHelper.getInstance().unlockAchievement(achiveMent);
		} catch (Exception e) {
			System.out.println("Exception: reportAchievement?? ");
			e.printStackTrace();
		}
	}

	public static void reportAchievementIncrement(String achiveMent, int score) {
		try {
			GooglePlayGamesHelper.getInstance().setAchievementSteps(achiveMent, score);
		} catch (Exception e) {
			System.out.println("Exception: reportAchievementIncrement?? ");
			e.printStackTrace();
		}
	}

	public static void showAchievements() {
		try {
			GooglePlayGamesHelper.getInstance().showAchievements();
		} catch (Exception e) {
			System.out.println("Exception: showAchievements?? ");
			e.printStackTrace();
		}
	}

	public static void purchase(String id, int resetOrCanNotRestore){
		try {
			IapManager.getInstance().purchase(id, resetOrCanNotRestore);
		} catch (Exception e) {
			System.out.println("Exception: purchase?? ");
			e.printStackTrace();
		}
	}

	public static void declareNoneConsumableProducts(String[] list, int count){
		IapManager.getInstance().setConsumableSkus(list, count);
	}

	public static void getAllProductsInfo(String[] list, int count) {
		try {
			IapManager.getInstance().queryProducts(list, count);
		} catch (Exception e) {
			System.out.println("Exception: getAllProductsInfo?? ");
			e.printStackTrace();
		}
	}

	public static void getAllProductsInfoNew(String[] list, int count, String[] subList, int subsCount) {
		try {
			IapManager.getInstance().queryProductsAndSubs(list, count, subList, subsCount);
		} catch (Exception e) {
			System.out.println("Exception: getAllProductsInfoNew?? ");
			e.printStackTrace();
		}
	}

	public static void restorePurchase() {
	}

	public static void onIAPActivityResult(int requestCode, int responseCode, Intent data) {
		try {
			IapManager.getInstance().handleActivityResult(requestCode, responseCode, data);
		} catch (Exception e) {
			System.out.println("Exception: onIAPActivityResult?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 when PackageManager knows the package and 0 when it throws NameNotFoundException.
	 * GET_ACTIVITIES only widens what is fetched and does not affect the answer.
	 */
	public static int ifInstallSoftware(String packagename){
		PackageManager pManager = currentActivity.getPackageManager();
		try {
			pManager.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static void recordGameStart(){
	}

	public static void recordGameEnd(){
	}

	public static void trackEvent(String eventName){
	}

	/**
	 * Opens rateUrl through the core plugin's showWebOffer.
	 */
	public static void showRateApp(String rateUrl, String rateText) {
		try {
			AdPlugin.getInstance().showWebOffer(rateUrl);
		} catch (Exception e) {
			System.out.println("Exception: showRateApp?? ");
			e.printStackTrace();
		}
	}

	public static void dianZan() {
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+"YOUR_FACEBOOK_PAGE_ID"));
			currentActivity.startActivity(intent);
		} catch (Exception e) {

			currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplegamestudio")));
		}
	}

	public static void faceBook(String userName, String pageId) {
		try {

			Uri uri = Uri.parse("fb://page/"+pageId);
			Intent intent =  new Intent( Intent.ACTION_VIEW, uri );
			currentActivity.startActivity(intent);
		} catch (Exception e) {

			Uri webUri = Uri.parse("https://www.facebook.com/"+userName);
			currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
		}
	}
	public static void instagram(String userName){
		try {
			Uri uri = Uri.parse("instagram://user?username=" + userName);
			Intent intent =  new Intent( Intent.ACTION_VIEW, uri );
			currentActivity.startActivity(intent);
		} catch (Exception e) {
			Uri webUri = Uri.parse("https://www.instagram.com/" + userName);
			currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
		}
	}

	public static void twitter(String userName){
		try {
			Uri uri = Uri.parse("twitter://user?screen_name=" + userName);
			Intent intent =  new Intent( Intent.ACTION_VIEW, uri );
			currentActivity.startActivity(intent);
		} catch (Exception e) {
			Uri webUri = Uri.parse("https://twitter.com/" + userName);
			currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
		}
	}

	/**
	 * Shares desc followed by the store link for packageName through the system chooser. When
	 * snapUrl names an existing file, it is decoded, written as <adName>.png into a screenshoot
	 * folder on external storage, attached as a stream, and the type becomes image/png. Exceptions
	 * are printed and the share is abandoned.
	 */
	public static void shareApp(String desc, String snapUrl, String packageName, String adName) {
		if (currentActivity != null) {
			try {
				Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
				shareAppIntent.setType("text/plain"); // stays text when the snapshot file is missing
				if (snapUrl != null && !snapUrl.equals("")) {
					File f = new File(snapUrl);
					if (f != null && f.exists() && f .isFile()) {
						Bitmap btp = BitmapFactory.decodeFile(snapUrl);
						float scale = 1;
						int width = btp.getWidth() / (int)scale;
						int height = btp.getHeight() / (int) scale;
						Bitmap resizedbitmap = Bitmap.createScaledBitmap(btp, width, height, true);

						// Writing to external storage needs the storage permission on older
						// releases. Without it, FileOutputStream throws and the catch abandons the
						// whole share.
						File dir = Environment.getExternalStorageDirectory();
						File folder = new File(dir.getAbsolutePath() + "/screenshoot/");
						folder.mkdirs();
						File out = new File(folder, adName+".png");
						OutputStream fOut = new FileOutputStream(out);
						resizedbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();

						Uri imageUri;
						if (Build.VERSION.SDK_INT < 24) {
							imageUri = Uri.fromFile(out);
						} else {
							imageUri = FileProvider.getUriForFile(currentActivity, currentActivity.getApplicationContext().getPackageName() + ".fileprovider", out);
						}
						shareAppIntent.setType("image/png");
						shareAppIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					}
				} else {
					shareAppIntent.setType("text/plain");
				}
				// desc is followed directly by the store address with no separator. A desc like
				// "Play now " therefore needs its own trailing space.
				String content = String.format("https://play.google.com/store/apps/details?id=%s", packageName);
				shareAppIntent.putExtra(Intent.EXTRA_TEXT, desc + content);
				shareAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				currentActivity.startActivity(Intent.createChooser(shareAppIntent, "Share"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as shareApp, except that the text is desc alone, so any link must already be inside
	 * desc.
	 */
	public static void shareAppAllUrl(String desc, String snapUrl, String packageName, String adName) {
		if (currentActivity != null) {
			try {
				Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
				shareAppIntent.setType("text/plain"); // stays text when the snapshot file is missing
				if (snapUrl != null && !snapUrl.equals("")) {
					File f = new File(snapUrl);
					if (f != null && f.exists() && f .isFile()) {
						Bitmap btp = BitmapFactory.decodeFile(snapUrl);
						float scale = 1;
						int width = btp.getWidth() / (int)scale;
						int height = btp.getHeight() / (int) scale;
						Bitmap resizedbitmap = Bitmap.createScaledBitmap(btp, width, height, true);

						File dir = Environment.getExternalStorageDirectory();
						File folder = new File(dir.getAbsolutePath() + "/screenshoot/");
						folder.mkdirs();
						File out = new File(folder, adName+".png");
						OutputStream fOut = new FileOutputStream(out);
						resizedbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();

						Uri imageUri;
						if (Build.VERSION.SDK_INT < 24) {
							imageUri = Uri.fromFile(out);
						} else {
							imageUri = FileProvider.getUriForFile(currentActivity, currentActivity.getApplicationContext().getPackageName() + ".fileprovider", out);
						}
						shareAppIntent.setType("image/png");
						shareAppIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					}
				} else {
					shareAppIntent.setType("text/plain");
				}
				shareAppIntent.putExtra(Intent.EXTRA_TEXT, desc);
				shareAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				currentActivity.startActivity(Intent.createChooser(shareAppIntent, "Share"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The three platform shares differ only in the label matched against the installed share
	 * targets.
	 */
	public static void shareAppFacebook(String desc, String snapUrl, String packageName, String adName) {
		shareAppToMatchingApp("Facebook", desc, snapUrl, packageName, adName);
	}

	public static void shareAppTwitter(String desc, String snapUrl, String packageName, String adName) {
		shareAppToMatchingApp("Twitter", desc, snapUrl, packageName, adName);
	}

	public static void shareAppInstagram(String desc, String snapUrl, String packageName, String adName) {
		shareAppToMatchingApp("Instagram", desc, snapUrl, packageName, adName);
	}

	/**
	 * Looks for the first activity that accepts image/png sends whose package or class name
	 * contains matchLabel as given, in lower case or in upper case. "Facebook" matches
	 * com.facebook.katana through the lower-case form. Only that app is targeted. With no match,
	 * or on any exception, it falls back to the generic shareApp.
	 */
	private static void shareAppToMatchingApp(String matchLabel, String desc, String snapUrl, String packageName, String adName){
		if (currentActivity != null) {
			try {
				Intent matchingAppIntent = new Intent(Intent.ACTION_SEND);
				matchingAppIntent.setType("image/png");

				List<ResolveInfo> list = currentActivity.getPackageManager().queryIntentActivities(matchingAppIntent, 0);

				// Holds at most one intent, because the loop breaks after the first match. It only
				// serves to tell whether a match was found.
				List<Intent> targetedShareIntents = new ArrayList<Intent>();

				for (ResolveInfo info : list) {
					Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
					targetedShareIntent.setType("image/png");

					ActivityInfo activityInfo = info.activityInfo;
					if (activityInfo.packageName.contains(matchLabel) || activityInfo.name.contains(matchLabel)
                            || activityInfo.packageName.contains(matchLabel.toLowerCase()) || activityInfo.name.contains(matchLabel.toLowerCase())
                            || activityInfo.packageName.contains(matchLabel.toUpperCase()) || activityInfo.name.contains(matchLabel.toUpperCase())) {
						// A snapUrl that cannot be decoded throws here, and the outer catch falls
						// back to shareApp.
						if (snapUrl != null && !snapUrl.equals("")) {
							Bitmap btp = BitmapFactory.decodeFile(snapUrl);
							float scale = 1;
							int width = btp.getWidth() / (int)scale;
							int height = btp.getHeight() / (int) scale;
							Bitmap resizedbitmap = Bitmap.createScaledBitmap(btp, width, height, true);

							File dir = Environment.getExternalStorageDirectory();
							File folder = new File(dir.getAbsolutePath() + "/screenshoot/");
							folder.mkdirs();
							File out = new File(folder, adName+".png");
							OutputStream fOut = new FileOutputStream(out);
							resizedbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
							fOut.close();
							if (out != null && out.exists() && out.isFile()) {
								Uri imageUri;
								if (Build.VERSION.SDK_INT < 24) {
									imageUri = Uri.fromFile(out);
								} else {
									imageUri = FileProvider.getUriForFile(currentActivity, currentActivity.getApplicationContext().getPackageName() + ".fileprovider", out);
								}
								targetedShareIntent.setType("image/png");
								targetedShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
							}
						} else {
							targetedShareIntent.setType("text/plain");
						}
						targetedShareIntents.add(targetedShareIntent);
						// setPackage pins the intent to the matched app, so the chooser offers
						// only that app.
						targetedShareIntent.setPackage(activityInfo.packageName);
						String content = String.format("https://play.google.com/store/apps/details?id=%s", packageName);
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, desc + content);
						targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						currentActivity.startActivity(Intent.createChooser(targetedShareIntent, "Share"));
						break;
					}
				}
				if (targetedShareIntents.isEmpty()) {
					shareApp(desc, snapUrl, packageName, adName);
				}
			} catch (Exception e) {
				shareApp(desc, snapUrl, packageName, adName);
			}
		}
	}

	/**
	 * ACTION_SENDTO with a mailto Uri limits the handlers to mail apps. emailSubject becomes the
	 * subject line, and desc becomes the body.
	 */
	public static void sendMailUrl(String toEmail, String subject, String emailSubject, String desc) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:" + toEmail));
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, desc);
			currentActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void gameAnalyticsChargeSuccess(String flowType, String build, String progression){
	}

	public static void GameAnalyticsChargeSuccess(com.utils.Purchase purchase, AdInfo adInfo){
	}

	public static void gameAnalyticsChargeSuccess(com.utils.Purchase purchase, com.utils.SkuDetails skuDetails){
	}

	/**
	 * Every GameAnalytics wrapper from here on forwards only while isUseGameAnalytics is true;
	 * otherwise it does nothing.
	 */
	public static void gameAnalyticsMissionBegin(String mission){
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().startProgression(mission);
		}
	}

	public static void gameAnalyticsMissionComplete(String mission) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().completeProgression(mission);
		}
	}
	
	public static void gameAnalyticsMissionFailed(String mission, String reason) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().failProgression(mission, reason);
		}
	}

	public static void gameAnalyticsEvent(String eventName){
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().sendCountEvent(eventName);
		}
	}

	public static void gameAnalyticsEventData(String eventName, String key, String data) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().sendEventWithParams(eventName, key, data);
		}
	}

	public static void gameAnalyticsEventData_2(String evName, String key1, String data1, String key2, String data2) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().sendTwoEventsWithParams(evName, key1, data1, key2, data2);
		}
	}

	public static void gameAnalyticsGetGoal(String goal, int amount) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().recordValue(goal, amount);
		}
	}

	public static void gameAnalyticsUseGoal(String goal, int amount) {
		if (isUseGameAnalytics) {
			GameAnalyticsWrapper.getInstance().recordMetric(goal, amount);
		}
	}

	/**
	 * Returns the command-center value for str parsed as a long. The result is 0 when
	 * GameAnalytics is off, when the command center is not ready, when the key is missing (the
	 * default is "0"), or when the text is not a number. For example, "12" gives 12 and "abc"
	 * gives 0.
	 */
	public static long getGameanalyticsCfgLong(String str) {
		if (isUseGameAnalytics) {
			if (com.gameanalytics.sdk.GameAnalytics.isCommandCenterReady()) {
				try {
					return Long.valueOf(com.gameanalytics.sdk.GameAnalytics.getCommandCenterValueAsString(str, "0")).longValue();
				} catch (Exception e) {
				}
			}
		}
		return (long) 0;
	}

	/**
	 * Returns "" whenever GameAnalytics is off or the command center has not loaded yet.
	 */
	public static String getGameanalyticsCfgString(String str) {
		if (!isUseGameAnalytics) {
			return "";
		}
		if (com.gameanalytics.sdk.GameAnalytics.isCommandCenterReady()) {
			return com.gameanalytics.sdk.GameAnalytics.getCommandCenterValueAsString(str, "");
		}
		return "";
	}

	public static void appsFlyerEvent(String eventName){
	}
	
	public static void appsFlyerChargeSuccess(String itemId, String currency, float price) {
	}
	
	public static void appsFlyerMissionBegin(String mission) {
	}

	public static void appsFlyerMissionComplete(String mission) {
	}
	
	public static void appsFlyerMissionFailed(String mission) {
	}

	/**
	 * Gets the Tenjin instance with the API key, applies opt-in or opt-out from isTenjinOptedIn
	 * (which returns true), then connects.
	 */
	public static void tenjinOnResume() {
		if (isUseTenjin) {
			com.tenjin.android.TenjinSDK tenjin = com.tenjin.android.TenjinSDK.getInstance(currentActivity, getTenjinApiKey());
			if (isTenjinOptedIn())
				tenjin.optIn();
			else
				tenjin.optOut();

			tenjin.connect();
		}
	}

	protected static boolean isTenjinOptedIn() {
		return true;
	}

	public static void tenjinEvent(String eventName){
		if (isUseTenjin) {
			com.tenjin.android.TenjinSDK.getInstance(currentActivity, getTenjinApiKey()).eventWithName(eventName);
		}
	}
	
	public static void tenjinEventWithValue(String eventName, int value) {
		if (isUseTenjin) {
			com.tenjin.android.TenjinSDK.getInstance(currentActivity, getTenjinApiKey()).eventWithNameAndValue(eventName, value);
		}
	}

	/**
	 * Each Mixpanel helper does nothing while Mixpanel is off or before setMainActivity has
	 * created the instance.
	 */
	public static void flushMixpanel() {
		if (isUseMixpanel && mixpanelInstance != null)mixpanelInstance.flush();
	}

	public static void mixPanelEvent(String eventName){
		if (isUseMixpanel && mixpanelInstance != null)mixpanelInstance.track(eventName);
	}

	public static void mixPanelSetPeopleProperty(String key, String value) {
		if (isUseMixpanel && mixpanelInstance != null)mixpanelInstance.getPeople().set(key, value);
	}

	public static void mixPanelSetPeoplePropertyDouble(String key, double value) {
		if (isUseMixpanel && mixpanelInstance != null)mixpanelInstance.getPeople().set(key, Double.valueOf(value));
	}

	public static void mixPanelIncPeopleProperty(String key, double value) {
		if (isUseMixpanel && mixpanelInstance != null)mixpanelInstance.getPeople().increment(key, value);
	}

	/**
	 * registerSuperProperties takes JSON, so the single key/value pair is wrapped in a JSONObject.
	 * A JSONException, for example from a null key, is only printed.
	 */
	public static void mixPanelRegisterSuperProperty(String key, String value){
		if (isUseMixpanel && mixpanelInstance != null) {
			try {
				JSONObject myJson = new JSONObject();
				myJson.put(key, value);
				mixpanelInstance.registerSuperProperties(myJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The once variant leaves an already registered super property with this key unchanged.
	 */
	public static void mixPanelRegisterSuperPropertyOnce(String key, String value){
		if (isUseMixpanel && mixpanelInstance != null) {
			try {
				JSONObject myJson = new JSONObject();
				myJson.put(key, value);
				mixpanelInstance.registerSuperPropertiesOnce(myJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static String debugToastMessage = "char string not initialize";

	/**
	 * Stores the text, then posts the toast to the UI thread, so the method can be called from any
	 * thread.
	 */
	public static void showDebugToast(String message) {
		debugToastMessage = message;
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AdPlugIn.currentActivity, debugToastMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * setMainActivity registers this listener with the core AdPlugin. Each event maps one-to-one
	 * onto a notify helper of the same name.
	 */
	private static com.calvonia.adplugincore.AdEventListener coreCallback = new com.calvonia.adplugincore.AdEventListener()
	{
		@Override
		public void onPushAdClose()
		{
			notifyPushAdClose();
		}

		@Override
		public void onPushAdStart()
		{
			notifyPushAdStart();
		}

		@Override
		public void onPushAdClick()
		{
			notifyPushAdClick();
		}

		@Override
		public void onPushAdStartWithName(String name)
		{
			notifyPushAdStartWithName(name);
		}

		@Override
		public void onPushAdClickWithName(String name)
		{
			notifyPushAdClickWithName(name);
		}

		@Override
		public void onAppWallClick(String name)
		{
			notifyAppWallClick(name);
		}

		@Override
		public void onAppWallClose()
		{
			notifyAppWallClose();
		}

		@Override
		public void onAppWallExit()
		{
			notifyAppWallExit();
		}

		@Override
		public void onPushAdVideoClose()
		{
			notifyPushAdVideoClose();
		}

		@Override
		public void onPushAdVideoStart()
		{
			notifyPushAdVideoStart();
		}

		@Override
		public void onPushAdVideoClick()
		{
			notifyPushAdVideoClick();
		}

		@Override
		public void onPushAdVideoStartWithName(String name)
		{
			notifyPushAdVideoStartWithName(name);
		}

		@Override
		public void onPushAdVideoClickWithName(String name)
		{
			notifyPushAdVideoClickWithName(name);
		}

		@Override
		public void onLocalVideoClose()
		{
			notifyLocalVideoClose();
		}
	};

	/**
	 * Every notify helper in this class has this shape. Cocos2d-x hosts get the JNI native, Unity
	 * hosts get a method on callbackinterfaceforunity (logged when none is set), and an undefined
	 * call type is only logged. No helper switches threads, so the callback runs on the thread
	 * that raised the event.
	 */
	private static void notifyPushAdClose() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdClose();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdClose();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdStart() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdStart();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdStart();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdClick() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdClick();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdClick();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdStartWithName(String name) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdStartNameN(name);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdStartWithName(name);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdClickWithName(String name) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdClickNameN(name);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdClickWithName(name);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdVideoClose() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdVideoClose();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdVideoClose();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdVideoStart() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdVideoStart();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdVideoStart();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdVideoClick() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdVideoClick();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdVideoClick();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdVideoStartWithName(String name) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdVideoStartNameN(name);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdVideoStartWithName(name);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyPushAdVideoClickWithName(String name) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativePushAdVideoClickNameN(name);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPushAdVideoClickWithName(name);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyLocalVideoClose() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeLocalVideoClose();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onLocalVideoClose();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyAppWallClick(String name) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeAppWallClick(name);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onAppWallClick(name);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyAppWallClose() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeAppWallClose();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onAppWallClose();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	private static void notifyAppWallExit() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeAppWallExitApplication();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onAppWallExit();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	// AdEventListener
	public static native void nativePushAdClose();

	/**
	 * These natives are implemented by the Cocos2d-x host's library. Invoking one before that
	 * library is loaded throws UnsatisfiedLinkError, and the notify helpers call them only under
	 * CALLTYPE_CALLBYCOCOS2DX.
	 */
	public static native void nativePushAdStart();

	public static native void nativePushAdClick();

	public static native void nativePushAdStartNameN(String name);

	public static native void nativePushAdClickNameN(String name);

	public static native void nativePushAdVideoClose();

	public static native void nativePushAdVideoStart();

	public static native void nativePushAdVideoClick();

	public static native void nativePushAdVideoStartNameN(String name);

	public static native void nativePushAdVideoClickNameN(String name);

	public static native void nativeAppWallClick(String adId);

	public static native void nativeAppWallClose();

	public static native void nativeAppWallExitApplication();

	public static native void nativeLocalVideoClose();

	public static native void nativeSetInitEnvironment(
			Context paramContext);

	public static native void nativeFinishReward(String placement);

	public static native void nativeNotFinishReward(String placement);

	public static native void nativeFinishAudio();

	public static native void nativeShowAd();

	public static native void nativeHideAd();

	public static native void nativeStartAudio();

	public static native void nativeClickAd();

	public static native void nativeFetchFailedAd();

	public static native void nativeFetchSuccessdAd();

	//GameSparks
	public static native void nativeGSLoginSuccess(String userId, String username);

	public static native void nativeGSLoginFailed();

	public static native void nativeGSChangeNameSuccess();

	public static native void nativeGSChangeNameFailed();

	public static native void nativeGSSubmitScoreSuccess();

	public static native void nativeGSSubmitScoreFailed();

	public static native void nativeGSGetArroundMeScoreSuccess(String json);

	public static native void nativeGSGetArroundMeScoreFailed();

	public static native void nativeGSSubmitGameDataSuccess();

	public static native void nativeGSSubmitGameDataFailed();

	public static native void nativeGSGetGameDataSuccess(String json);

	public static native void nativeGSGetGameDataFailed();

	public static native void nativeFacebookLoginSuccess();

	public static native void nativeFacebookLoginFailed();

	public static native void nativeFacebookReqPublishPermissionSuccess();

	public static native void nativeFacebookReqPublishPermissionFailed();

	public static native void nativeFacebookSubmitScoreSuccess();

	public static native void nativeFacebookSubmitScoreFailed(int errorCode);

	public static native void nativeFacebookGetFriendsScoreSuccess(String ret);

	public static native void nativeFacebookGetFriendsScoreFailed();

	public static native void nativeFacebookShareSuccess();

	public static native void nativeFacebookShareFailed();

	public static native void nativeFacebookInviteSuccess();

	public static native void nativeFacebookInviteFailed();

	public static native void nativeFacebookGetFriendsImageSuccess(String json);

	public static native void nativeFacebookGetFriendsImageFailed();

	public static native void nativefirebaseGetScoresSuccess(String json);

	public static native void nativefirebaseGetScoresFailed();

	public static native void nativefirebaseInfoboxIsNeedUpdate(int isNeed);

	public static native void nativefirebaseInfoboxGetUpdateSuccess(String json);

	public static native void nativefirebaseInfoboxGetUpdateFailed();

	public static native void nativefirebaseGetMetaDataSuccess(String json);

	public static native void nativefirebaseGetMetaDataFailed();

	public static native void nativefirebaseIsNeedDownloadFile(int isNeed);

	public static native void nativefirebaseDownloadFileSuccess();

	public static native void nativefirebaseDownloadFileFailed(int errorCode);

	public static native void nativefirebaseGetGameDataSuccess(String json);

	public static native void nativefirebaseGetGameDataFailed(int errorCode);

	public static native void nativeGetProductPrice(String itemId, String localPrice, String currency, boolean available);

	public static native void nativePurchaseID(String itemId, boolean isConsumableIAP, boolean isSuccess);

	public static native void nativeTestFunc(String testString);

	public static native void nativeNetworkStateChanged(int stateNumber);

	public static native void nativeBackPressed();

	public static native void nativeSelectAlbumSuccess(String fileurl);


	/**
	 * Checks only the language part of the locale in the current configuration. For example, zh_CN
	 * and zh_TW both have the language "zh" and return true.
	 */
	public static boolean isZh() {
		Locale locale = currentActivity.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Locale.toString joins the language and country with an underscore, giving for example en_US,
	 * or just the language when no country is set.
	 */
	public static String getLocalLanguage() {
		Locale locale = Locale.getDefault();
		return locale.toString();
	}

	/**
	 * Joins every available locale with commas, for example "en,en_US,fr_FR". The isEmpty check
	 * keeps a comma off the front of the first entry.
	 */
	public static String getAllLocalLanguage() {
		Locale[] locales = Locale.getAvailableLocales();
		String supportedLanguages = "";
		for (Locale locale : locales) {
			if (!supportedLanguages.isEmpty()) supportedLanguages = supportedLanguages + ',';
			supportedLanguages = supportedLanguages + locale.toString();
		}
		return supportedLanguages;
	}

	/**
	 * Reads only the first line of /proc/meminfo, the total RAM, and returns it in MB. The
	 * 8-character buffer affects only how the line is read in chunks.
	 */
	public static long getTotaoMemory()
	{
		String firstLine = null;
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			reader = new BufferedReader(fileReader, 8);
			String line = reader.readLine();//meminfo
			if (line != null) {
				firstLine = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If the file could not be read, firstLine is still null here and this line throws.
		int startindex = firstLine.indexOf(':');
		int endIndex = firstLine.indexOf('k');
		// For example, "MemTotal:  3882416 kB" contains no k before kB, so the slice between ':'
		// and the first 'k' is the number with spaces. Trimmed, it gives 3882416 kB, and integer
		// division by 1024 gives 3791 MB.
		String finalText = firstLine.substring(startindex + 1, endIndex);
		long totalKb = Long.parseLong(finalText.trim());
		return totalKb / 1024;//convert to MB
	}

	public static long getAvailMemory() {// 获取android当前可用内存大小

		android.app.ActivityManager am = (android.app.ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 twice gives whole MB. For example, 1610612736
		// bytes gives 1536.
		return (mi.availMem/1024) / 1024;//MB
	}

	/**
	 * Copies an asset to destFilePath. A missing destination is written synchronously on the
	 * calling thread. An existing one is overwritten later on the UI thread, so the call returns
	 * before that copy finishes. Errors are only printed, and nothing is returned to the caller.
	 */
	public static void copyFileFromAssetsToSDCard( final String assetFilePath, final String destFilePath)
	{
		if (currentActivity == null)
			return;
		try
		{
			final File file = new File(destFilePath);
			if (file.exists() == false)
			{
				InputStream is = currentActivity.getAssets().open(assetFilePath);

				FileOutputStream fos = new FileOutputStream(file);
				// Copies in 1 KB chunks; read returns -1 at the end of the asset.
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
			}
			else {
				currentActivity.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						try {
							File file = new File(destFilePath);
							InputStream is = currentActivity.getAssets().open(assetFilePath);

							FileOutputStream fos = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int byteCount = 0;
							while ((byteCount = is.read(buffer)) != -1)
							{
								fos.write(buffer, 0, byteCount);
							}
							fos.flush();
							is.close();
							fos.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Copies the whole file through FileChannel.transferFrom, from position 0 for inCh.size()
	 * bytes. Any exception returns false. The upload path uses it to snapshot a save file.
	 */
	private static boolean copyFileChannel(File source, File target) {
		boolean suc = false;
		try{
			FileChannel inCh=new FileInputStream(source).getChannel();
			FileChannel outCh=new FileOutputStream(target).getChannel();
			outCh.transferFrom(inCh, 0, inCh.size());

			inCh.close();
			outCh.close();
			suc = true;
		}catch(Exception e){
			e.printStackTrace();
			suc = false;
		}
		return suc;
	}

	/**
	 * Returns PackageInfo.versionCode of this app, or 0 when no activity is set or the lookup
	 * fails. readFirebaseInfoboxVersion compares the remote infobox version against it.
	 */
	public static int getVersion() {
		int versionCode = 0;
		if (currentActivity != null) {
			try {
				PackageInfo pi = currentActivity.getPackageManager().getPackageInfo(currentActivity.getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return versionCode;
	}

	public static int getInfoboxVersion() {
		return infoboxVersion;
	}

	/**
	 * Returns the MD5 of the first signing certificate as 32 lowercase hex characters, or "" on
	 * any failure.
	 */
	public static String getSignatureMd5() {
		String sign = "";
		try {
			PackageInfo packageInfo = currentActivity.getPackageManager().getPackageInfo(currentActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sig = signs[0];
			MessageDigest mdg = MessageDigest.getInstance("md5");

			mdg.update(sig.toByteArray(), 0, sig.toByteArray().length);

			byte[] digest = mdg.digest();
			StringBuffer stringBuffer2 = new StringBuffer();

			int hex = 0;

			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte into 0..255, so -1 prints as ff. A
				// single hex digit gets a leading zero, so 0x0a prints as 0a instead of a, which
				// keeps the result at two characters per byte.
				hex = b & 0xFF;
				String hexString = Integer.toHexString(hex);
				if (hexString.length() == 1) {
					stringBuffer2.append(0);
				}
				stringBuffer2.append(hexString);

			}
			sign = stringBuffer2.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	public static void openStore(){
		AdPlugin.getInstance().showOffers();
	}

	public static void openStoreApp(String url){
		AdPlugin.getInstance().showWebOffer(url);
	}

	/***
	 * facebook social Networking
	 ***/
	public static void initFacebook(Activity activity){
		// Initialises the SDK, activates app-event logging for the application, and creates the
		// callback manager used by every login, share and invite result. When Facebook is disabled
		// it does nothing, and facebookCallbackManager stays null.
		if (isUseFacebook) {
			com.facebook.FacebookSdk.sdkInitialize(activity);
			com.facebook.appevents.AppEventsLogger.activateApp(activity.getApplication());
			facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
		}
	}

	/**
	 * Returns 1 only when Facebook is enabled and the SDK holds a current access token.
	 */
	public static int isFacebookAlreadyLogin(){
		boolean isLogin = isUseFacebook && AccessToken.getCurrentAccessToken() != null;
		return isLogin ? 1 : 0;
	}

	/**
	 * Starts a read-permission login when no token exists. The callback is registered right after
	 * starting, and the result arrives through facebookCallbackManager once the host forwards
	 * activity results. Success stores the user id, notifies, then fetches the profile. Cancel and
	 * error both notify failure. With a token already present, only an error is logged and no
	 * notification is sent.
	 */
	public static void loginFacebook(){
		if (isUseFacebook) {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken == null) {
				com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));
				com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
					@Override
					public void onSuccess(com.facebook.login.LoginResult loginResult) {
						if (loginResult.getAccessToken() != null) {
							facebookUserId = loginResult.getAccessToken().getUserId();
							notifyFacebookLoginSuccess();
							fetchFacebookProfile();
						} else {
							notifyFacebookLoginFailed();
						}

					}

					@Override
					public void onCancel() {
						notifyFacebookLoginFailed();
					}

					@Override
					public void onError(com.facebook.FacebookException error) {
						notifyFacebookLoginFailed();
					}
				});
			} else {
				Log.e("AdPluginError", "loginFacebook: already login");
			}
		}
	}

	/**
	 * Asks for publish_actions. The outcome arrives through facebookCallbackManager in the same
	 * way as the login result.
	 */
	public static void requestPublishPermission(){
		if (isUseFacebook) {
			com.facebook.login.LoginManager.getInstance().logInWithPublishPermissions(currentActivity, Arrays.asList("publish_actions"));
			com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
				@Override
				public void onSuccess(com.facebook.login.LoginResult loginResult) {
					notifyFacebookPublishPermissionSuccess();
				}

				@Override
				public void onCancel() {
					notifyFacebookPublishPermissionFailed();
				}

				@Override
				public void onError(com.facebook.FacebookException error) {
					notifyFacebookPublishPermissionFailed();
				}
			});
		}
	}

	/**
	 * POSTs the score to /me/scores with the current token. On error the Graph error code is
	 * passed to the engine, which can use it to tell failure kinds apart.
	 */
	public static void facebookSubmitScore(int score){
		if (isUseFacebook) {
			Bundle params = new Bundle();
			params.putInt("score", score);
			/* make the API call */
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/me/scores",
					params,
					HttpMethod.POST,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError error = response.getError();
							if (error != null) {
								Log.e("AdPlugInLog", "FacebookSubmitScore error:" + error.getErrorMessage());
								notifyFacebookSubmitScoreFailed(error.getErrorCode());
							} else {
								notifyFacebookSubmitScoreSuccess();
							}
						}
					}
			).executeAsync();
		}
	}

	/**
	 * Builds /<app id>/scores from the manifest meta-data com.facebook.sdk.ApplicationId; for
	 * example, app id 1234 gives /1234/scores. A missing entry gives an empty id and the path
	 * //scores.
	 */
	public static void getFacebookFriendsScore() {
		if (isUseFacebook) {
			String app_id = getMetaDataString("com.facebook.sdk.ApplicationId", "");
			String url = "/" + app_id + "/scores";
			requestFacebookFriendsScore(url);
		}
	}

	/**
	 * On success, the whole Graph JSON response is passed on as a string, and parsing it is left
	 * to the engine.
	 */
	private static void requestFacebookFriendsScore(final String url) {
		if (isUseFacebook) {
			/* make the API call */
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					url,
					null,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse graphResponse) {
							if (graphResponse.getError() == null) {
								JSONObject obj = graphResponse.getJSONObject();
								notifyFacebookFriendsScoreSuccess(obj.toString());
							} else {
								notifyFacebookFriendsScoreFailed();
							}
						}
					}
			).executeAsync();
		}
	}

	/**
	 * Creates a new loader per call, and FacebookFriendsImageLoader handles its results.
	 */
	public static void getFacebookFriendsImage(String userId) {
		if (isUseFacebook) {
			FacebookFriendsImageLoader friendsImageLoader = new FacebookFriendsImageLoader();
			friendsImageLoader.setActivity(currentActivity);
			friendsImageLoader.loadProfilePicture(userId, true);
		}
	}

	/**
	 * Clears the cached user id and name even when Facebook is disabled or already logged out.
	 * Afterwards, rank ids fall back to the advertising or device id.
	 */
	public static void logoutFacebook() {
	    if (isUseFacebook){
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null){
                com.facebook.login.LoginManager.getInstance().logOut();
            }
            else Log.e("AdPluginError", "logoutFacebook: already logout");
        }
        facebookUserId = "";
		facebookUserName = "";
	}

	/**
	 * The share callback is registered before the dialog shows. If the dialog cannot show link
	 * content, nothing is shown and no notification is sent.
	 */
	public static void shareFacebook(String contentUrl, String name, String description) {
		if (isUseFacebook) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(contentUrl))
					.setContentTitle(name)
					.setContentDescription(description)
					.build();

			com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(currentActivity);
			shareDialog.registerCallback(facebookCallbackManager, new com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>() {
				@Override
				public void onSuccess(com.facebook.share.Sharer.Result result) {
					notifyFacebookShareSuccess();
				}

				@Override
				public void onCancel() {
					notifyFacebookShareFailed();
				}

				@Override
				public void onError(com.facebook.FacebookException error) {
					notifyFacebookShareFailed();
				}
			});
			if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
				shareDialog.show(content);
			}
		}
	}

	/**
	 * An empty previewImageUrl leaves the preview image unset; a null one throws.
	 */
	public static void inviteFacebook(String applinkUrl, String previewImageUrl) {
		if (isUseFacebook) {
			AppInviteContent.Builder builder = new AppInviteContent.Builder();
			builder.setApplinkUrl(applinkUrl);
			if (!previewImageUrl.isEmpty()){
				builder.setPreviewImageUrl(previewImageUrl);
			}
			AppInviteContent content = builder.build();

			com.facebook.share.widget.AppInviteDialog inviteDialog = new com.facebook.share.widget.AppInviteDialog(currentActivity);
			com.facebook.share.widget.AppInviteDialog.show(currentActivity, content);
			inviteDialog.registerCallback(facebookCallbackManager, new com.facebook.FacebookCallback<com.facebook.share.widget.AppInviteDialog.Result>() {
				@Override
				public void onSuccess(com.facebook.share.widget.AppInviteDialog.Result result) {
					notifyFacebookInviteSuccess();
				}

				@Override
				public void onCancel() {
					notifyFacebookInviteFailed();
				}

				@Override
				public void onError(com.facebook.FacebookException error) {
					notifyFacebookInviteFailed();
				}
			});
		}
	}

	/**
	 * Sends an asynchronous /me request. On success it overwrites facebookUserId and
	 * facebookUserName; on error it leaves both unchanged. Several Firebase paths call it when the
	 * id is still empty and do not wait for it.
	 */
	private static void fetchFacebookProfile() {
		if (isUseFacebook) {
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					if (response.getError() == null) {
						JSONObject res = response.getJSONObject();
						String uid = res.optString("id");
						facebookUserName = res.optString("name");
						facebookUserId = uid;
					}
				}
			}).executeAsync();
		}
	}

	public static String getFacebookUserID() {
		return facebookUserId;
	}

	public static String getFacebookUserName() {
		return facebookUserName;
	}

	/**
	 * For Unity, login success arrives through the callback's onSkip. Each Facebook notification
	 * below uses its own fixed callback method, so the Unity side must listen on exactly these
	 * methods.
	 */
	private static void notifyFacebookLoginSuccess() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookLoginSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onSkip();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives login failure, including a cancel, through onPlay.
	 */
	private static void notifyFacebookLoginFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookLoginFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onPlay();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the publish-permission grant through onStopPlayback.
	 */
	private static void notifyFacebookPublishPermissionSuccess() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookReqPublishPermissionSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onStopPlayback();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the publish-permission failure or cancel through onMute.
	 */
	private static void notifyFacebookPublishPermissionFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookReqPublishPermissionFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onMute();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a successful score post through onUnmute.
	 */
	private static void notifyFacebookSubmitScoreSuccess() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookSubmitScoreSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onUnmute();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * The Graph error code reaches Unity through setState.
	 */
	private static void notifyFacebookSubmitScoreFailed(int errorCode) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookSubmitScoreFailed(errorCode);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.setState(errorCode);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * The friends' score JSON reaches Unity through setDetail.
	 */
	private static void notifyFacebookFriendsScoreSuccess(String ret) {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookGetFriendsScoreSuccess(ret);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.setDetail(ret);
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a failed friends' score request through onShow.
	 */
	private static void notifyFacebookFriendsScoreFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookGetFriendsScoreFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onShow();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}


	/**
	 * Unity receives a completed share through onClose.
	 */
	private static void notifyFacebookShareSuccess() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookShareSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onClose();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a cancelled or failed share through onOpen.
	 */
	private static void notifyFacebookShareFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookShareFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onOpen();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a successful invite through onRefresh.
	 */
	private static void notifyFacebookInviteSuccess() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookInviteSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onRefresh();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a cancelled or failed invite through onAdLoaded.
	 */
	private static void notifyFacebookInviteFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeFacebookInviteFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onAdLoaded();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/***
	 * touch this place to start game sparks optional function
	 ***/
	public static int isGSAlreadyLogin(){
		// Returns 1 only when GameSparks is enabled and the platform reports an authenticated
		// session.
		boolean isLogin = isUseGameSparks && GSAndroidPlatform.gs().isAuthenticated();
		return isLogin ? 1 : 0;
	}

	/**
	 * Sends a device authentication request with the per-install id from getDeviceId, which keeps
	 * the same GameSparks player across launches. An empty id skips the request.
	 */
	public static void loginGS(String displayName){
		if (isUseGameSparks) {
			String deviceId = getDeviceId();
			if (!deviceId.isEmpty()) {
				GSAndroidPlatform.gs().getRequestBuilder().createDeviceAuthenticationRequest()
						.setDeviceId(deviceId)
						.setDeviceOS("ANDROID")
						.setDisplayName(displayName)
						.send((GSEventConsumer<GSResponseBuilder.AuthenticationResponse>) response -> {
						});
			}
		}
	}

	/**
	 * Connects GameSparks with the current Facebook token. Without a token it only logs an error.
	 */
	public static void loginGSWithFacebook(){
		if (isUseFacebook){
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken == null) {
				Log.e("AdPlugInLog", "facebook not login, please login facebook first!");
			} else {
				String facebookToken = accessToken.getToken();
				GSAndroidPlatform.gs().getRequestBuilder().createFacebookConnectRequest()
						.setAccessToken(facebookToken)
						.send((GSEventConsumer<GSResponseBuilder.AuthenticationResponse>) response -> {
						});
			}
		}
	}

	public static void changeGSDisplayName(String displayName) {
		GSAndroidPlatform.gs().getRequestBuilder().createChangeUserDetailsRequest()
				.setDisplayName(displayName)
				.send((GSEventConsumer<GSResponseBuilder.ChangeUserDetailsResponse>) response -> {
				});
	}

	/**
	 * Logs an event keyed by leaderboardKey, with the score stored under scoreKey.
	 */
	public static void submitGSScore(String leaderboardKey, String scoreKey, int val) {
		if (isUseGameSparks) {
			GSAndroidPlatform.gs().getRequestBuilder().createLogEventRequest()
					.setEventKey(leaderboardKey)
					.setEventAttribute(scoreKey, val)
					.send((GSEventConsumer<GSResponseBuilder.LogEventResponse>) response -> {
					});
		}
	}

	/**
	 * Requests count entries around the player on the leaderboard whose short code is
	 * leaderboardKey.
	 */
	public static void getAroundMeGSScore(String leaderboardKey, String socialId, int count) {
		if (isUseGameSparks) {
			GSAndroidPlatform.gs().getRequestBuilder().createAroundMeLeaderboardRequest()
					.setEntryCount(count)
					.setLeaderboardShortCode(leaderboardKey)
					.send((GSEventConsumer<GSResponseBuilder.AroundMeLeaderboardResponse>) response -> {
					});
		}
	}

	/**
	 * Turns the cache JSON object into a map with one entry per top-level key, wraps it in GSData,
	 * and sends it with val stored under scoreKey. Malformed cache JSON is reported through
	 * notifyGSSubmitGameDataFailed.
	 */
	public static void submitGSGameData(String dataKey, String scoreKey, String val, String cacheKey, String cache) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject(cache);
			Iterator<?> keys = json.keys();

			while (keys.hasNext()) {
				String key = keys.next().toString();
				Object value = json.get(key);
				map.put(key, value);
			}
			GSData data = new GSData(map);
			GSAndroidPlatform.gs().getRequestBuilder().createLogEventRequest()
					.setEventKey(dataKey)
					.setEventAttribute(scoreKey, val)
					.setEventAttribute(cacheKey, data)
					.send((GSEventConsumer<GSResponseBuilder.LogEventResponse>) response -> {
					});
		} catch (JSONException e) {
			e.printStackTrace();
			notifyGSSubmitGameDataFailed();
		}
	}


	public static void getGSGameData(String dataKey, String scoreKey, String val) {
		GSAndroidPlatform.gs().getRequestBuilder().createLogEventRequest()
				.setEventKey(dataKey)
				.setEventAttribute(scoreKey, val)
				.send((GSEventConsumer<GSResponseBuilder.LogEventResponse>) response -> {
				});
	}

	/**
	 * Unity receives this failure through onAdClicked.
	 */
	private static void notifyGSSubmitGameDataFailed() {
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeGSSubmitGameDataFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) callbackinterfaceforunity.onAdClicked();
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/***
	 * admob banner below the screen center
	 ***/
	public static void initNativeBanner(final String id) {
		// Builds a full-screen RelativeLayout on the UI thread and adds it over the existing
		// content. The layout holds a 1-pixel bar centred in it and the banner laid out below that
		// bar, so the banner's top edge sits at the screen's vertical centre. The banner starts
		// GONE until showNativeBanner.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeBannerView = new AdView(currentActivity);
				// SMART_BANNER sizes the ad to the width of the screen.
				nativeBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				nativeBannerView.setAdUnitId(id);
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				nativeBannerView.loadAd(adRequest);
				RelativeLayout layout = new RelativeLayout(currentActivity.getApplicationContext());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				View view = new View(currentActivity);
				// Id 1 is the anchor that lpBanner's BELOW rule refers to, so changing one
				// requires changing the other.
				view.setId(1);
				RelativeLayout.LayoutParams lpHorizontalBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				lpHorizontalBar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				layout.addView(view, lpHorizontalBar);
				RelativeLayout.LayoutParams lpBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpBanner.addRule(RelativeLayout.BELOW, 1);
				layout.addView(nativeBannerView, lpBanner);
				currentActivity.addContentView(layout, layoutParams);
				nativeBannerView.setVisibility(View.GONE);
				nativeBannerView.setAdListener(new com.google.android.gms.ads.AdListener(){
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
						// A failed load issues a new request straight away, so the banner keeps
						// retrying while the view exists.
						com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
								.build();
						nativeBannerView.loadAd(adRequest);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// This flag is the only gate for showNativeBanner; the view stays hidden
						// until it is set.
						nativeBannerLoaded = true;
					}
				});
			}
		});
	}

	public static int ifSucFetchNativeBanner() {
		return nativeBannerLoaded ? 1 : 0;
	}

	/**
	 * Does nothing before the first successful load or before initNativeBanner has created the
	 * view.
	 */
	public static void showNativeBanner() {
		if (nativeBannerLoaded && nativeBannerView != null) {
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					nativeBannerView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public static void hideNativeBanner() {
		if (nativeBannerView != null) {
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					nativeBannerView.setVisibility(View.GONE);
				}
			});
		}
	}

	/***
	 * touch this place to start Local Video
	 ***/
	public static void initLocalVideo(String fileName, int frameWidth, int frameHeight){
		AdPlugin.getInstance().prepareVideo(fileName, frameWidth, frameHeight);
	}

	public static int ifSucFetchLocalVideo(){
		return  AdPlugin.getInstance().isVideoReady() ? 1 : 0;
	}

	public static void showLocalVideo(){
		AdPlugin.getInstance().showLocalVideo();
	}

	/***
	 * touch this place to start cross promotion local video
	 ***/
    public static void initCrossPromotionLocalVideo(String appName, String fileName, int videoWidth, int videoHeight){
			AdPlugin.getInstance().loadLocalVideo(currentActivity, appName, fileName, videoWidth, videoHeight);
    }


    public static int ifSucCrossPromotionLocalVideo(){
        return AdPlugin.getInstance().isLocalVideoReady() ? 1 : 0;
    }

    public static void showCrossPromotionLocalVideo(){
        AdPlugin.getInstance().showVideo();
    }

	/***
	 * touch this place to check mic
	 ***/
	public static int isHaveMicrophone() {
		// PermissionChecker also takes app-op denial into account, not just the runtime grant.
		if (PermissionChecker.checkSelfPermission(currentActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)return 1;
		else return 0;
	}

	public static void requestMicrophone() {
		if (PermissionChecker.checkSelfPermission(currentActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// 100 is the request code passed to requestPermissions. The user's answer is delivered
			// to the Activity's onRequestPermissionsResult.
			ActivityCompat.requestPermissions(currentActivity, new String[] {Manifest.permission.RECORD_AUDIO}, 100);
		}
	}

	public static void requestExternalStorage() {
		if (PermissionChecker.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
		}
	}

	public static void requestCamera(){
		requestPermission(Manifest.permission.CAMERA);
	}

	public static int isPermissionCameraGranted()
	{
		return isPermissionGranted(Manifest.permission.CAMERA);
	}

	public static void requestAlbum(){
	}

	public static int isPermissionAlbumGranted()
	{
		return 1;
	}

	public static void requestPermission(String permission) {
		if (PermissionChecker.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
			// Every permission requested through this method shares request code 105, so the
			// result handler cannot tell them apart by code.
			ActivityCompat.requestPermissions(currentActivity, new String[] { permission }, 105);
		}
	}

	public static int isPermissionGranted(String permission) {
		if (PermissionChecker.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) return 0;
		return 1;
	}

	/**
	 * Reads the OP_POST_NOTIFICATION app op through checkOpNoThrow, and 1 means the op is allowed.
	 * Below KitKat, or when any reflection step fails, it returns 1, so a failed check reads as
	 * enabled.
	 */
	public static int isNotificationEnabled(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) currentActivity.getSystemService(currentActivity.APP_OPS_SERVICE);
            ApplicationInfo appInfo = currentActivity.getApplicationInfo();
            String pkg = currentActivity.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

			Class appOpsClass = null;
			try {
				// checkOpNoThrow and OP_POST_NOTIFICATION are hidden APIs, reached by reflection
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

				// The field is static, so the argument passed to get is ignored.
				int value = (int)opPostNotificationValue.get(Integer.class);
				return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED) ? 1 : 0;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	public static void goToSet() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
			Intent intent = new Intent("android.settings.SETTINGS");
			currentActivity.startActivity(intent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent("android.settings.SETTINGS");
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * Returns the <application> meta-data bundle, or null when none is declared or the package is
	 * not found; the not-found case is also logged.
	 */
	private static Bundle getAppMetaDataBundle(PackageManager packageManager, String packageName) {
		Bundle metaData = null;
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			metaData = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getMetaDataBundle", e.getMessage(), e);
		}

		return metaData;
	}
	/**
	 * Falls back to defaultValue when there is no bundle or no such key. A key whose value is not
	 * a string returns null from getString.
	 */
	private static String getMetaDataString(String metaName, String defaultValue) {
		Bundle bundle = getAppMetaDataBundle(currentActivity.getPackageManager(), currentActivity.getPackageName());
		if (bundle != null && bundle.containsKey(metaName))
		return bundle.getString(metaName);
		return defaultValue;
	}

	/***
	 * touch this place to start onelink.to
	 ***/
	public static void oneLink(String path){
		// Appends path to a fixed short-link host and opens the address in whatever app handles
		// VIEW.
		Uri webUri = Uri.parse("http://onelink.to/" + path);
		Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
		currentActivity.startActivity(intent);
	}

	/***
	 * touch this place to check banner height in px
	 ***/
	public static int getBannerHeightPxHavePad(){
		return MoPubAdManager.getInstance().getBannerHeightPx();
	}

	public static int getBannerHeightPx(){
		return MoPubAdManager.getInstance().getBannerHeight();
	}

    /***
     * touch this place to check for a tablet screen
     ***/
    public static boolean isPad(Context context) {
        // The masked size bits are compared against SCREENLAYOUT_SIZE_LARGE, so LARGE and XLARGE
        // screens give true and NORMAL and SMALL give false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Applies the same test to the current activity's configuration and returns 1 or 0.
     */
    public static int isPadNew(){
        boolean xlarge =
                ((currentActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return xlarge ? 1 : 0;
    }

	/***
	 * touch this place to check iphoneX in java
	 ***/
 @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
 public static int isIphoneX() {
     // Returns 1 for screens whose long side is at least twice the short side. From API 17,
     // getRealMetrics includes the system bars; older devices use getSize, which leaves them out.
     boolean isIphoneX = false;
     DisplayMetrics dm = new DisplayMetrics();
     int w_screen = 0;
     int h_screen = 0;
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
         w_screen = dm.widthPixels;
         h_screen = dm.heightPixels;
     } else {
         Display display = currentActivity.getWindowManager().getDefaultDisplay();
         Point outPoint = new Point();
		 display.getSize(outPoint);
		 w_screen = outPoint.x;
         h_screen = outPoint.y;
     }
     if (w_screen > 0 && h_screen > 0) {
         if (w_screen > h_screen) {
          // The division is between ints, so the ratio is truncated before the comparison.
          // 2160x1080 and 2340x1080 both give 2 and count, while 2159x1080 gives 1 and does not.
          float ratio = w_screen / h_screen;
          if (ratio >= 2){
              isIphoneX = true;
          }else {
              isIphoneX = false;
          }
         }else {
          float ratio = h_screen / w_screen;
          if(ratio >= 2){
              isIphoneX = true;
          }else {
              isIphoneX = false;
          }
         }
     }
     return  isIphoneX ? 1 : 0;
 }

     /***
     * backPressed or networkCallBack notify unity c++ or java
     ***/
	public static void onBackPressed() {
		// Cocos2d-x gets nativeBackPressed and Unity gets its callback's onBackPressed. Nothing
		// else happens on back here.
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeBackPressed();
		}
		else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.onBackPressed();
			}
			else Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdvertiseClass","NO CALL TYPE");
	}

	public static void onNetworkStateChanged(int state) {
		// Unity receives the network state number through setTimeout.
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativeNetworkStateChanged(state);
		}
		else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setTimeout(state);
			}
			else Log.e("AdvertiseClass unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdvertiseClass","NO CALL TYPE");
	}

	/**
	 * Returns 1 only when an active network exists and reports connected. No active network gives
	 * 0, and a NullPointerException from a missing service is logged and also gives 0.
	 */
	public static int isNetworkConnected() {
		int isNetworkConnected = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager)currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {
				isNetworkConnected = netInfo.isConnected() ? 1 : 0;
			}
		}catch (NullPointerException exception) {
			Log.d("AdPlugInLog","get network exception" + exception.getLocalizedMessage());
		}
		return isNetworkConnected;
	}

	public static void closeAppWall() {

		com.calvonia.adplugincore.AdPlugin.closeAllAds();
	}

	/**
	 * Logs the event with an empty parameter bundle.
	 */
	public static void firebaseEvent(String e){
		if (isUseFireBaseAnalytics) {
			Bundle bundle = new Bundle();
			FirebaseAnalytics.getInstance(currentActivity).logEvent(e, bundle);
		}
	}

	public static void firebaseSetUserProperty(String name, String value){
		if (isUseFireBaseAnalytics) {
			FirebaseAnalytics.getInstance(currentActivity).setUserProperty(name, value);
		}
	}

	/**
	 * Returns the activated Remote Config value. Until setMainActivity's fetch has been activated,
	 * in-app defaults or previously activated values apply.
	 */
	public static String getFrieBaseCfgString(String key) {
		if (isUseFireBaseCfg) {
			return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(key);
		}
		return "";
	}

	public static long getFrieBaseCfgLong(String key) {
		if (isUseFireBaseCfg) {
			return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(key);
		}
		return 0;
	}

	/**
	 * Picks the leaderboard key in priority order: "fb" plus the Facebook id when logged in with a
	 * known id, else "google" plus the advertising id, else "id" plus the device id. The result is
	 * "" when neither Database nor Firestore is on. A logged-in user with an empty id triggers
	 * fetchFacebookProfile without waiting, so one call can return google<adid> and a later call
	 * fb<id>.
	 */
	public static String getFirebaseRankID() {
		String rankID = "";
		if (isUseFireBaseDataBase || isUseFireBaseCloudFirestore) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			if (isFacebookAlreadyLogin() != 0 && !facebookUserId.isEmpty()) {
				rankID = "fb" + facebookUserId;
			} else if (!googleAdvertisingId.isEmpty()) {
				rankID = "google" + googleAdvertisingId;
			} else {
				rankID = "id" + getDeviceId();
			}
		}
		return rankID;
	}

	/**
	 * The stored name is the Facebook name only for fb rank ids with a known name; otherwise it is
	 * "id" plus the device id.
	 */
	private static String getFirebaseUserName(String firebaseRankID){
		String playerName = "id" + getDeviceId();
		if (!firebaseRankID.isEmpty() && firebaseRankID.startsWith("fb") && !facebookUserName.isEmpty()) {
			playerName = facebookUserName;
		}
		return playerName;
	}

	/**
	 * A non-blocking read of url. It returns the text downloaded earlier the same day, or "" while
	 * nothing is cached, and starts at most one download at a time, so callers poll until a
	 * non-empty string appears.
	 */
	public static String getFireBaseDBData(final String url) {
		String result;
		if (!isUseFireBaseDataBase) {
			result = "";
		}
		else if (!firebaseSignedIn) {
			// When not signed in, a fresh sign-in starts and "" is returned without downloading. A
			// later call made after the sign-in succeeds takes the download branch.
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (!firebaseSignedIn){
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
			}
			result = "";
		}
		else {
			// the downloaded data is cached for the current day
			Date now = new Date();
			// Days are compared as yyyy-MM-dd strings in the device's time zone, so the cache
			// expires at local midnight, not 24 hours after the download.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String today = format.format(now);
			Boolean cachedToday = false;
			if (cacheDate != null) {
				if (format.format(cacheDate).equalsIgnoreCase(today)) {
					cachedToday = true;
				}
				else {
					cachedToday = false;
					// A new calendar day re-arms the loader once (the stale date is dropped, so
					// polls during that download do not re-arm it) and this call starts a fresh one.
					firebaseDataLoading = true;
					cacheDate = null;
				}
			}
			// An empty body counts as no data. Because a successful download leaves the loader
			// disarmed, an empty response keeps this method returning "" until the day changes.
			if (!cachedFirebaseData.isEmpty() && cachedToday) {
				result = cachedFirebaseData;
			}
			else {
				if (firebaseDataLoading) {
					firebaseDataLoading = false;
					// The worker writes cachedFirebaseData and cacheDate when it finishes. The
					// flag is re-armed only on failure, so after an error the next call tries
					// again.
					new Thread() {
						@Override
						public void run() {
							try {
								URLConnection connection = new URL(url).openConnection();
								ByteArrayOutputStream output = new ByteArrayOutputStream();
								byte[] buffer = new byte[1024];
								while (true) {
									int read = connection.getInputStream().read(buffer);
									if (read == -1) {
										break;
									}
									output.write(buffer, 0, read);
								}
								connection.getInputStream().close();
								// The bytes are decoded as UTF-8, whatever charset the response
								// declares.
								cachedFirebaseData = output.toString("UTF-8");
								cacheDate = new Date();
							} catch (Exception e) {
								firebaseDataLoading = true;
								e.printStackTrace();
							}
						}
					}.start();
				}
				result = "";
			}
		}
		return result;
	}

	/**
	 * Writes {name, score} under /<boardName>/scores/<rankId> and replaces any earlier entry for
	 * that id, so the stored score is the last one submitted.
	 */
	private static void writeFirebaseScore(String boardName, String firebaseRankID, int score) {
		if (isUseFireBaseDataBase) {
			if (!firebaseRankID.isEmpty()) {
				com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + boardName + "/scores");

				Map<String, Object> playerInfo = new HashMap<String, Object>();
				playerInfo.put("name", getFirebaseUserName(firebaseRankID));
				playerInfo.put("score", score);

				myRef.child(firebaseRankID).setValue(playerInfo);
			}
		}
	}

	/**
	 * Writes at once when signed in. Otherwise it signs out, tries the Facebook credential, then
	 * anonymous sign-in, and writes after whichever succeeds. No result is reported to the engine,
	 * and a failed sign-in drops the score.
	 */
	public static void submitFireBaseScore(final String boardName, final int score) {
		if (isUseFireBaseDataBase) {
			if (firebaseSignedIn) {
				writeFirebaseScore(boardName, getFirebaseRankID(), score);
			}
			else {
				// Requires setMainActivity to have run with a Firebase server flag on, because
				// that is the only place firebaseAuth is assigned.
				firebaseAuth.signOut();
				if (firebaseAuth.getCurrentUser() == null) {
					if (isUseFacebook){
						AccessToken accessToken = AccessToken.getCurrentAccessToken();
						if (accessToken != null){
							firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
								@Override
								public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
									firebaseSignedIn = task.isSuccessful();
									// The rank id is computed after sign-in, so a Facebook profile
									// that arrived in the meantime can change which key receives
									// the score.
									if (firebaseSignedIn) {
										writeFirebaseScore(boardName, getFirebaseRankID(), score);
									}
									else {
										firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
											@Override
											public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
												firebaseSignedIn = task.isSuccessful();
												if (firebaseSignedIn) {
													writeFirebaseScore(boardName, getFirebaseRankID(), score);
												}
											}
										});
									}
								}
							});
						}
						else {
							firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
								@Override
								public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
									firebaseSignedIn = task.isSuccessful();
									if (firebaseSignedIn) {
										writeFirebaseScore(boardName, getFirebaseRankID(), score);
									}
								}
							});
						}
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									writeFirebaseScore(boardName, getFirebaseRankID(), score);
								}
							}
						});
					}
				}
				else {
					firebaseSignedIn = true;
					writeFirebaseScore(boardName, getFirebaseRankID(), score);
				}
			}
		}
	}

	/**
	 * Uses the same sign-in-then-act pattern as submitFireBaseScore, but every path that fails to
	 * sign in reports notifyFirebaseScoresFailed.
	 */
	public static void getFireBaseScores(final String boardName) {
		if (!isUseFireBaseDataBase) {
			notifyFirebaseScoresFailed();
		}
		else if (firebaseSignedIn) {
			readFirebaseScores(boardName);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseScores(boardName);
								}
								else {
									// Anonymous sign-in is the fallback when the Facebook
									// credential is rejected. Only the failure of this fallback
									// reaches the engine.
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												readFirebaseScores(boardName);
											}
											else {
												notifyFirebaseScoresFailed();
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseScores(boardName);
								}
								else {
									notifyFirebaseScoresFailed();
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								readFirebaseScores(boardName);
							}
							else {
								notifyFirebaseScoresFailed();
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				readFirebaseScores(boardName);
			}
		}
	}

	/**
	 * Reads /<boardName>/scores once, through the query built by d() and a(100), and sends all
	 * children to the engine as one JSON object.
	 */
	private static void readFirebaseScores(final String boardName) {
		if (!isUseFireBaseDataBase) notifyFirebaseScoresFailed();
		else {
			com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + boardName + "/scores");
			// The listener fires once with a snapshot. A child that cannot be converted reports
			// failure and stops the loop, so partial results are never sent.
			myRef.d().a(100).addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
					JSONObject jsonScores = new JSONObject();
					Iterable<com.google.firebase.database.DataSnapshot> scores = dataSnapshot.getChildren();
					for(com.google.firebase.database.DataSnapshot s : scores) {
						try {
							// The result JSON maps each rank id to its stored {name, score} object, so a
							// later write for the same rank id replaces the earlier score.
							jsonScores.put(s.getKey(), new JSONObject((Map) s.getValue()));
						} catch (JSONException e) {
							e.printStackTrace();
							notifyFirebaseScoresFailed();
							return;
						}
					}
					notifyFirebaseScoresSuccess(jsonScores.toString());
				}

				@Override
				public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
					Log.w("AdPlugInLog", "Failed to read value.", databaseError.toException());
					notifyFirebaseScoresFailed();
				}
			});
		}
	}

	/**
	 * Unity receives the scores JSON through setHost.
	 */
	private static void notifyFirebaseScoresSuccess(String json){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseGetScoresSuccess(json);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setHost(json);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a failed score read through onAdShown.
	 */
	private static void notifyFirebaseScoresFailed(){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseGetScoresFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.onAdShown();
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Reads /<appID>/infobox/android/version, or android_debug in debug mode, once. For example, a
	 * stored 57 against an app versionCode of 56 gives need 1, and 56 or lower gives 0. When the
	 * answer is 0 the database connection goes offline; when it is 1 the connection stays up for
	 * the follow-up update read.
	 */
	private static void readFirebaseInfoboxVersion(String appID) {
		if (!isUseFireBaseDataBaseInfobox) {
			notifyFirebaseInfoboxNeedUpdate(0);
		} else {
			com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + appID + "/infobox" + (isFireBaseDataBaseInfoboxDebugMode ? "/android_debug" : "/android") + "/version");
			myRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
					// The database returns whole numbers as Long, so the stored version must be a
					// whole number.
					Long newVersion = (Long) dataSnapshot.getValue();
					Integer curVersion = getVersion();
					infoboxVersion = newVersion.intValue();
					boolean isNeedUpdate = newVersion.intValue() > curVersion;
					if (!isNeedUpdate) com.google.firebase.database.DatabaseReference.goOffline();
					Log.d("AdPlugInLog", "box version " + (isNeedUpdate ? 1 : 0));
					notifyFirebaseInfoboxNeedUpdate(isNeedUpdate ? 1 : 0);
				}

				@Override
				public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
					Log.w("AdPlugInLog", "box Failed to read value.", databaseError.toException());
					com.google.firebase.database.DatabaseReference.goOffline();
					notifyFirebaseInfoboxNeedUpdate(0);
				}
			});
		}
	}

	/**
	 * Uses the same sign-in-then-act pattern. Every failure reports need 0, so a failed check
	 * looks the same as no update.
	 */
	public static void getFireBaseInfoboxVersion(final String appID) {
		if (!isUseFireBaseDataBaseInfobox) {
			notifyFirebaseInfoboxNeedUpdate(0);
		}
		else if (firebaseSignedIn) {
			readFirebaseInfoboxVersion(appID);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseInfoboxVersion(appID);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												readFirebaseInfoboxVersion(appID);
											}
											else {
												notifyFirebaseInfoboxNeedUpdate(0);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseInfoboxVersion(appID);
								}
								else {
									notifyFirebaseInfoboxNeedUpdate(0);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								readFirebaseInfoboxVersion(appID);
							}
							else {
								notifyFirebaseInfoboxNeedUpdate(0);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				readFirebaseInfoboxVersion(appID);
			}
		}
	}

	/**
	 * Reads every child of the version node into one JSON object and takes the database offline
	 * afterwards, on success and failure alike.
	 */
	private static void readFirebaseInfoboxUpdate(String appID, final String version) {
		if (!isUseFireBaseDataBaseInfobox) {
			notifyFirebaseInfoboxUpdateFailed();
		} else {
			com.google.firebase.database.DatabaseReference myRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + appID + "/infobox" + (isFireBaseDataBaseInfoboxDebugMode ? "/android_debug" : "/android") + "/" + version);
			myRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
					Log.w("AdPlugInLog", "box success to read value.");
					JSONObject infobox = new JSONObject();
					Iterable<com.google.firebase.database.DataSnapshot> items = dataSnapshot.getChildren();
					for(com.google.firebase.database.DataSnapshot i : items) {
						try {
							infobox.put(i.getKey(), i.getValue());
						} catch (JSONException e) {
							e.printStackTrace();
							com.google.firebase.database.DatabaseReference.goOffline();
							notifyFirebaseInfoboxUpdateFailed();
							return;
						}
					}
					com.google.firebase.database.DatabaseReference.goOffline();
					notifyFirebaseInfoboxUpdateSuccess(infobox.toString());
				}

				@Override
				public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
					Log.w("AdPlugInLog", "box Failed to read value.", databaseError.toException());
					com.google.firebase.database.DatabaseReference.goOffline();
					notifyFirebaseInfoboxUpdateFailed();
				}
			});
		}
	}

	/**
	 * Uses the same sign-in-then-act pattern as the version check, and every failed sign-in
	 * reports notifyFirebaseInfoboxUpdateFailed.
	 */
	public static void getFireBaseInfoboxUpdate(final String appID, final String version) {
		if (!isUseFireBaseDataBaseInfobox) {
			notifyFirebaseInfoboxUpdateFailed();
		}
		else if (firebaseSignedIn) {
			readFirebaseInfoboxUpdate(appID, version);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseInfoboxUpdate(appID, version);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												readFirebaseInfoboxUpdate(appID, version);
											}
											else {
												notifyFirebaseInfoboxUpdateFailed();
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									readFirebaseInfoboxUpdate(appID, version);
								}
								else {
									notifyFirebaseInfoboxUpdateFailed();
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								readFirebaseInfoboxUpdate(appID, version);
							}
							else {
								notifyFirebaseInfoboxUpdateFailed();
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				readFirebaseInfoboxUpdate(appID, version);
			}
		}
	}

	/**
	 * Unity receives the 0/1 update answer through setVolume.
	 */
	private static void notifyFirebaseInfoboxNeedUpdate(int need){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseInfoboxIsNeedUpdate(need);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setVolume(need);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the infobox JSON through setValue.
	 */
	private static void notifyFirebaseInfoboxUpdateSuccess(String json){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseInfoboxGetUpdateSuccess(json);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setValue(json);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a failed infobox read through onRewardSkipped.
	 */
	private static void notifyFirebaseInfoboxUpdateFailed(){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseInfoboxGetUpdateFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.onRewardSkipped();
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Requires Storage to be on, a known Facebook id, and a non-empty jsonKeys. Otherwise it
	 * starts a profile fetch if the user is logged in and reports failure, so a retry after the
	 * fetch can succeed.
	 */
	public static void getFirebaseMetaData(final String type, final String pathInPlayerId, final String jsonKeys) {
		if ((!isUseFireBaseStorage) || facebookUserId.isEmpty() || jsonKeys.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseMetaDataFailed();
		}
		else {
			try {
				// Only the parse matters here: jsonKeys must be a JSON object. Its keys name the
				// metadata to read, and its values are ignored.
				new JSONObject(jsonKeys);
			} catch (JSONException e) {
				e.printStackTrace();
				notifyFirebaseMetaDataFailed();
				return;
			}

			if (firebaseSignedIn) {
				writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
			}
			else {
				firebaseAuth.signOut();
				if (firebaseAuth.getCurrentUser() == null) {
					if (isUseFacebook){
						AccessToken accessToken = AccessToken.getCurrentAccessToken();
						if (accessToken != null){
							firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
								@Override
								public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
									firebaseSignedIn = task.isSuccessful();
									if (firebaseSignedIn) {
										writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
									}
									else {
										firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
											@Override
											public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
												firebaseSignedIn = task.isSuccessful();
												if (firebaseSignedIn) {
													writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
												}
												else {
													notifyFirebaseMetaDataFailed();
												}
											}
										});
									}
								}
							});
						}
						else {
							firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
								@Override
								public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
									firebaseSignedIn = task.isSuccessful();
									if (firebaseSignedIn) {
										writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
									}
									else {
										notifyFirebaseMetaDataFailed();
									}
								}
							});
						}
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
								}
								else {
									notifyFirebaseMetaDataFailed();
								}
							}
						});
					}
				}
				else {
					firebaseSignedIn = true;
					writeFirebaseMetaData(type, pathInPlayerId, jsonKeys);
				}
			}
		}
	}

	private static void writeFirebaseMetaData(final String type, final String pathInPlayerId, final String jsonKeys) {
		if ((!isUseFireBaseStorage) || facebookUserId.isEmpty() || jsonKeys.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseMetaDataFailed();
		}
		else {
			com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
			Uri localFileName = null;
			// Only the last path segment names the cloud object, so /data/x/save.dat and
			// /tmp/save.dat map to the same object.
			localFileName = Uri.fromFile(new File(pathInPlayerId));
			com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + localFileName.getLastPathSegment());
			firebaseRef.getMetadata().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.StorageMetadata>() {
				@Override
				public void onSuccess(com.google.firebase.storage.StorageMetadata storageMetadata) {
					Log.i("AdPlugInLog", "getmatadata get metadata success");
					try {
						JSONObject metaData = new JSONObject();
						JSONObject jsonMetaDataKeys = new JSONObject(jsonKeys);
						Iterator<String> iter = jsonMetaDataKeys.keys();
						while (iter.hasNext()) {
							String tempKey = iter.next();
							// A key that is absent from the metadata is reported as "0" instead of
							// being left out.
							if (storageMetadata.getCustomMetadata(tempKey) != null) metaData.put(tempKey, storageMetadata.getCustomMetadata(tempKey));
							else metaData.put(tempKey, String.valueOf(0));
						}
						notifyFirebaseMetaDataSuccess(metaData.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						notifyFirebaseMetaDataFailed();
					}
				}
			}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Log.e("AdPlugInLog", "getmatadata get metadata failed:" + e.getMessage());
					// a missing file reports every requested key as "0"
					if (((com.google.firebase.storage.StorageException)e).getErrorCode() == -13010) {
						try {
							JSONObject metaData = new JSONObject();
							JSONObject jsonMetaDataKeys = new JSONObject(jsonKeys);
							Iterator<String> iter = jsonMetaDataKeys.keys();
							while (iter.hasNext()) {
								String tempKey = iter.next();
								metaData.put(tempKey, String.valueOf(0));
							}
							notifyFirebaseMetaDataSuccess(metaData.toString());
						} catch (JSONException e2) {
							e2.printStackTrace();
							notifyFirebaseMetaDataFailed();
						}
					}
					else {
						notifyFirebaseMetaDataFailed();
					}
				}
			});
		}
	}

	/**
	 * Uploads only when the cloud copy is not newer than the last version this device recorded.
	 * Without Storage or a Facebook id it returns silently, after possibly starting a profile
	 * fetch. No result is reported to the engine.
	 */
	public static void uploadFirebaseFile(final String type, final String pathInPlayerId, final String jsonKeys) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			return;
		}

		if (firebaseSignedIn) {
			uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, false);
			}
		}
	}

	/**
	 * Same flow with isForce set to true. The upload proceeds even when the cloud version is
	 * newer, and the new version is one above the larger of the two.
	 */
	public static void forceUploadFirebaseFile(final String type, final String pathInPlayerId, final String jsonKeys) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			return;
		}

		if (firebaseSignedIn) {
			uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				uploadFirebaseFileInternal(type, pathInPlayerId, jsonKeys, true);
			}
		}
	}

	/**
	 * Resolves the cloud version from metadata before uploading. Any metadata error other than a
	 * missing object is only logged, and no upload happens. A missing local file stops the method
	 * before any network call.
	 */
	private static void uploadFirebaseFileInternal(final String type, final String pathInPlayerId, final String jsonKeys, boolean isForce) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			return;
		}

		com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
		Uri localFileName = null;
		File localFile = new File(pathInPlayerId);
		if (!localFile.exists()) {
			Log.e("AdPlugInLog", "uploadGameFile failed, file not exist");
			return;
		}
		localFileName = Uri.fromFile(localFile);
		final boolean needForce = isForce;

		com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + localFileName.getLastPathSegment());
		firebaseRef.getMetadata().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.StorageMetadata>() {
			@Override
			public void onSuccess(com.google.firebase.storage.StorageMetadata storageMetadata) {
				Log.i("AdPlugInLog", "uploadGameFile get metadata success");
				// The cloud object must carry a numeric version entry. Long.parseLong throws on a
				// missing or non-numeric one, and then no upload happens.
				long version = Long.parseLong(storageMetadata.getCustomMetadata("version"));
				uploadFirebaseFileWithVersion(type, pathInPlayerId, version, jsonKeys, needForce);
			}
		}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// a missing file counts as cloud version 0
				if (((com.google.firebase.storage.StorageException)e).getErrorCode() == -13010) {
					uploadFirebaseFileWithVersion(type, pathInPlayerId, 0, jsonKeys, needForce);
				}
				else {
					Log.e("AdPlugInLog", "uploadGameFile get metadata failed:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Decides whether to upload and performs it. With local version L (stored in firebase_storage
	 * under <facebookId>version) and cloud version C: if C > L and the call is not forced, nothing
	 * happens; otherwise the upload carries L+1, or max(L, C)+1 when forced. For example, L=3 and
	 * C=3 uploads version 4, while L=3 and C=5 is skipped unless forced, which then uploads 6.
	 */
	private static void uploadFirebaseFileWithVersion(final String type, final String pathInPlayerId, long version, final String jsonKeys, boolean isForce) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			return;
		}

		final long cloudVersion = version;
		SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("firebase_storage", 0);
		final long localVersion = settings.getLong(facebookUserId + "version", 0);
		final boolean needForce = isForce;

		if (cloudVersion > localVersion && !needForce) {
			return;
		}

		// The copy and the upload request run on a worker thread, and Storage listeners report
		// back asynchronously afterwards.
		new Thread() {

			@Override
			public void run() {
				super.run();
				com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
				Uri localFileName = null;
				JSONObject jsonMetaDataObject = null;
				try {
					jsonMetaDataObject = new JSONObject(jsonKeys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					final File localFile = new File(pathInPlayerId);
					// The upload reads the <path>.FirebaseTmp copy, so later writes to the
					// original file do not change what is sent.
					final File localTempFile = new File(pathInPlayerId + ".FirebaseTmp");
					if (!localFile.exists()) {
						Log.e("AdPlugInLog", "uploadGameFile failed, file not exist");
						return;
					}
					if (!localTempFile.exists()){
						localTempFile.createNewFile();
					}
					localFileName = Uri.fromFile(localFile);
					Uri localFileNameTmp = Uri.fromFile(localTempFile);
					if (copyFileChannel(localFile, localTempFile) && !facebookUserId.isEmpty()) {
						com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + localFileName.getLastPathSegment());

						com.google.firebase.storage.StorageMetadata.Builder builder = new com.google.firebase.storage.StorageMetadata.Builder();
						if (needForce) {
							builder.setCustomMetadata("version", String.valueOf(Math.max(localVersion, cloudVersion) + 1));
						}
						else {
							builder.setCustomMetadata("version", String.valueOf(localVersion + 1));
						}
						// Each key of jsonKeys becomes custom metadata holding its optString
						// value. When jsonKeys failed to parse, no extra metadata is added.
						if (!jsonKeys.isEmpty() && jsonMetaDataObject != null) {
							Iterator<String> iter = jsonMetaDataObject.keys();
							while (iter.hasNext()) {
								String tempKey = iter.next();
								builder.setCustomMetadata(tempKey, jsonMetaDataObject.optString(tempKey));
							}
						}
						com.google.firebase.storage.UploadTask uploadTask = firebaseRef.putFile(localFileNameTmp, builder.build());

						uploadTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
							@Override
							public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
								Log.i("AdPlugInLog", "uploadGameFile success");
								SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("firebase_storage", 0);
								SharedPreferences.Editor editor = settings.edit();
								// clear() empties the whole firebase_storage file before the new
								// version is stored, so only the current user's key remains
								// afterwards.
								editor.clear();
								if (needForce) {
									editor.putLong(facebookUserId + "version", Math.max(localVersion, cloudVersion) + 1);
								}
								else {
									editor.putLong(facebookUserId + "version", localVersion + 1);
								}
								// The local version advances only after a successful upload. A
								// failed upload leaves L unchanged, so the next attempt computes
								// the same version number.
								editor.commit();
							}
						});
						uploadTask.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
							@Override
							public void onFailure(Exception exception) {
								exception.printStackTrace();
								Log.e("AdPlugInLog", "uploadGameFile failed");
							}
						});
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Downloads only when the cloud version is newer than the local one. Failure code 0 means any
	 * failure, and 1 means the local copy is already up to date.
	 */
	public static void downloadFirebaseFile(final String type, final String pathInPlayerId, final String localDownloadFileUrl) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseDownloadFailed(0);
			return;
		}

		if (firebaseSignedIn) {
			downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
											}
											else {
												notifyFirebaseDownloadFailed(0);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
								}
								else {
									notifyFirebaseDownloadFailed(0);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
							}
							else {
								notifyFirebaseDownloadFailed(0);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, false);
			}
		}
	}

	/**
	 * The forced variant downloads even when the cloud version is not newer.
	 */
	public static void forceDownloadFirebaseFile(final String type, final String pathInPlayerId, final String localDownloadFileUrl) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseDownloadFailed(0);
			return;
		}

		if (firebaseSignedIn) {
			downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
											}
											else {
												notifyFirebaseDownloadFailed(0);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
								}
								else {
									notifyFirebaseDownloadFailed(0);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
							}
							else {
								notifyFirebaseDownloadFailed(0);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				downloadFirebaseFileInternal(type, pathInPlayerId, localDownloadFileUrl, true);
			}
		}
	}

	/**
	 * Resolves the cloud version from metadata. Unlike the upload path, a missing cloud object is
	 * reported as failure 0.
	 */
	private static void downloadFirebaseFileInternal(final String type, final String pathInPlayerId, final String localDownloadFileUrl, boolean isForce) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseDownloadFailed(0);
			return;
		}

		com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
		Uri localFileName = null;
		localFileName = Uri.fromFile(new File(pathInPlayerId));
		final String finalLocalDownloadFileUrl = localDownloadFileUrl;
		final boolean needForce = isForce;
		com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + localFileName.getLastPathSegment());
		firebaseRef.getMetadata().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.StorageMetadata>() {
			@Override
			public void onSuccess(com.google.firebase.storage.StorageMetadata storageMetadata) {
				Log.i("AdPlugInLog", "downloadGameFile get metadata success");
				long version = Long.parseLong(storageMetadata.getCustomMetadata("version"));
				downloadFirebaseFileWithVersion(type, pathInPlayerId, finalLocalDownloadFileUrl, version, needForce);
			}
		}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.e("AdPlugInLog", "downloadGameFile get metadata failed:" + e.getMessage());
				notifyFirebaseDownloadFailed(0);
			}
		});
	}

	/**
	 * Skips with code 1 when cloud version V <= local L and the call is not forced; for example,
	 * V=4 and L=4. Otherwise it writes the object to localDownloadFileUrl, creating the file empty
	 * first, and on success sets L to V. A forced download of an older V therefore lowers L.
	 */
	private static void downloadFirebaseFileWithVersion(final String type, final String pathInPlayerId, final String localDownloadFileUrl, final long version, boolean isForce) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseDownloadFailed(0);
			return;
		}

		SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("firebase_storage", 0);
		long localVersion = settings.getLong(facebookUserId + "version", 0);
		if (version <= localVersion && !isForce){
			notifyFirebaseDownloadFailed(1);
			return;
		}
		com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
		try{
			com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + Uri.fromFile(new File(pathInPlayerId)).getLastPathSegment());
			File localFile = new File(localDownloadFileUrl);
			if (!localFile.exists()){
				localFile.createNewFile();
			}
			// Kept in a static field so that cancelDownloadFirebaseFile can see whether the
			// download is still running.
			firebaseDownloadTask = firebaseRef.getFile(localFile);

			firebaseDownloadTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.FileDownloadTask.TaskSnapshot>() {
				@Override
				public void onSuccess(com.google.firebase.storage.FileDownloadTask.TaskSnapshot taskSnapshot) {
					Log.i("AdPlugInLog", "downloadGameFile success");
					SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("firebase_storage", 0);
					SharedPreferences.Editor editor = settings.edit();
					// As with uploads, clear() removes every other key in firebase_storage before
					// the downloaded version is recorded.
					editor.clear();
					editor.putLong(facebookUserId + "version", version);
					editor.commit();
					notifyFirebaseDownloadSuccess();
				}
			}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
				@Override
				public void onFailure(Exception exception) {
					exception.printStackTrace();
					Log.e("AdPlugInLog", "downloadGameFile failed");
					notifyFirebaseDownloadFailed(0);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			notifyFirebaseDownloadFailed(0);
		}
	}
	/**
	 * Reports 0 while the last download task is still running and 1 otherwise, including when no
	 * download was ever started.
	 */
	public static int cancelDownloadFirebaseFile(){
		return firebaseDownloadTask != null && !firebaseDownloadTask.isComplete() ? 0 : 1;
	}
	/**
	 * Answers through notifyFirebaseIsNeedDownload: 1 when the cloud version is newer than the
	 * local one, 0 when it is not, and 2 when the check cannot be made (Storage off, no Facebook
	 * id, or a sign-in or metadata failure).
	 */
	public static void isNeedDownloadFirebaseFile(final String type, final String pathInPlayerId) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseIsNeedDownload(2);
			return;
		}

		if (firebaseSignedIn) {
			checkFirebaseFileVersion(type, pathInPlayerId);
		}
		else {
			firebaseAuth.signOut();
			if (firebaseAuth.getCurrentUser() == null) {
				if (isUseFacebook){
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					if (accessToken != null){
						firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									checkFirebaseFileVersion(type, pathInPlayerId);
								}
								else {
									firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
										@Override
										public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
											firebaseSignedIn = task.isSuccessful();
											if (firebaseSignedIn) {
												checkFirebaseFileVersion(type, pathInPlayerId);
											}
											else {
												notifyFirebaseIsNeedDownload(2);
											}
										}
									});
								}
							}
						});
					}
					else {
						firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
							@Override
							public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
								firebaseSignedIn = task.isSuccessful();
								if (firebaseSignedIn) {
									checkFirebaseFileVersion(type, pathInPlayerId);
								}
								else {
									notifyFirebaseIsNeedDownload(2);
								}
							}
						});
					}
				}
				else {
					firebaseAuth.signInAnonymously().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Object>() {
						@Override
						public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
							firebaseSignedIn = task.isSuccessful();
							if (firebaseSignedIn) {
								checkFirebaseFileVersion(type, pathInPlayerId);
							}
							else {
								notifyFirebaseIsNeedDownload(2);
							}
						}
					});
				}
			}
			else {
				firebaseSignedIn = true;
				checkFirebaseFileVersion(type, pathInPlayerId);
			}
		}
	}

	/**
	 * A missing cloud object lands in the failure listener and reports 2, the same as any other
	 * metadata error.
	 */
	private static void checkFirebaseFileVersion(final String type, final String pathInPlayerId) {
		if (!isUseFireBaseStorage || facebookUserId.isEmpty()) {
			if (isFacebookAlreadyLogin() != 0) {
				if (facebookUserId.isEmpty()) fetchFacebookProfile();
			}
			notifyFirebaseIsNeedDownload(2);
			return;
		}

		com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
		Uri localFileName = null;
		localFileName = Uri.fromFile(new File(pathInPlayerId));
		com.google.firebase.storage.StorageReference firebaseRef = storageRef.child(type + "/files/" + facebookUserId + "/" + localFileName.getLastPathSegment());
		firebaseRef.getMetadata().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.storage.StorageMetadata>() {
			@Override
			public void onSuccess(com.google.firebase.storage.StorageMetadata storageMetadata) {
				Log.i("AdPlugInLog", "downloadGameFile get metadata version success");
				long version = Long.parseLong(storageMetadata.getCustomMetadata("version"));
				SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("firebase_storage", 0);
				long localVersion = settings.getLong(facebookUserId + "version", 0);
				// For example, cloud 5 against local 4 gives 1, and cloud 4 against local 4 gives
				// 0.
				if (version <= localVersion){
					notifyFirebaseIsNeedDownload(0);
				}
				else {
					notifyFirebaseIsNeedDownload(1);
				}
			}
		}).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.e("AdPlugInLog", "downloadGameFile get metadata version failed:" + e.getMessage());
				notifyFirebaseIsNeedDownload(2);
			}
		});
	}

	/**
	 * Unity receives a completed download through onReady.
	 */
	private static void notifyFirebaseDownloadSuccess(){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseDownloadFileSuccess();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.onReady();
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the failure code, 0 or 1, through setCount.
	 */
	private static void notifyFirebaseDownloadFailed(int errorCode){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseDownloadFileFailed(errorCode);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setCount(errorCode);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the metadata JSON through setName.
	 */
	private static void notifyFirebaseMetaDataSuccess(String json){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseGetMetaDataSuccess(json);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setName(json);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives a metadata failure through onRewardEarned.
	 */
	private static void notifyFirebaseMetaDataFailed(){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseGetMetaDataFailed();
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.onRewardEarned();
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Unity receives the 0/1/2 answer through setDelay.
	 */
	private static void notifyFirebaseIsNeedDownload(int need){
		if (call_type == CallType.CALLTYPE_CALLBYCOCOS2DX) {
			nativefirebaseIsNeedDownloadFile(need);
		} else if (call_type == CallType.CALLTYPE_CALLBYUNITY) {
			if (callbackinterfaceforunity != null) {
				callbackinterfaceforunity.setDelay(need);
			}
			else Log.e("AdplugIn unity", "AdPlugIn.callbackinterfaceforunity == null");
		}
		else Log.e("AdplugIn","NO CALL TYPE");
	}

	/**
	 * Registers a default value and a tweak for each key. Integer defaults become Long tweaks and
	 * String defaults become String tweaks; any other type is only logged. The Integer type
	 * matters because getMixpanelCfgLong reads the default back as an Integer.
	 */
	public static void addMixpanelABTestDefaultValues(String key, Object defaultValue) {
		if (isUseMixpanel && mixpanelDefaultValues != null && mixpanelLongTests != null) {
			if (defaultValue instanceof Integer) {
				mixpanelDefaultValues.put(key, defaultValue);
				Tweak<Long> tempLongTest = com.mixpanel.android.mpmetrics.MixpanelAPI.longTweak(key, ((Integer) defaultValue).longValue());
				mixpanelLongTests.put(key, tempLongTest);
			} else if (defaultValue instanceof String) {
				mixpanelDefaultValues.put(key, defaultValue);
				Tweak<String> tempStringTest = com.mixpanel.android.mpmetrics.MixpanelAPI.stringTweak(key, (String) defaultValue);
				mixpanelStringTests.put(key, tempStringTest);
			} else {
				Log.e("AdPlugInLog", "addMixpanelABTestDefaultValues unsupport value type!!");
			}
		}
	}

	/**
	 * Resolves the value in order. It starts from the registered default, or 0 if there is none.
	 * After tweaks have updated, it returns the live tweak value and also saves it to the
	 * mixpanel_ABTest preferences. Before that, it returns the last saved value or the default.
	 * For example, a default of 3, a saved 5 from an earlier run, and no update yet gives 5.
	 */
	public static long getMixpanelCfgLong(String key) {
		long value = 0;
		if (isUseMixpanel) {
			if (mixpanelDefaultValues != null){
				Integer defaultValue = (Integer)mixpanelDefaultValues.get(key);
				if (defaultValue != null){
					value = (long)defaultValue;
				}
			}
			if (mixpanelTweakUpdated && mixpanelLongTests != null){
				Tweak<Long> longTest = mixpanelLongTests.get(key);
				if (longTest == null) {
					// A key without a registered tweak gets one on first use, seeded with the
					// current default.
					longTest = com.mixpanel.android.mpmetrics.MixpanelAPI.longTweak(key, value);
					mixpanelLongTests.put(key, longTest);
				}
				SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("mixpanel_ABTest", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong(key, longTest.get());
				editor.commit();
				return longTest.get();
			}
			else {
				SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("mixpanel_ABTest", 0);
				return settings.getLong(key, value);
			}
		}
		else {
			return value;
		}
	}

	/**
	 * Follows the same order as getMixpanelCfgLong, for strings, saving under the same preferences
	 * file. With Mixpanel off it returns "".
	 */
	public static String getMixpanelCfgString(String key){
		String value = "";
		if (isUseMixpanel) {
			if (mixpanelDefaultValues != null){
				String defaultValue = (String) mixpanelDefaultValues.get(key);
				if (defaultValue != null){
					value = defaultValue;
				}
			}
			if (mixpanelTweakUpdated && mixpanelStringTests != null){
				Tweak<String> stringTest = mixpanelStringTests.get(key);
				if (stringTest == null) {
					stringTest = com.mixpanel.android.mpmetrics.MixpanelAPI.stringTweak(key, value);
					mixpanelStringTests.put(key, stringTest);
				}
				SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("mixpanel_ABTest", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(key, stringTest.get());
				editor.commit();
				return stringTest.get();
			}
			else {
				SharedPreferences settings= AdPlugIn.currentActivity.getSharedPreferences("mixpanel_ABTest", 0);
				return settings.getString(key, value);
			}
		}
		else {
			return "";
		}
	}

	public static int isRootSystem(){
		return SystemRootChecker.isRootSystem() ? 1 : 0;
	}

	public static int isDeviceRooted() {
		return DeviceRootChecker.isDeviceRooted() ? 1 : 0;
	}

	/**
	 * Requests a time page only to read the response's Date header; a system property can override
	 * the default address. getDate returns 0 when the header is absent, which leaves the value at
	 * 0. Milliseconds become whole seconds, so 1500 ms gives 1.
	 */
	private static void fetchNetUtcTime() {
		new Thread() {
			@Override
			public void run() {
				long timeMs = 0;
				try {
					URL url = new URL(System.getProperty("calvonia.time.url", "http://www.thetimenow.com/utc/coordinated_universal_time"));
					URLConnection uc = url.openConnection();
					uc.connect();
					timeMs = uc.getDate();
					netUtcTimeSec = timeMs / 1000;
					Log.d("adpluginlog", "get net time success!");
				}catch (Exception e){
					e.printStackTrace();
					Log.e("adpluginlog", "get net time failed!");
				}
			}
		}.start();
	}

	public static long getNetUTCTimeSec(){
		return netUtcTimeSec;
	}

	public static void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		currentActivity.startActivity(intent);
	}

	/**
	 * The request is fired once on a worker thread. The response body is never read, and errors
	 * are only printed.
	 */
	public static void requestImpressionUrl(final String impressionUrl) {
		new Thread() {
			@Override
			public void run() {
				URL u = null;
				try {
					u = new URL(impressionUrl);
					URLConnection uc = u.openConnection();
					uc.getInputStream().close(); // the request is only sent once the response is asked for
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static String GetInternalPath() {
		return currentActivity.getFilesDir().toString();
	}

	/**
	 * time is in milliseconds, and the app needs the VIBRATE permission for this call.
	 */
	public static void vibrate(long time){
		Vibrator vibrator = (Vibrator) currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}

	/**
	 * Replaces the primary clip with the plain text, on the UI thread.
	 */
	public static void copyToClipboard(final String text) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("clip label", text);

				clipboard.setPrimaryClip(clip);
			}
		});
	}

	/**
	 * Decodes the image, writes it as <current epoch millis>.png into DCIM/Camera on external
	 * storage, and registers it with the media store. A path that is not an existing file does
	 * nothing. Write errors are printed, but registration still runs.
	 */
	public static void saveImageToPhotoAlbum(String imageFileUrl){
		File f = new File(imageFileUrl);
		if (f != null && f.exists() && f .isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imageFileUrl);
			File file;
			File saveDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

			if (!saveDir.exists()) {
				// mkdir creates only the last directory level, so DCIM must already exist for the
				// folder to be created.
				saveDir.mkdir();
			}
			String fileName = System.currentTimeMillis() + ".png";

			file = new File(saveDir, fileName);
			FileOutputStream fos;

			try {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			insertImageIntoMediaStore(file.getAbsolutePath(), currentActivity);
		}
	}
	
	private static void insertImageIntoMediaStore(String filePath, Context contextWrapper) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // the media store refuses "_data" there; the scanner adds the saved file
			MediaScannerConnection.scanFile(contextWrapper, new String[] { filePath }, new String[] { "image/png" }, null);
			return;
		}
		// Older releases accept a direct insert that points at the file through the _data column.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put("mime_type", "image/png");
		values.put("_data", filePath);

		contextWrapper.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}


	/**
	 * Without the storage permission it only requests it, with code 102, and returns. The caller
	 * must call again after the grant to open the picker.
	 */
	public static void selectFromAlbum(){
		if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
		}
		else {
			launchPickImageIntent();
		}
	}

	/**
	 * Request code 103 routes the pick result to onAdpluginActivityResult, which then starts the
	 * crop.
	 */
	private static void launchPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.setType("image/*");
		currentActivity.startActivityForResult(intent, 103);
	}

	/**
	 * Recreates an empty crop_image.png in the external cache and records its path for the 104
	 * handler. It then asks a crop activity for a 1:1 PNG written to that file instead of returned
	 * in the intent.
	 */
	private static void startCropImage(Uri uri) {
		File f = new File(currentActivity.getExternalCacheDir(), "crop_image.png");
		try {
			if (f.exists()) f.delete();
			f.createNewFile();
			cropImagePath = f.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri outputFileUri = Uri.fromFile(f);

		Intent intent = new Intent("com.android.camera.action.CROP");
		// From N, the crop app needs an explicit grant to read the picked content Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", outputFileUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		currentActivity.startActivityForResult(intent, 104);
	}

	/**
	 * Both pick handlers take the content Uri from the result intent and start the crop with it.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void handleKitKatPickResult(Intent data) {
		Uri uri = data.getData();
		startCropImage(uri);
	}

	private static void handlePickResult(Intent data) {
		Uri uri = data.getData();
		startCropImage(uri);
	}

	public static void setLoadingViewText(String text){
		MoPubAdManager.getInstance().setLoadingText(text);
	}

	public static void setBackFillAdmobInterstitial(String admobId) {
		MoPubAdManager.getInstance().setAdmobInterstitialId(admobId);
	}

	/**
	 * Initialises the alternate AdMob interstitial on the UI thread.
	 * isStartInterstitialAdmobCanShow returns the manager's readiness value unchanged.
	 */
	public static void initStartInterstitialAdmob(final String appId, final String adUnitId) {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().initAdmobInterstitialAlt(appId, adUnitId);
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}

	public static int isStartInterstitialAdmobCanShow() {
		return MoPubAdManager.getInstance().getAdmobInterstitialReady();
	}

	public static void showStartInterstitialAdmob() {
		currentActivity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
		 	try {
			 	MoPubAdManager.getInstance().showAdmobInterstitialAlt();
			 } catch (Exception e) {
			 	e.printStackTrace();
			 }
		 }
		});
	}
}
