package com.mintegral.msdk.base.entity;

/**
 * One report row: what happened (key and message), under which request and on which network.
 */
public class ReportData {
    public final String key;
    public final int networkType;
    public final String requestId;
    public final String message;
    public final String networkTypeName;

    /**
     * requestId may be null, as ReportTracker passes; every field is set once here and never
     * changes.
     */
    public ReportData(String key, int networkType, String requestId, String message, String networkTypeName) {
        this.key = key;
        this.networkType = networkType;
        this.requestId = requestId;
        this.message = message;
        this.networkTypeName = networkTypeName;
    }
}
