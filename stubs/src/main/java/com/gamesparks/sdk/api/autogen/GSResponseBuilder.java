// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk.api.autogen;

/** The server's answers (their contents are not read by the plug-in). */
public class GSResponseBuilder {
	public static class AuthenticationResponse {
	}

	public static class ChangeUserDetailsResponse {
	}

	public static class LogEventResponse {
	}

	public static class AroundMeLeaderboardResponse {
	}
}
