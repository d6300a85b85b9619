/*
 * Callback interface through which a video player reports data-source errors, start, buffering,
 * progress, completion and playback errors.
 */
package com.mintegral.msdk.playercommon;

/**
 * Events of a video player.
 */
public interface PlayerStateListener {
    void onPlaySetDataSourceError(String errorMessage);

    void onPlayStarted(int duration);

    void OnBufferingStart(String info);

    void OnBufferingEnd();

    void onPlayCompleted();

    void onPlayError(String errorMessage);

    void onPlayProgressMS(int timeMS, int durationMS);

    void onPlayProgress(int timeCountDown, int duration);
}
