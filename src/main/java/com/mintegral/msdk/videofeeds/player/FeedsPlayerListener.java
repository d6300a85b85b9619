/*
 * Turns video player state events for one feeds campaign into owner callbacks, tracking requests
 * and report records. Progress ticks drive most of the work: the tick that reaches the campaign's
 * impression time sends impression and display tracking, records the campaign in FeedsRecordCache
 * and the database, and calls onPlayReady, while ticks also send timed or one-shot play tracking
 * URLs. PlayEventReporter gets code 1 on the first tick and 2 on the first completion; after that,
 * each replay reports 3 on its first tick and 4 on completion. Errors notify the owner once and
 * store a ReportData through ReportDao.
 */
package com.mintegral.msdk.videofeeds.player;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.db.CampaignRecordDao;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.Campaign;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.base.net.tracking.TrackingHelper;
import com.mintegral.msdk.base.utils.Log;
import com.mintegral.msdk.base.utils.NetworkUtils;
import com.mintegral.msdk.click.ClickTracker;
import com.mintegral.msdk.playercommon.PlayerStateListener;
import com.mintegral.msdk.videocommon.download.DownloadTask;
import com.mintegral.msdk.videocommon.report.PlayEventReporter;
import com.mintegral.msdk.videofeeds.cache.FeedsRecordCache;

import java.util.Iterator;
import java.util.Map;

public class FeedsPlayerListener implements PlayerStateListener {

    private static final String TAG = FeedsPlayerListener.class.getName();

    /**
     * Set when code 1 is reported and never cleared, so code 1 goes out at most once per instance.
     */
    private boolean startReported;
    /**
     * Set on the first completion; from then on progress ticks skip all impression and tracking
     * work and report replays instead.
     */
    private boolean playCompleted;
    /**
     * True from a replay's code-3 report until its completion reports code 4, pairing the two.
     */
    private boolean progressReported;
    /**
     * Once set, the impression and ready logic never runs again for this instance.
     */
    private boolean triggerReached;
    private boolean playUrlsSent;
    /**
     * Limits onPlayFailed calls from onPlayError to one; OnBufferingStart does not check it.
     */
    private boolean errorReported;
    private DownloadTask downloadTask;
    private Context context;
    private Campaign campaign;
    private String unitId;
    private FeedsPlayerCallback listener;
    /**
     * Countdown value mapped to a tracking URL; entries are removed once sent so each fires only
     * once.
     */
    private Map<Integer, String> playTrackingUrls;
    private TrackingHelper trackingHelper;
    private ReportDao reportDao;

    public FeedsPlayerListener() {
    }

    /**
     * Without a context, trackingHelper and reportDao stay null, so timed tracking URLs and error
     * records are skipped.
     */
    public FeedsPlayerListener(final DownloadTask task, Context ctx, Campaign camp, String uid, FeedsPlayerCallback momentPlayerCallback) {
        this.downloadTask = task;
        this.context = ctx;
        this.campaign = camp;
        this.unitId = uid;
        this.listener = momentPlayerCallback;
        if (ctx != null) {
            this.trackingHelper = new TrackingHelper(ctx);
            this.reportDao = ReportDao.getInstance(DatabaseHelper.getInstance(ctx));
        }
        if (camp != null) {
            this.playTrackingUrls = camp.getPlayTrackingUrls();
        }
    }

    public final FeedsPlayerCallback getListener() {
        return listener;
    }

    @Override
    public void onPlaySetDataSourceError(String errorMessage) {

    }

    @Override
    public void onPlayStarted(int duration) {
        Log.debug(TAG, "onPlayStarted");
    }

    /**
     * Buffering start is passed on as a failure with a fixed timeout message, on every call and
     * regardless of errorReported.
     */
    @Override
    public void OnBufferingStart(String info) {
        if (listener != null) {
            listener.onPlayFailed("player buffer timeout");
        }

        Log.debug(TAG, "onBufferTimeOut");
    }

    @Override
    public void OnBufferingEnd() {

    }

    @Override
    public void onPlayCompleted() {
        Log.debug(TAG, "onPlayCompleted");
        // First completion reports code 2; a later completion reports code 4 only if a replay tick
        // has reported 3 since, then clears the flag so the next replay can report 3 again.
        if (!playCompleted) {
            PlayEventReporter.report(context, campaign, 2, unitId);
            playCompleted = true;
        } else {
            if (progressReported) {
                PlayEventReporter.report(context, campaign, 4, unitId);
                progressReported = false;
            }
        }
    }

    @Override
    public void onPlayError(String errorMessage) {
        if (listener != null && !errorReported) {
            listener.onPlayFailed(errorMessage);
            errorReported = true;
        }
        Log.debug(TAG, "onPlayError errorStr:" + errorMessage);

        // Marks the download task used here too, as onPlayProgress does on every tick.
        if (downloadTask != null) {
            downloadTask.setUsed(true);
        }

        try {
            // An error record needs the campaign, a non-empty message and a context; the request
            // ID prefers getReportRequestId and falls back to getRequestId, and the catch keeps
            // reporting failures from reaching the player.
            if (campaign != null && !TextUtils.isEmpty(errorMessage) && context != null) {
                int networkType = NetworkUtils.getNetworkType(context);

                ReportData errorMsg = new ReportData("2000024", networkType,
                        campaign.getReportRequestId() != null ? campaign.getReportRequestId() : campaign.getRequestId(), errorMessage, NetworkUtils.getNetworkTypeName(context, networkType));
                if (reportDao != null) {
                    reportDao.insert(errorMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayProgressMS(int timeMS, int durationMS) {
        Log.debug(TAG, "onPlayProgressMS");
    }

    @Override
    public void onPlayProgress(int timeCountDown, int duration) {
        try {
            // Impression and tracking work runs only before the first completion, so replays never
            // resend these URLs.
            if (!playCompleted) {
                try {
                    // Fires once when the configured time is reached, or right away when none is configured.
                    if (!triggerReached && campaign != null) {
                        // With an impression time set, the match is exact on timeCountDown against
                        // the smaller of that time and the duration: impression time 5 with
                        // duration 3 fires at 3, with duration 30 at 5; a tick that skips that
                        // value never fires.
                        if (campaign.getImpressionTime() != 0) {
                            if (timeCountDown == Math.min(campaign.getImpressionTime(), duration)) {
                                this.onCampaignReady(campaign);
                                this.recordCampaignTime(campaign);

                                if (listener != null) {
                                    listener.onPlayReady();
                                }
                                triggerReached = true;
                            }
                        } else {
                            // No impression time configured: the first tick fires the impression
                            // at once.
                            this.onCampaignReady(campaign);
                            this.recordCampaignTime(campaign);
                            triggerReached = true;

                            if (listener != null) {
                                listener.onPlayReady();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (campaign != null) {
                        // Timed URLs take precedence over playUrls; once every timed entry is sent
                        // the map is empty and later ticks fall through to the playUrls branch.
                        if (playTrackingUrls != null && playTrackingUrls.size() > 0) {
                            Iterator<Map.Entry<Integer, String>> iterator = playTrackingUrls.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, String> next = iterator.next();
                                Integer key = next.getKey();
                                String value = next.getValue();
                                // Sending needs trackingHelper, which exists only when a context
                                // was given; removal goes through the iterator so the map can
                                // shrink mid-loop.
                                if (timeCountDown == key.intValue() && trackingHelper != null && !TextUtils.isEmpty(value)) {
                                    ClickTracker.sendTrackingUrl(context, campaign, unitId, value, false, false);
                                    iterator.remove();
                                }
                            }
                        } else if (campaign.getPlayUrls() != null && campaign.getPlayUrls().size() > 0) {
                            // All playUrls are sent together on the first eligible tick, then the
                            // flag blocks any repeat.
                            if (!playUrlsSent) {
                                Iterator<String> iterator2 = campaign.getPlayUrls().iterator();
                                while (iterator2.hasNext()) {
                                    String value = iterator2.next();
                                    if (trackingHelper != null && !TextUtils.isEmpty(value)) {
                                        ClickTracker.sendTrackingUrl(context, campaign, unitId, value, false, true);
                                    }
                                }
                                playUrlsSent = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.debug(TAG, "onPlayStarted");
            // Runs on every tick, including replays, choosing between the first-play start report
            // and the once-per-replay code 3.
            if (!playCompleted) {
                if (!startReported) {
                    PlayEventReporter.report(context, campaign, 1, unitId);
                    startReported = true;
                }
            } else {
                if (!progressReported) {
                    PlayEventReporter.report(context, campaign, 3, unitId);
                    progressReported = true;
                }
            }


            if (downloadTask != null) {
                downloadTask.setUsed(true);
            }
            Log.debug(TAG, "onPlayProgress timeCountDown:" + timeCountDown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the impression URL and adds the campaign ID to the unit's history when that URL is
     * non-empty; the database insert below runs whenever a campaign is given, with or without the
     * URL.
     */
    private void onCampaignReady(Campaign campaign) {
        try {
            if (campaign != null && !TextUtils.isEmpty(campaign.getImpressionUrl())) {

                ClickTracker.sendTrackingUrl(context, campaign, unitId, campaign.getImpressionUrl(), false, true);

                try {
                    if (FeedsRecordCache.recordMap != null && !TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(campaign.getId())) {
                        FeedsRecordCache.addRecord(unitId, campaign.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            if (campaign != null) {
                // The database insert runs on a new thread, so the progress callback does not wait
                // on it; its failures are only logged.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (context != null) {
                                CampaignRecordDao.getInstance(DatabaseHelper.getInstance(context)).insert(campaign.getId());
                            }
                        } catch (Exception e1) {
                            Log.error(TAG, "campain can't insert db");
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time under the display URL before sending it, so a repeat display of the
     * same URL overwrites the earlier time.
     */
    private void recordCampaignTime(Campaign campaign) {
        try {
            if (campaign != null && !TextUtils.isEmpty(campaign.getDisplayUrl()) && FeedsRecordCache.timeMap != null) {
                FeedsRecordCache.timeMap.put(campaign.getDisplayUrl(), System.currentTimeMillis());
                ClickTracker.sendTrackingUrl(context, campaign,
                        unitId,
                        campaign.getDisplayUrl(), false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
