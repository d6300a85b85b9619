/*
 * Tests the in-app billing flow of AdPlugIn against IabHelper under Robolectric, with two one-time
 * products and two subscriptions registered before each test. A purchase starts the store's BUY
 * screen for result. buy forwards that result through onIAPActivityResult, as a game's activity
 * would. Outcomes reach the game as onProductPrice and onPurchaseResult calls kept in host.heard,
 * and paid orders are also checked in the Tenjin and GameAnalytics records.
 */
package com.calvonia.adplugin.iap;

import static com.calvonia.adplugin.AdPlugIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugin.IapManager;
import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;
import com.utils.IabHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class IapFlowTest {
	private static final int OK = Activity.RESULT_OK;
	private static final String[] NONE = {};
	private GameHost host;

	@Before
	public void fresh() {
		IabHelper.testReset();
		TenjinSDK.testReset();
		GameAnalytics.testReset();
		IabHelper.testAddProduct("gems", "inapp", "$0.99", 990000, "USD");
		IabHelper.testAddProduct("noads", "inapp", "$2.99", 2990000, "USD");
		IabHelper.testAddProduct("vip", "subs", "$4.99", 4990000, "USD");
		IabHelper.testAddProduct("vip_week", "subs", "$1.99", 1990000, "USD");
		host = GameHost.start();
		// Starts with no non-consumable products and loads prices for all four, then clears what
		// that produced so each test hears only its own calls.
		declareNoneConsumableProducts(NONE, 0);
		getAllProductsInfoNew(new String[] { "gems", "noads" }, 2, new String[] { "vip", "vip_week" }, 2);
		host.idle();
		host.heard.clear();
	}

	/** Buys as a game does, the host forwarding the store screen's result; gives the last call heard (R = receipt, signature) */
	private String buy(String sku, int type, int resultCode) {
		purchase(sku, type);
		ShadowActivity.IntentForResult screen = shadowOf(host.activity).getNextStartedActivityForResult();
		// No screen starts when the store answers at once, as for an item already owned; the
		// result is then heard without forwarding.
		if (screen != null) {
			assertEquals("com.utils.BUY", screen.intent.getAction());
			onIAPActivityResult(screen.requestCode, resultCode, null);
		}
		host.idle();
		// The greedy pattern takes everything from the first opening brace to the last closing
		// one, plus the next comma-separated field, and collapses it into R.
		return host.heard.get(host.heard.size() - 1).replaceAll("\\{.*\\}, [^,]+", "R");
	}

	private String heard() {
		// TreeSet sorts the calls and drops duplicates, so callback order doesn't matter. The lazy
		// pattern collapses each brace block and the field after it.
		return new TreeSet<String>(host.heard).toString().replaceAll("\\{.*?\\}, [^,]+", "R");
	}

	@Test
	public void productPricesReachTheGame() {
		getAllProductsInfo(new String[] { "gems", "nope" }, 2);
		host.idle();
		// The unknown product is reported with INVALID fields and false, and it sorts first.
		assertEquals("[onProductPrice(INVALID, INVALID, INVALID, false), onProductPrice(gems, , $0.99, true)]", heard());
	}

	@Test
	public void subscriptionPricesTellItIsNotBought() {
		getAllProductsInfoNew(new String[] { "gems" }, 1, new String[] { "vip" }, 1);
		host.idle();
		// Loading subscription prices also tells the game, through onPurchaseResult with false,
		// that vip is not owned.
		assertEquals("[onProductPrice(gems, , $0.99, true), onProductPrice(vip, , $4.99, true), "
				+ "onPurchaseResult(vip, false, USD, INVALID, INVALID, true)]", heard());
	}

	@Test
	public void paidConsumableIsConsumedAndTracked() {
		IabHelper.testSetStorePays(true);
		assertEquals("onPurchaseResult(gems, true, USD, R, false)", buy("gems", 1, OK));
		// The tracked price 990.0 is the 990000 registered for gems divided by 1000; GameAnalytics
		// gets the amount unchanged.
		assertEquals("[YOUR_TENJIN_API_KEY transaction gems USD 1 990.0]", TenjinSDK.testEvents().toString());
		assertTrue(GameAnalytics.testEvents().contains("business:USD:990000::gems::google_play"));
		// The last flag stays false: a consumed product is bought anew rather than reported as
		// owned.
		assertEquals("onPurchaseResult(gems, true, USD, R, false)", buy("gems", 1, OK)); // consumed: sold again
	}

	@Test
	public void unpaidOrCancelledPurchaseFails() {
		// Without testSetStorePays(true) an OK screen result still fails, as does a cancel, and
		// nothing is tracked.
		assertEquals("onPurchaseResult(gems, false, INVALID, INVALID, INVALID, false)", buy("gems", 1, OK));
		assertEquals("onPurchaseResult(gems, false, INVALID, INVALID, INVALID, false)", buy("gems", 1, Activity.RESULT_CANCELED));
		assertTrue(TenjinSDK.testEvents().isEmpty());
	}

	@Test
	public void managedProductsStayOwnedAndAreRestored() {
		IabHelper.testSetStorePays(true);
		declareNoneConsumableProducts(new String[] { "gems" }, 1);
		assertEquals("onPurchaseResult(gems, true, USD, R, false)", buy("gems", 1, OK));
		assertEquals("onPurchaseResult(noads, true, USD, R, false)", buy("noads", 0, OK));
		// true in last place marks a product that is already owned. Only the first two purchases
		// were tracked, hence the size of 2.
		assertEquals("onPurchaseResult(gems, true, USD, R, true)", buy("gems", 1, OK)); // response 7, no store screen
		assertEquals("onPurchaseResult(noads, true, USD, R, true)", buy("noads", 0, OK));
		assertEquals(2, TenjinSDK.testEvents().size());
	}

	@Test
	public void receiptForAnotherPayloadIsRefused() {
		IabHelper.testSetStorePays(true);
		IabHelper.testSetReceiptPayload("someone else");
		// The purchase is refused even though the currency and receipt come back.
		assertEquals("onPurchaseResult(gems, false, USD, R, false)", buy("gems", 1, OK));
		assertTrue(TenjinSDK.testEvents().isEmpty());
	}

	@Test
	public void subscriptionOrderIsTrackedOnce() {
		IabHelper.testSetStorePays(true);
		assertEquals("onPurchaseResult(vip_week, true, USD, R, false)", buy("vip_week", 2, OK));
		assertTrue(TenjinSDK.testEvents().isEmpty()); // a first weekly order (a trial) is not a sale
		assertEquals("onPurchaseResult(vip, true, USD, R, false)", buy("vip", 2, OK));
		host.heard.clear();
		getAllProductsInfoNew(NONE, 0, new String[] { "vip", "vip_week" }, 2);
		host.idle();
		// Re-querying reports both subscriptions as owned, with the flag true. 4990.0 is vip's
		// 4990000 divided by 1000, and it is tracked only once.
		assertTrue(heard().contains("onPurchaseResult(vip, true, USD, R, true), onPurchaseResult(vip_week, true, USD, R, true)"));
		assertEquals("[YOUR_TENJIN_API_KEY transaction vip USD 1 4990.0]", TenjinSDK.testEvents().toString()); // orders seen before
	}

	@Test
	public void requestsWhileBusyAreRefused() {
		purchase("gems", 1);
		purchase("noads", 1);
		getAllProductsInfo(new String[] { "gems" }, 1);
		host.idle();
		// Only the second purchase is refused while the first one's screen is open, and the price
		// request gives no callback.
		assertEquals("[onPurchaseResult(noads, false, INVALID, INVALID, INVALID, false)]", host.heard.toString());
		// Cancelling the pending screen frees the helper for the next part.
		onIAPActivityResult(shadowOf(host.activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		host.idle();
		host.heard.clear();

		IapManager.getInstance().receiveBroadcast(); // a store update starts an inventory query
		purchase("gems", 1); // while the billing helper is busy with it
		// The refusal is heard at once, before idling lets the query finish.
		assertEquals("[onPurchaseResult(gems, false, INVALID, INVALID, INVALID, false)]", host.heard.toString());
		host.idle();
	}
}
