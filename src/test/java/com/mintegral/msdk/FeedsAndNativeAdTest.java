/*
 * These Robolectric tests cover an ad SDK's feeds player listener, its Google and myTarget native
 * ad adapters, and what the adapters do when the ad SDK classes they look for cannot be loaded.
 * setUp initialises SDKContext with the application and fakes a connected Wi-Fi network, so report
 * rows carry fixed network columns. Listener callbacks are stored as strings in heard and loaded
 * campaigns in loaded, and rows() reads the SDK's report and campaign_record tables directly. Work
 * that finishes on other threads, such as tracking requests and database writes, is awaited by
 * polling before the exact assertions.
 */
package com.mintegral.msdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.mintegral.msdk.base.controller.SDKContext;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.nativead.*;
import com.mintegral.msdk.base.net.report.ReportTracker;
import com.mintegral.msdk.out.*;
import com.mintegral.msdk.videocommon.download.DownloadTask;
import com.mintegral.msdk.videofeeds.cache.FeedsRecordCache;
import com.mintegral.msdk.videofeeds.player.*;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Callable;

import ru.mail.android.mytarget.nativeads.views.ContentStreamAdView;

@RunWith(RobolectricTestRunner.class)
public class FeedsAndNativeAdTest {
	/**
	 * Joins message, request id and both network columns with | into one string per row; callers
	 * append the WHERE condition.
	 */
	private static final String REPORT = "SELECT message||'|'||request_id||'|'||network_type||'|'||network_type_name FROM report WHERE ";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Vector is synchronized, so entries can be appended from any thread.
	 */
	private final List<String> heard = new Vector<String>();
	private final List<Campaign> loaded = new ArrayList<Campaign>();
	private final AdListener ads = new AdListener() {
		public void onAdLoaded(List<Campaign> campaigns) { loaded.addAll(campaigns); }
		public void onAdResultsLoaded(List<CampaignResult> results) { heard.add("results"); }
		public void onAdLoadError(String message) { heard.add("error " + message); }
		// The click is recorded as the campaign's index in loaded, so "click 0" means the first
		// loaded campaign, and -1 would mean one never loaded.
		public void onAdClick(Campaign campaign) { heard.add("click " + loaded.indexOf(campaign)); }
	};

	@Before
	public void setUp() {
		SDKContext.getInstance().init(app);
		// The arguments are detailed state, network type, subtype, availability and state: a
		// connected, available Wi-Fi network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs the tasks posted to the main looper, where the adapters' load results and clicks are
	 * delivered before the assertions read them.
	 */
	private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	private List<String> rows(String sql) {
		List<String> rows = new ArrayList<String>();
		// Uses the SDK's own database helper, so the rows are exactly what the SDK wrote; the
		// cursor is closed before returning.
		Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(sql, null);
		while (c.moveToNext()) rows.add(c.getString(0));
		c.close();
		return rows;
	}

	/** Waits for background threads, then a little longer so extra work would show. */
	private static void await(Callable<Integer> count, int n) throws Exception {
		for (int i = 0; i < 500 && count.call() < n; i++) Thread.sleep(20);
		Thread.sleep(200);
	}

	private FeedsPlayerListener player(String unitId, Campaign campaign, final boolean[] used) {
		// The single-element array lets this anonymous DownloadTask report whether the listener
		// marked the download as used.
		return new FeedsPlayerListener(new DownloadTask() {
			public void setUsed(boolean u) { used[0] = u; }
		}, app, campaign, unitId, new FeedsPlayerCallback() {
			public void onPlayFailed(String error) { heard.add("failed " + error); }
			public void onPlayReady() { heard.add("ready"); }
			public void onPlayFinished() { heard.add("finished"); }
		});
	}

	@Test
	public void feedsPlayerTracksRecordsReportsAndCallsBack() throws Exception {
		List<String> hits = new Vector<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> { hits.add(ex.getRequestURI().getPath()); ex.sendResponseHeaders(204, -1); ex.close(); });
		server.start();
		String at = "http://127.0.0.1:" + server.getAddress().getPort();
		Campaign c = Campaign.fromJson(new JSONObject().put("id", "51").put("request_id", "req51").put("impression_time", 2)
				.put("impression_url", at + "/imp").put("display_url", at + "/show")
				.put("play_tracking_urls", new JSONObject().put("1", at + "/p1")));
		boolean[] used = new boolean[1];
		FeedsPlayerListener p = player("feedA", c, used);
		// Two progress calls at the same second produce no callback yet, so the first assertion
		// sees heard still empty.
		p.onPlayProgress(1, 10);
		p.onPlayProgress(1, 10);
		assertEquals(Collections.emptyList(), heard);
		p.onPlayProgress(2, 10);
		p.onPlayProgress(3, 10);
		p.onPlayCompleted();
		assertEquals(Arrays.asList("ready"), heard);
		assertTrue(used[0]);
		// Three distinct paths are expected. They are sorted because the requests are sent in the
		// background and arrive in no fixed order.
		await(hits::size, 3);
		server.stop(0);
		Collections.sort(hits);
		assertEquals(Arrays.asList("/imp", "/p1", "/show"), hits);
		assertEquals(Arrays.asList("51"), FeedsRecordCache.recordMap.get("feedA"));
		String record = "SELECT campaign_id FROM campaign_record WHERE campaign_id = '51'";
		await(() -> rows(record).size(), 1);
		assertEquals(1, rows(record).size());
		// Despite the repeated progress calls, exactly one event=1 row and one event=2 row are
		// written, in that order.
		assertEquals(Arrays.asList("event=1&unit_id=feedA&cid=51|req51|9|wifi", "event=2&unit_id=feedA&cid=51|req51|9|wifi"),
				rows(REPORT + "message LIKE '%feedA%' ORDER BY _id"));
		p.onPlayError("decode failed");
		assertEquals(Arrays.asList("decode failed|req51|9|wifi"), rows(REPORT + "report_key = '2000024'"));
		// A second error adds no second failed callback, so heard ends with one ready and one
		// failed.
		p.onPlayError("decode failed again");
		assertEquals(Arrays.asList("ready", "failed decode failed"), heard);
	}

	@Test
	public void replaysReportThreeThenFour() throws Exception {
		FeedsPlayerListener p = player("feedB", Campaign.fromJson(new JSONObject().put("id", "52")), new boolean[1]);
		p.onPlayProgress(1, 5);
		p.onPlayCompleted();
		// The first play gives events 1 and 2, and each replay gives 3 and 4; the doubled
		// onPlayCompleted adds nothing. substr(message, 1, 7) keeps exactly the seven characters
		// of "event=N".
		for (int replay = 0; replay < 2; replay++) {
			p.onPlayProgress(1, 5);
			p.onPlayProgress(2, 5);
			p.onPlayCompleted();
			p.onPlayCompleted();
		}
		assertEquals(Arrays.asList("event=1", "event=2", "event=3", "event=4", "event=3", "event=4"),
				rows("SELECT substr(message, 1, 7) FROM report WHERE message LIKE '%feedB%' ORDER BY _id"));
		assertEquals(Arrays.asList("ready"), heard);
	}

	@Test
	public void googleAdapterLoadsCampaignReportsTimingAndClick() throws Exception {
		GoogleNativeAdapter g = new GoogleNativeAdapter();
		g.setTracker(new ReportTracker());
		assertTrue(g.initParams(app, "gunitA", "both", true));
		assertTrue(g.loadAd(ads));
		idle();
		JSONObject c = loaded.get(0).toJson();
		assertEquals("Ad gunitA|admob_type|content://ads.example/gunitA/image0|6", c.get("title") + "|" + c.get("native_ad_type")
				+ "|" + c.get("image_url") + "|" + c.get("ad_source"));
		String load = rows("SELECT message FROM report WHERE report_key = 'load'").get(0);
		// load_time changes from run to run, so it is matched as digits; the message is passed as
		// the assert message so a failure prints it.
		assertTrue(load, load.matches("ad_source=6&status=1&load_time=\\d+"));
		NativeAppInstallAdView view = new NativeAppInstallAdView(app);
		g.registerView(loaded.get(0), view);
		view.performClick();
		idle();
		assertEquals(Arrays.asList("click 0"), heard);
	}

	@Test
	public void googleAdapterContentAdsErrorsWrongViewAndClearedListener() throws Exception {
		GoogleNativeAdapter g = new GoogleNativeAdapter();
		// An empty unit id is rejected.
		assertFalse(g.initParams(app, "", "both", false));
		g.initParams(app, "gunitB", "admob_content", false);
		g.loadAd(ads);
		idle();
		assertEquals("admob_content", loaded.get(0).getNativeAdType());
		// The adapter's own campaigns list holds the same campaigns that the listener received.
		assertEquals(loaded, g.campaigns); // what the list output mode hands out
		NativeAppInstallAdView wrong = new NativeAppInstallAdView(app);
		// The content ad is registered on an install ad view, so the click below adds nothing to
		// heard.
		g.registerView(loaded.get(0), wrong);
		wrong.performClick();
		g.initParams(app, "gunitB", "other", false);
		g.loadAd(ads);
		idle();
		g.initParams(app, "gunitB", "admob_type", false);
		g.loadAd(ads);
		// The listener is cleared before the looper runs, so this load delivers nothing. Across
		// the wrong-view click, the "other" load and this one, heard receives one error and loaded
		// gains no campaign.
		g.clearListener();
		idle();
		assertEquals(1, loaded.size());
		assertEquals(Arrays.asList("error admob load error 3"), heard);
	}

	@Test
	public void myTargetAdapterLoadsOneCampaignOrReportsNoAd() throws Exception {
		MyTargetNativeAdapter m = new MyTargetNativeAdapter();
		assertTrue(m.initParams(app, "77"));
		m.loadAd(ads);
		idle();
		assertEquals(1, loaded.size());
		FrameLayout wrong = new FrameLayout(app);
		m.registerView(loaded.get(0), wrong);
		// A view of the wrong type gets no child added.
		assertEquals(0, wrong.getChildCount());
		ContentStreamAdView view = new ContentStreamAdView(app);
		m.registerView(loaded.get(0), view);
		assertEquals("Promo for slot 77", ((TextView) view.getChildAt(0)).getText().toString());
		m.initParams(app, "0");
		m.loadAd(ads);
		idle();
		assertEquals(Arrays.asList("error no ad for slot 0"), heard);
	}

	@Test
	public void missingAdSdkClassesAreReported() throws Exception {
		// Each adapter class is loaded again where its SDK classes are missing. Both calls must
		// return false, and heard ends with exactly two errors, the first naming the Google ads
		// package.
		for (Class<?> cls : new Class<?>[] { GoogleNativeAdapter.class, MyTargetNativeAdapter.class }) {
			Class<?> hiding = withoutAdSdk(cls);
			Object adapter = hiding.getDeclaredConstructor().newInstance();
			// The cast to Object makes invoke pass the array as the single Object[] argument
			// instead of spreading its elements as separate arguments.
			assertEquals(false, hiding.getMethod("initParams", Object[].class).invoke(adapter, (Object) new Object[] { app, "5", "both", false }));
			assertEquals(false, hiding.getMethod("loadAd", AdListener.class).invoke(adapter, ads));
		}
		assertTrue(heard.get(0).startsWith("error ClassNotFound:com.google.android.gms.ads.*"));
		assertEquals(Arrays.asList(heard.get(0), "error ClassNotFound: added to your project?"), heard);
	}

	/** The adapter class loaded again where the SDK classes it probes for are missing. */
	private static Class<?> withoutAdSdk(final Class<?> adapter) throws Exception {
		final List<String> hidden = Arrays.asList("com.google.android.gms.ads.b", "com.google.android.gms.ads.formats.e",
				"ru.mail.android.mytarget.nativeads.NativePromoAd", ContentStreamAdView.class.getName());
		// Every class except the adapter comes from the parent loader, so types such as AdListener
		// are the test's own and getMethod can match them. The adapter is defined again from its
		// class file bytes, so its references to SDK classes resolve through this loader and hit
		// the hidden names.
		return new ClassLoader(adapter.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (hidden.contains(name)) throw new ClassNotFoundException(name);
				if (!name.equals(adapter.getName())) return super.loadClass(name, resolve);
				try {
					byte[] b = getParent().getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
					return defineClass(name, b, 0, b.length);
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}.loadClass(adapter.getName());
	}
}
