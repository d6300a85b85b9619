// Stand-in for the Facebook SDK (game server): not the real SDK, see README.
package com.facebook;

import org.json.JSONObject;

/** Answer to a graph request: a JSON object, or an error. */
public class q {
	private final JSONObject json;
	private final FacebookRequestError error;

	q(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError a() {
		return error;
	}

	public JSONObject b() {
		return json;
	}
}
