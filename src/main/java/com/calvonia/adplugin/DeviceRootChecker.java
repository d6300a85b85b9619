package com.calvonia.adplugin;

import android.os.Build;

import java.io.File;

/**
 * A device counts as rooted when its build is signed with test keys, a superuser app is installed,
 * or an su binary is found.
 */
public class DeviceRootChecker {
	static String superuserApk = "/system/app/Superuser.apk";

	public static boolean isDeviceRooted() {
		String tags = Build.TAGS;
		// The checks run in order and stop at the first match, so the su search runs only when the
		// other two fail.
		return (tags != null && tags.contains("test-keys")) || new File(superuserApk).exists()
				|| SystemRootChecker.isRootSystem();
	}
}
