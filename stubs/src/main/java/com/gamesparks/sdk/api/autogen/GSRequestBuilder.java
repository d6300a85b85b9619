// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk.api.autogen;

import com.gamesparks.sdk.GS;
import com.gamesparks.sdk.GSEventConsumer;
import com.gamesparks.sdk.api.GSData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds game-server requests whose setters collect fields in insertion order and return the
 * concrete request type for chaining. send passes GS.answer the class name with those fields,
 * whether the request signs the player in (only the device and Facebook requests do), and a fixed,
 * empty response object made when the request was created. No server is contacted here.
 */
public class GSRequestBuilder {
	private final GS gs;

	public GSRequestBuilder(GS gs) {
		this.gs = gs;
	}

	public abstract class Request<R, S extends Request<R, S>> {
		private final Map<String, Object> data = new LinkedHashMap<String, Object>();
		private final boolean authenticates;
		private final R response;

		Request(boolean authenticates, R response) {
			this.authenticates = authenticates;
			this.response = response;
		}

		@SuppressWarnings("unchecked")
		S put(String key, Object value) {
			data.put(key, value);
			return (S) this;
		}

		public void send(GSEventConsumer<R> consumer) {
			gs.answer(getClass().getSimpleName() + " " + data, authenticates, consumer, response);
		}
	}

	public class DeviceAuthenticationRequest extends Request<GSResponseBuilder.AuthenticationResponse, DeviceAuthenticationRequest> {
		DeviceAuthenticationRequest() { super(true, new GSResponseBuilder.AuthenticationResponse()); }
		public DeviceAuthenticationRequest setDeviceId(String deviceId) { return put("deviceId", deviceId); }
		public DeviceAuthenticationRequest setDeviceOS(String deviceOS) { return put("deviceOS", deviceOS); }
		public DeviceAuthenticationRequest setDisplayName(String displayName) { return put("displayName", displayName); }
	}

	public class FacebookConnectRequest extends Request<GSResponseBuilder.AuthenticationResponse, FacebookConnectRequest> {
		FacebookConnectRequest() { super(true, new GSResponseBuilder.AuthenticationResponse()); }
		public FacebookConnectRequest setAccessToken(String accessToken) { return put("accessToken", accessToken); }
	}

	public class ChangeUserDetailsRequest extends Request<GSResponseBuilder.ChangeUserDetailsResponse, ChangeUserDetailsRequest> {
		ChangeUserDetailsRequest() { super(false, new GSResponseBuilder.ChangeUserDetailsResponse()); }
		public ChangeUserDetailsRequest setDisplayName(String displayName) { return put("displayName", displayName); }
	}

	public class LogEventRequest extends Request<GSResponseBuilder.LogEventResponse, LogEventRequest> {
		LogEventRequest() { super(false, new GSResponseBuilder.LogEventResponse()); }
		public LogEventRequest setEventKey(String eventKey) { return put("eventKey", eventKey); }
		public LogEventRequest setEventAttribute(String key, long value) { return put(key, value); }
		public LogEventRequest setEventAttribute(String key, String value) { return put(key, value); }
		public LogEventRequest setEventAttribute(String key, GSData value) { return put(key, value); }
	}

	public class AroundMeLeaderboardRequest extends Request<GSResponseBuilder.AroundMeLeaderboardResponse, AroundMeLeaderboardRequest> {
		AroundMeLeaderboardRequest() { super(false, new GSResponseBuilder.AroundMeLeaderboardResponse()); }
		public AroundMeLeaderboardRequest setEntryCount(long entryCount) { return put("entryCount", entryCount); }
		public AroundMeLeaderboardRequest setLeaderboardShortCode(String shortCode) { return put("leaderboardShortCode", shortCode); }
	}

	public DeviceAuthenticationRequest createDeviceAuthenticationRequest() { return new DeviceAuthenticationRequest(); }
	public FacebookConnectRequest createFacebookConnectRequest() { return new FacebookConnectRequest(); }
	public ChangeUserDetailsRequest createChangeUserDetailsRequest() { return new ChangeUserDetailsRequest(); }
	public LogEventRequest createLogEventRequest() { return new LogEventRequest(); }
	public AroundMeLeaderboardRequest createAroundMeLeaderboardRequest() { return new AroundMeLeaderboardRequest(); }
}
