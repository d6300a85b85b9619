// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gamesparks.sdk.api.autogen.GSRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GS {
	private static final List<String> requests = new ArrayList<String>();
	private static boolean authenticated = false;

	/** Test only: the requests sent so far, e.g. "LogEventRequest {eventKey=scores, score=10}". */
	public static List<String> testRequests() {
		return new ArrayList<String>(requests);
	}

	/** Test only: clears the requests and the signed-in state. */
	public static void testReset() {
		requests.clear();
		authenticated = false;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public GSRequestBuilder getRequestBuilder() {
		return new GSRequestBuilder(this);
	}

	/** Used by the requests: records one and answers it one looper turn later. */
	public <T> void answer(String request, final boolean authenticates, final GSEventConsumer<T> consumer, final T response) {
		requests.add(request);
		Log.d("GameSparks", "sent " + request);
		// Nothing goes out and every request succeeds here, unlike GameSparks, which sends it to
		// its server.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (authenticates) authenticated = true;
			if (consumer != null) consumer.onEvent(response);
		});
	}
}
