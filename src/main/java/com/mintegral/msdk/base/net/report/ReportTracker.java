package com.mintegral.msdk.base.net.report;

import android.content.Context;

import com.mintegral.msdk.base.controller.SDKContext;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.base.utils.NetworkUtils;

/**
 * Collects one ad load's source, status and load time (ms, as text) and reports them: logged, and
 * stored as a "load" report once the SDK context is set.
 */
public class ReportTracker {
    private static final String TAG = "ReportTracker";
    private int adSource;
    private int status;
    private String loadTime;

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void report() {
        // Unset fields show as defaults, e.g. "ad_source=0&status=0&load_time=null" when no setter
        // was called.
        String message = "ad_source=" + adSource + "&status=" + status + "&load_time=" + loadTime;
        Log.d(TAG, "load report " + message);
        Context context = SDKContext.getInstance().getContext();
        // Before the SDK context is set, the report is only logged and then lost; nothing is kept
        // to store later.
        if (context != null) {
            int networkType = NetworkUtils.getNetworkType(context);
            ReportDao.getInstance(DatabaseHelper.getInstance(context)).insert(
                    new ReportData("load", networkType, null, message, NetworkUtils.getNetworkTypeName(context, networkType)));
        }
    }
}
