package com.mintegral.msdk.mtgjscommon.listener;

/**
 * Outcome of a load the page asked for.
 */
public interface LoadListener {
    void onLoadSuccess();

    /**
     * Only failure carries originCall back to the listener.
     */
    void onLoadFailed(String originCall);
}
