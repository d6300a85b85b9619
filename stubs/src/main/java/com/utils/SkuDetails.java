// Stand-in for the com.utils in-app billing helper (billing): not the real SDK, see README.
package com.utils;

public class SkuDetails {
	private final String itemType, price, currency;
	private final long priceMicros;

	SkuDetails(String itemType, String price, long priceMicros, String currency) {
		this.itemType = itemType;
		this.price = price;
		this.priceMicros = priceMicros;
		this.currency = currency;
	}

	public String getType() { return itemType; }
	public String getPrice() { return price; }
	public long getPriceAmountMicros() { return priceMicros; }
	public String getPriceCurrencyCode() { return currency; }
}
