/*
 * Mutable holder for an ad's text, link, type and price.
 */
package com.calvonia.adplugin;

public class AdInfo {
	public String title = "";
	public String message = "";
	public String url = "";
	public int type = 0;
	public String price = "";
	public long priceAmount = 0;
}
