/*
 * Builds a query-string message from the event code, unit id and campaign id, and logs it. If both
 * a context and a campaign are present, it also stores the message as a "play" report with the
 * current network type and that type's name.
 */
package com.mintegral.msdk.videocommon.report;

import android.content.Context;

import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.base.utils.NetworkUtils;

/**
 * Records a play event (1 started, 2 completed, 3 replay started, 4 replay completed) as a "play"
 * report; without a context or campaign it is only logged.
 */
public final class PlayEventReporter {
    private static final String TAG = "PlayEventReporter";

    private PlayEventReporter() {
    }

    public static void report(Context context, Campaign campaign, int event, String unitId) {
        // A null campaign puts the text "null" into the cid field.
        String message = "event=" + event + "&unit_id=" + unitId + "&cid=" + (campaign == null ? null : campaign.getId());
        Log.debug(TAG, "play " + message);
        if (context != null && campaign != null) {
            int networkType = NetworkUtils.getNetworkType(context);
            // The report request id is used when it is set. The plain request id is used only when
            // the report request id is null.
            String requestId = campaign.getReportRequestId() != null ? campaign.getReportRequestId() : campaign.getRequestId();
            ReportDao.getInstance(DatabaseHelper.getInstance(context)).insert(
                    new ReportData("play", networkType, requestId, message, NetworkUtils.getNetworkTypeName(context, networkType)));
        }
    }
}
