/*
 * Drives the plug-in the way a Unity game would, inside a Robolectric test, and prints what
 * happens. It starts two local feed servers over the same folder, adds one store product and
 * builds the game activity. It then installs a proxy that logs every listener call and walks
 * through banner, interstitial, rewarded video, push ad, app wall, product query, purchase and
 * back press. setMainActivity comes before the listener and before any ad call. Between steps,
 * play lets main-looper work and background callbacks run.
 */
package com.calvonia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvonia.adplugin.AdEventCallback;
import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.CallType;
import com.calvonia.feedserver.FeedServer;
import com.utils.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plays the game's part, as a Unity game does, on Robolectric: the game's activity forwards its
 * resume, back press and activity results to the plug-in, and a Unity-side callback prints every
 * call it receives. Run with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** The game's activity, forwarding to the plug-in as a game's main activity does. */
	public static class GameActivity extends Activity {
		@Override
		protected void onResume() {
			super.onResume();
			AdPlugIn.onAdpluginResume();
		}

		@Override
		public void onBackPressed() {
			AdPlugIn.onBackPressed();
		}

		/**
		 * The store side gets the result first, then the ad side; both receive the same request
		 * code, result code and data.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			AdPlugIn.onIAPActivityResult(requestCode, resultCode, data);
			AdPlugIn.onAdpluginActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The prefix keeps the game's own lines apart from the proxy's "[unity heard]" lines in the
	 * output.
	 */
	static void say(String text) {
		System.out.println("[game] " + text);
	}

	/**
	 * Runs for wall-clock time, not a fixed count of passes. Each pass runs whatever is queued on
	 * the main looper, including work that background loaders post back, then sleeps 20 ms. So
	 * play(500) gives at most about 25 passes.
	 */
	static void play(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void play() throws Exception {
		// What the plug-in needs from outside: the promotion feed servers, on this machine.
		System.setProperty("calvonia.feed.host", "127.0.0.1");
		System.setProperty("calvonia.time.url", "http://127.0.0.1:9/");
		File feed = new File("example/feed");
		// Both servers read the same feed folder, one per port, so the push-ad feed and the app
		// wall feed can be served separately.
		FeedServer pushFeed = FeedServer.start(12345, feed);
		FeedServer wallFeed = FeedServer.start(12222, feed);
		// The store's catalogue lists one product; the store stand-in leaves purchases unpaid.
		IabHelper.testAddProduct("coins", "inapp", "$0.99", 990000, "USD");

		// setup() takes the activity through create, start and resume, so it is already resumed
		// when handed to the plug-in.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Stands in for the Unity side: every listener method prints its name and arguments.
		AdEventCallback unity = (AdEventCallback) Proxy.newProxyInstance(AdEventCallback.class.getClassLoader(),
				new Class<?>[] { AdEventCallback.class }, (proxy, method, args) -> {
					// Object methods are answered here instead of being printed; equals compares
					// identity so the listener can be compared with itself.
					if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
					System.out.println("[unity heard] " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
					// Null suits the listener's methods, whose results are not used.
					return null;
				});
		say("setMainActivity");
		AdPlugIn.setMainActivity(game, CallType.CALLTYPE_CALLBYUNITY, "", "", "", "game_start");
		AdPlugIn.setUnityListener(unity);
		play(300);

		say("banner");
		AdPlugIn.initBanner(new String[] { "banner-unit" }, 1);
		AdPlugIn.fetchBanner();
		play(500);
		AdPlugIn.showBanner();
		say("ifSucFetchBanner = " + AdPlugIn.ifSucFetchBanner());

		say("interstitial");
		AdPlugIn.initIntersitial(new String[] { "interstitial-unit" });
		AdPlugIn.setShowInterstitialInterval(0);
		AdPlugIn.fetchBigAd();
		play(500);
		say("isBigAdAvailable = " + AdPlugIn.isBigAdAvailable());
		AdPlugIn.showBigAd();
		play(300);

		say("rewarded video");
		AdPlugIn.initRewardVideo(new String[] { "reward-unit" });
		AdPlugIn.fetchIncentivizedVideo();
		play(500);
		say("ifSucFetchIncentivizedVideo = " + AdPlugIn.ifSucFetchIncentivizedVideo());
		AdPlugIn.showIncentivizedVideo();
		play(300);

		say("push ad");
		AdPlugIn.addPushAd("com.example.puzzle", 0);
		play(1500);
		// The shadow records each activity the game starts; getNextStartedActivity takes the
		// oldest one not yet taken, or null when there is none.
		ShadowActivity shadow = shadowOf(game);
		Intent started = shadow.getNextStartedActivity();
		say("started " + (started == null ? "nothing" : started.getComponent().getClassName()));

		say("app wall");
		AdPlugIn.initAppWall(0);
		AdPlugIn.showExitAppWall(); // loads the wall
		play(1500);
		say("isSucFetchAppWall = " + AdPlugIn.isSucFetchAppWall());
		AdPlugIn.showExitAppWall(); // loaded: shows the exit wall
		play(300);
		started = shadow.getNextStartedActivity();
		say("started " + (started == null ? "nothing" : started.getComponent().getClassName()));
		AdPlugIn.closeAppWall();

		say("product query");
		AdPlugIn.getAllProductsInfo(new String[] { "coins" }, 1);
		play(300);

		say("purchase");
		AdPlugIn.purchase("coins", 1);
		play(300);
		// A purchase that opens a store screen shows up as an activity started for a result; null
		// means nothing was started.
		ShadowActivity.IntentForResult buy = shadow.getNextStartedActivityForResult();
		if (buy != null) {
			say("the store screen returns; the game forwards its result");
			// Delivering the result goes through onActivityResult, so both plug-in forwards run as
			// they would on a device.
			shadow.receiveResult(buy.intent, Activity.RESULT_OK, new Intent());
		}
		play(300);

		say("back press");
		game.onBackPressed();
		play(100);

		// Stops both servers once the run ends.
		pushFeed.stop();
		wallFeed.stop();
	}
}
