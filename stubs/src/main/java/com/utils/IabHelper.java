// Stand-in for the com.utils in-app billing helper (billing): not the real SDK, see README.
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) { super(message); }
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static final String TAG = "IabHelper";
	// the stand-in store, process-wide: what it sells, what the user owns, whether it takes the money
	private static final Map<String, SkuDetails> products = new HashMap<String, SkuDetails>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean storePays = false;
	private static int orders = 0;
	private static String receiptPayload = null;

	private final Context context;
	private String asyncOperation = null;
	private int pendingRequestCode;
	private String pendingSku, pendingItemType, pendingPayload;
	private OnIabPurchaseFinishedListener pendingListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
	}

	/** Test only: the store sells this product (itemType "inapp" or "subs"). */
	public static void testAddProduct(String sku, String itemType, String price, long priceMicros, String currency) {
		products.put(sku, new SkuDetails(itemType, price, priceMicros, currency));
	}

	/** Test only: purchases confirmed in the store's screen get paid (default: they stay unpaid). */
	public static void testSetStorePays(boolean pays) {
		storePays = pays;
	}

	/** Test only: paid receipts carry this developer payload instead of the one the app sent (a receipt not made for this request). */
	public static void testSetReceiptPayload(String payload) {
		receiptPayload = payload;
	}

	public static void testReset() {
		products.clear();
		owned.clear();
		storePays = false;
		orders = 0;
		receiptPayload = null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (asyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
	}

	/**
	 * Setup always reports success (code 0) one looper turn later and binds to no billing service,
	 * whereas the real helper reports failure when the store's service is missing.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		queryInventoryDetailsAsync(true, null, null, listener);
	}

	public void queryInventoryDetailsAsync(final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		// Nothing here checks that startSetup has finished; the real helper throws
		// IllegalStateException when it is not set up.
		flagStartAsync("refresh inventory");
		post(() -> {
			Inventory inv = new Inventory();
			inv.purchases.putAll(owned);
			if (querySkuDetails) {
				for (String sku : owned.keySet()) addDetails(inv, sku, owned.get(sku).getItemType());
				if (moreItemSkus != null) for (String sku : moreItemSkus) addDetails(inv, sku, "inapp");
				if (moreSubsSkus != null) for (String sku : moreSubsSkus) addDetails(inv, sku, "subs");
			}
			asyncOperation = null;
			listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
		});
	}

	private static void addDetails(Inventory inv, String sku, String itemType) {
		SkuDetails details = products.get(sku);
		if (details != null && details.getType().equals(itemType)) inv.skuDetails.put(sku, details);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		launchPurchaseFlow(act, sku, "inapp", requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		launchPurchaseFlow(act, sku, "subs", requestCode, listener, extraData);
	}

	private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, final OnIabPurchaseFinishedListener listener,
			String payload) throws IabAsyncInProgressException {
		flagStartAsync("launchPurchaseFlow");
		SkuDetails details = products.get(sku);
		final Purchase ownedPurchase = owned.get(sku);
		// An already-owned item comes back with its existing Purchase here, whereas the real
		// helper passes null with code 7.
		if (details == null || !details.getType().equals(itemType) || ownedPurchase != null) {
			final IabResult result = ownedPurchase != null ? new IabResult(7, "Item already owned: " + sku)
					: new IabResult(4, "Item unavailable: " + sku + " (" + itemType + ")");
			post(() -> {
				asyncOperation = null;
				listener.onIabPurchaseFinished(result, ownedPurchase);
			});
			return;
		}
		pendingRequestCode = requestCode;
		pendingSku = sku;
		pendingItemType = itemType;
		pendingPayload = payload;
		pendingListener = listener;
		// The purchase screen is whatever activity handles the "com.utils.BUY" action, not the
		// store's PendingIntent that the real helper starts.
		Intent buy = new Intent("com.utils.BUY").putExtra("sku", sku).putExtra("itemType", itemType).putExtra("price", details.getPrice());
		act.startActivityForResult(buy, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingListener == null || requestCode != pendingRequestCode) return false;
		final OnIabPurchaseFinishedListener listener = pendingListener;
		pendingListener = null;
		IabResult result;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(1, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK || !storePays) {
			result = new IabResult(6, "Payment not completed: " + pendingSku);
		} else {
			try {
				JSONObject json = new JSONObject().put("orderId", "ORDER." + (++orders)).put("packageName", context.getPackageName())
						.put("productId", pendingSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", receiptPayload != null ? receiptPayload : pendingPayload).put("purchaseToken", "token." + orders + "." + pendingSku);
				purchase = new Purchase(pendingItemType, json.toString(), sign(json.toString()));
				owned.put(pendingSku, purchase);
				result = new IabResult(0, "Success");
			} catch (JSONException e) {
				result = new IabResult(6, "Bad purchase data: " + e.getMessage());
			}
		}
		Log.d(TAG, "purchase of " + pendingSku + ": " + result.getMessage());
		final IabResult answer = result;
		final Purchase paid = purchase;
		post(() -> {
			asyncOperation = null;
			listener.onIabPurchaseFinished(answer, paid);
		});
		return true;
	}

	/**
	 * The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature by the store's
	 * key, and the constructor's base64PublicKey is never used to check it.
	 */
	private static String sign(String json) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("consume");
		post(() -> {
			IabResult result;
			if (!"inapp".equals(purchase.getItemType())) result = new IabResult(5, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
			else if (owned.remove(purchase.getSku()) == null) result = new IabResult(8, "Item not owned: " + purchase.getSku());
			else result = new IabResult(0, "Successful consume of sku " + purchase.getSku());
			asyncOperation = null;
			listener.onConsumeFinished(purchase, result);
		});
	}
}
