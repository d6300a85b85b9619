// Stand-in for the Facebook SDK (game server): not the real SDK, see README.
package com.facebook;

/** HTTP method of a graph request. */
public enum HttpMethod {
	/**
	 * No DELETE here, unlike the real SDK's enum.
	 */
	GET, POST
}
