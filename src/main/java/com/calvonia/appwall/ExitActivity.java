package com.calvonia.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvonia.adplugincore.AdPlugin;

/**
 * The exit wall: the app wall's list (layout "appwall_exit") plus an exit button that tells the
 * game to quit; the close button or back returns to the game.
 */
public class ExitActivity extends Activity {

	private static Activity openExit = null;

	public static void closeExitActivity() {
		AppWallActivity.finishOnUiThread(openExit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppWallActivity.resource(this, "layout", "appwall_exit"));
		AppWallActivity.listApps(this);
		findViewById(AppWallActivity.resource(this, "id", "appwall_exit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit button finishes the wall before telling the listener that the game
				// should quit.
				finish();
				if (AdPlugin.listener != null)
					AdPlugin.listener.onAppWallExit();
			}
		});
		openExit = this;
	}

	@Override
	public void onBackPressed() {
		// Back leaves the game running: it reports onAppWallClose, not onAppWallExit.
		AppWallActivity.close(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only while it still points at this screen, so a newer exit wall stays reachable.
		if (openExit == this)
			openExit = null;
	}
}
