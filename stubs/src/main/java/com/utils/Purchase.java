// Stand-in for the com.utils in-app billing helper (billing): not the real SDK, see README.
package com.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses purchase JSON once, keeping orderId, productId (as sku) and developerPayload; absent keys
 * give empty strings.
 */
public class Purchase {
	private final String itemType, originalJson, signature;
	private final String orderId, sku, developerPayload;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		developerPayload = o.optString("developerPayload");
	}

	public String getItemType() { return itemType; }
	public String getOrderId() { return orderId; }
	public String getSku() { return sku; }
	public String getDeveloperPayload() { return developerPayload; }
	public String getOriginalJson() { return originalJson; }
	public String getSignature() { return signature; }
}
