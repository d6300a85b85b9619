package com.calvonia.adplugin;

import java.io.File;

/**
 * Looks for an su binary in the folders where rooting tools put it.
 */
public class SystemRootChecker {
	static String[] suPaths = { "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
			"/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/" };

	public static boolean isRootSystem() {
		// Stops at the first folder that holds su; each path ends in a slash, so appending "su"
		// names the file.
		for (String path : suPaths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
