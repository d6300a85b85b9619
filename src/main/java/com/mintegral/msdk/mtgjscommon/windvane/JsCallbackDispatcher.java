package com.mintegral.msdk.mtgjscommon.windvane;

import com.mintegral.msdk.base.utils.Log;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Delivers plugin results to the page. With no WebView bridge here, the last result per page call
 * context is kept (getLastResult) and logged.
 */
public class JsCallbackDispatcher {
    private static final String TAG = "JsCallbackDispatcher";
    private static final JsCallbackDispatcher instance = new JsCallbackDispatcher();
    /**
     * Weak keys let a call context be collected together with its stored result; the synchronized
     * wrapper allows calls from any thread.
     */
    private static final Map<Object, String> lastResults = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    private JsCallbackDispatcher() {
    }

    public static JsCallbackDispatcher getInstance() {
        return instance;
    }

    public static void sendResult(Object jsContext, String data) {
        // A later result for the same context replaces the earlier one.
        lastResults.put(jsContext, data);
        Log.d(TAG, "result to " + jsContext + ": " + data);
    }

    public static String getLastResult(Object jsContext) {
        return lastResults.get(jsContext);
    }
}
