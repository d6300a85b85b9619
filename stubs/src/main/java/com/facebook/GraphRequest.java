// Stand-in for the Facebook SDK (game server): not the real SDK, see README.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph request, answered from an in-memory, process-wide store: GET /me, POST /me/scores (param "score")
 * and GET /<app id>/scores.
 */
public class GraphRequest {
	/** app id -> user id -> {"user":{"id","name"},"score":N} */
	private static final Map<String, Map<String, JSONObject>> scores = new HashMap<String, Map<String, JSONObject>>();
	private static FacebookRequestError failNext;

	private final AccessToken token;
	private final String path;
	private final Bundle params;
	private final HttpMethod method;
	private final Callback callback;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public GraphRequest(AccessToken token, String path, Bundle params, HttpMethod method, Callback callback) {
		this.token = token;
		this.path = path;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	/** Sends the request; the callback gets the answer on the main looper. */
	public void executeAsync() {
		// The answer is computed at once on the calling thread, unlike the SDK, which sends the
		// request over the network; only the callback waits for the main looper.
		final GraphResponse response = answer();
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
	}

	private GraphResponse answer() {
		if (failNext != null) {
			FacebookRequestError e = failNext;
			failNext = null;
			return new GraphResponse(null, e);
		}
		if (token == null) {
			return error(190, "An access token is required for " + path);
		}
		try {
			if (method == HttpMethod.GET && "/me".equals(path)) {
				return new GraphResponse(user(), null);
			}
			if (method == HttpMethod.POST && "/me/scores".equals(path)) {
				Object score = params == null ? null : params.get("score");
				if (score == null || !score.toString().matches("-?\\d+")) {
					return error(100, "Parameter score is required and must be a number");
				}
				Map<String, JSONObject> board = scores.get(token.applicationId);
				if (board == null) {
					scores.put(token.applicationId, board = new LinkedHashMap<String, JSONObject>());
				}
				board.put(token.userId, new JSONObject().put("user", user()).put("score", Long.parseLong(score.toString())));
				return new GraphResponse(new JSONObject().put("success", true), null);
			}
			if (method == HttpMethod.GET && !token.applicationId.isEmpty() && ("/" + token.applicationId + "/scores").equals(path)) {
				List<JSONObject> list = scores.containsKey(token.applicationId)
						? new ArrayList<JSONObject>(scores.get(token.applicationId).values()) : new ArrayList<JSONObject>();
				Collections.sort(list, (x, y) -> Long.compare(y.optLong("score"), x.optLong("score")));
				return new GraphResponse(new JSONObject().put("data", new JSONArray(list)), null);
			}
		} catch (JSONException e) {
			return error(1, e.getMessage());
		}
		// Any other path or method fails here, while the SDK would send it to the server.
		return error(2500, "Unknown path: " + method + " " + path);
	}

	private JSONObject user() throws JSONException {
		return new JSONObject().put("id", token.userId).put("name", token.userName);
	}

	private static GraphResponse error(int code, String message) {
		return new GraphResponse(null, new FacebookRequestError(code, message));
	}

	static void clear() {
		scores.clear();
		failNext = null;
	}

	/** Test use only: the next request fails with this error code and message. */
	public static void testFailNextRequest(int code, String message) {
		failNext = new FacebookRequestError(code, message);
	}
}
