/*
 * Converts dip to whole pixels by screen density, rounding half up: 3 dip at 1.5 gives 5.
 */
package com.calvonia.adplugin;

import android.content.Context;

public class DisplayUtil {
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
