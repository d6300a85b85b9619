// Stand-in for the GameAnalytics SDK (analytics): not the real SDK, see README.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
	Start, Complete, Fail
}
