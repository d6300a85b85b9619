// Stand-in for the Facebook SDK (game server): not the real SDK, see README.
package com.facebook;

import org.json.JSONObject;

/** Answer to a graph request: a JSON object, or an error. */
public class GraphResponse {
	private final JSONObject json;
	private final FacebookRequestError error;

	GraphResponse(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return json;
	}
}
