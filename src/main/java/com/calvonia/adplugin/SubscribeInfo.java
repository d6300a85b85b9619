/*
 * Pairs a SubscribeType with a name and a data string.
 */
package com.calvonia.adplugin;

public class SubscribeInfo {
	public SubscribeType type;
	public String name;
	public String data;
}
