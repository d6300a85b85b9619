/*
 * Notifies an owner that playback failed, reached its ready point or finished.
 */
package com.mintegral.msdk.videofeeds.player;

public interface FeedsPlayerCallback {

    void onPlayFailed(String error);

    void onPlayReady();

    void onPlayFinished();

}
