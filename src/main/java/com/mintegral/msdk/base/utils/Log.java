/*
 * Static wrappers over android.util.Log. The pairs d and debug, and e and error, log at the same
 * level, and none of them takes a Throwable.
 */
package com.mintegral.msdk.base.utils;

/**
 * The SDK's logger; writes through android.util.Log.
 */
public final class Log {
    /**
     * The private constructor keeps this utility class from being instantiated.
     */
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
