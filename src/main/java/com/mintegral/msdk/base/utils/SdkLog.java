package com.mintegral.msdk.base.utils;

/**
 * Second name of Log.
 */
public final class SdkLog extends Log {
    private SdkLog() {
    }
}
