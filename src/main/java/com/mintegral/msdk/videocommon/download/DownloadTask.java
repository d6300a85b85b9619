package com.mintegral.msdk.videocommon.download;

/**
 * Download of one campaign video; marked used once a player has played it.
 */
public class DownloadTask {
    /**
     * Volatile, so a flag set on the player's thread is seen by other threads.
     */
    private volatile boolean used;

    public void setUsed(boolean used) {
        this.used = used;
    }
}
