package com.mintegral.msdk.base.db;

import android.content.Context;

/**
 * Second name of DatabaseHelper; getInstance returns the same shared instance.
 */
public class CommonDbHelper extends DatabaseHelper {
    CommonDbHelper(Context context) {
        super(context);
    }

    public static CommonDbHelper getInstance(Context context) {
        return (CommonDbHelper) DatabaseHelper.getInstance(context);
    }
}
