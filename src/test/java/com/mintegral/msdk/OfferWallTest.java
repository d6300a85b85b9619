/*
 * These Robolectric tests cover an offer-wall module: its per-unit campaign cache, what its JS
 * bridge sends a page after a load on different screens, how the messenger's JsCallback posts
 * handler messages, how two callbacks route JSON responses, and SpCache string storage. setUp
 * initialises SDKContext with the application and takes the cache singleton used by every cache
 * test. The helpers build campaigns whose title is "t" plus the id, start activities with a
 * unit_id extra, and run one bridge load against a fresh page object, returning what
 * JsCallbackDispatcher last recorded for it.
 */
package com.mintegral.msdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.util.Base64;
import android.util.Log;
import android.view.*;

import com.mintegral.msdk.base.cache.SpCache;
import com.mintegral.msdk.base.controller.SDKContext;
import com.mintegral.msdk.base.entity.*;
import com.mintegral.msdk.mtgjscommon.windvane.JsCallbackDispatcher;
import com.mintegral.msdk.network.handler.CampaignRequestHandler;
import com.mintegral.msdk.offerwall.cache.OfferWallCampaignCache;
import com.mintegral.msdk.offerwall.callback.OfferWallCallback;
import com.mintegral.msdk.offerwall.handler.OfferWallMessenger;
import com.mintegral.msdk.offerwall.jsbridge.OfferWallJsBridge;
import com.mintegral.msdk.offerwall.view.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private OfferWallCampaignCache cache;
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() {
		SDKContext.getInstance().init(RuntimeEnvironment.getApplication());
		cache = OfferWallCampaignCache.getInstance();
	}

	private static List<Campaign> campaigns(String... ids) throws Exception {
		List<Campaign> list = new ArrayList<Campaign>();
		// The "t" plus id title lets a test check that fields survive a round trip through the
		// cache, as with t12 below.
		for (String id : ids) list.add(Campaign.fromJson(new JSONObject().put("id", id).put("title", "t" + id)));
		return list;
	}

	/** What the page hears from a bridge on this screen after a load. */
	private static String answer(Activity screen, boolean loaded) {
		OfferWallJsBridge bridge = new OfferWallJsBridge();
		Object page = new Object();
		bridge.initialize(screen, page);
		// A failed load is reported as "loadmore".
		if (loaded) bridge.onLoadSuccess();
		else bridge.onLoadFailed("loadmore");
		return JsCallbackDispatcher.getLastResult(page);
	}

	private static Activity screen(Class<? extends Activity> cls, String unitId) {
		// The unit_id extra is the only input given to the screen.
		return Robolectric.buildActivity(cls, new Intent().putExtra("unit_id", unitId)).setup().get();
	}

	@Test
	public void campaignCacheWritesReadsAndRemovesRowsPerUnit() throws Exception {
		cache.saveCampaigns("cacheA", campaigns("11", "12"));
		cache.saveCampaign(campaigns("13").get(0), "cacheB");
		assertEquals(Arrays.asList("11", "12"), cache.getCampaignIds("cacheA"));
		assertEquals("t12", cache.getCampaigns("cacheA").get(1).toJson().get("title"));
		cache.removeCampaign(11, "cacheA");
		// Campaign 13 belongs to cacheB, so removing it under cacheA changes nothing; only the 11
		// row goes.
		cache.removeCampaign(13, "cacheA");
		assertEquals(Arrays.asList("12"), cache.getCampaignIds("cacheA"));
		cache.removeCampaigns(cache.getCampaigns("cacheB"), "cacheB");
		assertTrue(cache.getCampaignIds("cacheB").isEmpty());
		// With an empty unit id, the reads return null rather than an empty list.
		cache.saveCampaigns("", campaigns("14"));
		assertNull(cache.getCampaigns(""));
		assertNull(cache.getCampaignIds(""));
	}

	@Test
	public void offerWallPageGetsCachedCampaignsOnceAndLoadingHides() throws Exception {
		cache.saveCampaigns("wallA", campaigns("21", "22"));
		Activity wall = screen(MTGOfferWallActivity.class, "wallA");
		// The answer is Base64 text (flags 0 is DEFAULT) wrapping JSON whose campaignList keeps
		// the saved order.
		JSONArray sent = new JSONObject(new String(Base64.decode(answer(wall, true), 0))).getJSONArray("campaignList");
		assertEquals("22", sent.getJSONObject(1).getString("id"));
		// After a successful load, the first child of the content frame is hidden.
		assertEquals(View.GONE, ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0).getVisibility());
		// The unit's rows are removed after they are sent, not within answer(), so the test waits
		// up to 10 s before checking that a second load gets nothing.
		for (int i = 0; i < 500 && !cache.getCampaignIds("wallA").isEmpty(); i++) Thread.sleep(20);
		assertEquals("", answer(wall, true));
	}

	@Test
	public void rewardScreenAndOtherCasesAnswerEmpty() throws Exception {
		cache.saveCampaigns("rewardA", campaigns("31"));
		// The reward screen answers empty and leaves the cached campaign in place.
		assertEquals("", answer(screen(MTGOfferWallRewardVideoActivity.class, "rewardA"), true));
		assertEquals(Arrays.asList("31"), cache.getCampaignIds("rewardA"));
		cache.saveCampaigns("plainA", campaigns("32"));
		assertEquals("", answer(screen(Activity.class, "plainA"), true));
		assertEquals("", answer(null, true));
		// A wall screen whose load failed also answers empty, even though plainA still has a
		// cached campaign.
		assertEquals("", answer(screen(MTGOfferWallActivity.class, "plainA"), false));
	}

	@Test
	public void pageCallbacksReachTheHandlerAsMessages() {
		OfferWallMessenger.JsCallback js = new OfferWallMessenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) { got.add(m.what + ":" + m.obj + ":" + m.arg1); }
		}).new JsCallback();
		js.sendData("page");
		js.close();
		js.notifyPageReady();
		js.sendReward("coins", 5);
		js.notifyDismissed();
		shadowOf(Looper.getMainLooper()).idle();
		// Idling delivers the queued messages in send order as what:obj:arg1; only sendData and
		// sendReward fill obj, and only sendReward fills arg1.
		assertEquals(Arrays.asList("4:page:0", "3:null:0", "6:null:0", "7:coins:5", "5:null:0"), got);
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("OfferWallMessenger").get(0).type);
	}

	@Test
	public void jsonResponsesRouteToLoadedOrError() throws Exception {
		OfferWallCallback wall = new OfferWallCallback() {
			public void handleCampaign(CampaignUnit unit) { got.add("wall loaded " + unit.getCampaigns().get(0).getId()); }
			public void handleError(int code, String msg) { got.add("wall error " + code + " " + msg); }
		};
		CampaignRequestHandler request = new CampaignRequestHandler() {
			public void onCampaignsLoaded(CampaignUnit response) { got.add("request loaded " + response.getCampaigns().get(0).getId()); }
			// Prints null when no response object was given and the campaign count otherwise,
			// which separates an empty list from a missing response.
			public void onCampaignsFailed(CampaignUnit response) { got.add("request failed " + (response == null ? null : response.getCampaigns().size())); }
		};
		// org.json's parser accepts unquoted keys and single-quoted strings, so these short bodies
		// parse.
		for (String json : new String[] { "{status:1,data:{campaignList:[{id:'41'}]}}",
				"{status:1,msg:'none',data:{campaignList:[]}}", "{status:2,msg:'bad'}" }) {
			wall.onSuccess(new JSONObject(json));
			request.onSuccess(new JSONObject(json));
		}
		wall.onFailure(404);
		request.onFailure(404);
		assertEquals(Arrays.asList("wall loaded 41", "request loaded 41", "wall error 1 none", "request failed 0",
				"wall error 2 bad", "request failed null", "wall error 404 http status 404", "request failed null"), got);
	}

	@Test
	public void spCacheKeepsStringsInTheMintegralPreferences() {
		SpCache.getInstance().putString("sp_key", "v1");
		assertEquals("v1", SpCache.getInstance().getString("sp_key"));
		// An absent key gives an empty string, not null.
		assertEquals("", SpCache.getInstance().getString("sp_absent"));
		assertTrue(SpCache.getInstance().getAllKeys().contains("sp_key"));
	}
}
