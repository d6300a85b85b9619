/*
 * Holds process-wide static maps that the feeds player fills during playback, including a bounded
 * per-unit history of shown campaign IDs.
 */
package com.mintegral.msdk.videofeeds.cache;

import android.text.TextUtils;

import com.mintegral.msdk.videofeeds.player.FeedsPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedsRecordCache {
    public static Map<String, List<String>> recordMap = new HashMap();
    public static Map<String, Integer> countMap = new HashMap<>();
    public static Map<String, Integer> indexMap = new HashMap<>();
    public static Map<String, Long> timeMap = new HashMap<>();
    public static Map<String, FeedsPlayerListener> controllerMap = new HashMap<>();


    // Keeps at most the last 20 records per unit.
    public static void addRecord(String unitId, String adType) {
        // A missing unit, or an empty adType, puts a fresh one-item list for the unit in place of
        // any list it had.
        if (recordMap == null || !recordMap.containsKey(unitId) || TextUtils.isEmpty(adType)) {
            List list = new ArrayList();
            list.add(adType);
            if (recordMap != null) {
                recordMap.put(unitId, list);
            }
        } else {
            List list2 = recordMap.get(unitId);
            // At 20 entries the oldest (index 0) is dropped before the add, so a full list stays
            // at 20.
            if (list2.size() == 20) {
                list2.remove(0);
            }
            list2.add(adType);
        }
    }


}
