// Stand-in for the android.support.v4 support library (support library): not the real library, see README.
package android.support.v4.content;

import android.content.Context;

public final class PermissionChecker {
	public static int checkSelfPermission(Context context, String permission) {
		// Unlike the support library, app ops are not checked here.
		return context.checkSelfPermission(permission);
	}
}
