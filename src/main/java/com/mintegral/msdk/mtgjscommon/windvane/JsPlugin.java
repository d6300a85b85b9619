package com.mintegral.msdk.mtgjscommon.windvane;

import android.content.Context;

/**
 * Base of a page plugin: the Context it runs in and the page's call context, where results go.
 */
public class JsPlugin {
    protected Context context;
    protected Object jsContext;

    /**
     * Until this runs, context and jsContext are both null.
     */
    public void initialize(Context context, Object jsContext) {
        this.context = context;
        this.jsContext = jsContext;
    }
}
