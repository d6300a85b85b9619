package com.mintegral.msdk.base.net.request.handler;

import com.mintegral.msdk.base.utils.Log;

/**
 * Callback of one JSON request: onStart when it is sent, then onSuccess with the parsed JSON
 * object or onFailure with an error code (an HTTP status, or below 100 a transport failure).
 */
public abstract class JsonResponseHandler {
    private static final String TAG = "JsonResponseHandler";

    public void onStart() {
        Log.debug(TAG, "request start");
    }

    public abstract void onSuccess(Object response);

    public abstract void onFailure(int errorCode);

    public String getErrorMessage(int errorCode) {
        // Codes of 100 and up read as HTTP statuses: 404 gives "http status 404", and 7 gives
        // "network error 7".
        return errorCode >= 100 ? "http status " + errorCode : "network error " + errorCode;
    }
}
