/*
 * Receives a download's lifecycle events, each but onStart tagged with the download URL.
 */
package com.mintegral.msdk.videocommon.callback;

public interface DownloadStateListener {
    void onStart();

    void onFailed(String url);

    void onProgress(boolean finished, String url, float progress);

    void onPause(String url);

    void onCancel(String url);

    void onFinish(String url);
}
