// Stand-in for the GameAnalytics SDK (analytics): not the real SDK, see README.
package com.gameanalytics.sdk;

/** The same class as GameAnalytics under its second name. */
public class c_2 extends GameAnalytics {
}
