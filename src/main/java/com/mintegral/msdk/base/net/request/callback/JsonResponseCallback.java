package com.mintegral.msdk.base.net.request.callback;

import com.mintegral.msdk.base.net.request.handler.JsonResponseHandler;

/**
 * JsonResponseHandler under a second name, with onResponse for onSuccess and onError for onFailure.
 */
public abstract class JsonResponseCallback extends JsonResponseHandler {
    public abstract void onResponse(Object response);

    public abstract void onError(int errorCode);

    @Override
    public void onSuccess(Object response) {
        onResponse(response);
    }

    @Override
    public void onFailure(int errorCode) {
        onError(errorCode);
    }
}
