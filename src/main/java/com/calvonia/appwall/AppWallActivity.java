/*
 * Builds the app wall from its launching intent. The packages and images extras are parallel
 * arrays: row i shows package i with image i. Each tap opens that package's store page and reports
 * the name to AdPlugin.listener. listApps, close and resource are shared with the exit wall. The
 * static openWall lets closeAppWall finish the screen from any thread.
 */
package com.calvonia.appwall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.ResourceLookup;
import com.calvonia.promotion.PromotionHelper;

/**
 * The app wall: one row per loaded app (layout "appwall_item" in the "appwall_list" of layout
 * "appwall"); a tap records the install, the close button or back closes the wall.
 */
public class AppWallActivity extends Activity {

	/**
	 * Set only after onCreate has filled the list. Cleared in onDestroy only while it still points
	 * at that instance, so an older wall being destroyed does not forget a newer one.
	 */
	private static Activity openWall = null;

	public static void closeAppWall() {
		finishOnUiThread(openWall);
	}

	/**
	 * Posts finish to the UI thread, so callers on other threads can use it. A null activity does
	 * nothing.
	 */
	static void finishOnUiThread(final Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.finish();
				}
			});
		}
	}

	static int resource(Activity activity, String type, String name) {
		return ResourceLookup.getResourceId(activity.getApplicationContext().getPackageName(), type, name);
	}

	/** Fills the wall of the activity's current layout with the apps of its intent. */
	static void listApps(final Activity activity) {
		// An orientation extra of 1 gives landscape; any other value, including a missing extra,
		// gives portrait.
		Intent intent = activity.getIntent();
		activity.setRequestedOrientation(intent.getIntExtra(AppWallView.EXTRA_ORIENTATION, 0) == 1
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String[] packages = intent.getStringArrayExtra(AppWallView.EXTRA_PACKAGES);
		String[] images = intent.getStringArrayExtra(AppWallView.EXTRA_IMAGES);
		ViewGroup list = (ViewGroup) activity.findViewById(resource(activity, "id", "appwall_list"));
		// images must be at least as long as packages. A null or missing image path leaves the
		// row's default picture, because loadBitmap returns null.
		for (int i = 0; i < packages.length; i++) {
			final String packageName = packages[i];
			View item = activity.getLayoutInflater().inflate(resource(activity, "layout", "appwall_item"), list, false);
			Bitmap image = PromotionHelper.loadBitmap(images[i]);
			if (image != null)
				((ImageView) item.findViewById(resource(activity, "id", "appwall_image"))).setImageBitmap(image);
			((TextView) item.findViewById(resource(activity, "id", "appwall_name"))).setText(packageName);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PromotionHelper.recordInstall(activity, packageName);
					if (AdPlugin.listener != null)
						AdPlugin.listener.onAppWallClick(packageName);
				}
			});
			list.addView(item);
		}
		activity.findViewById(resource(activity, "id", "appwall_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(activity);
			}
		});
	}

	/**
	 * The screen is finished before the listener hears of the close.
	 */
	static void close(Activity activity) {
		activity.finish();
		if (AdPlugin.listener != null)
			AdPlugin.listener.onAppWallClose();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resource(this, "layout", "appwall"));
		listApps(this);
		openWall = this;
	}

	@Override
	public void onBackPressed() {
		close(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (openWall == this)
			openWall = null;
	}
}
