package com.calvonia.appwall;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.Vector;

import com.calvonia.promotion.CampaignList;
import com.calvonia.promotion.CampaignLoader;
import com.calvonia.promotion.PromotionHelper;

/**
 * Loads the app wall feed (campaign XML, one <app> per listed game) and the apps' images, then
 * shows them in AppWallActivity (show) or ExitActivity (showLoaded). The listener is called on the
 * loader's background thread.
 */
public class AppWallView {

	public interface AppWallListener {
		void onLoaded(AppWallView appWall);

		/** Codes: 1 the feed download failed, 2 the feed did not parse, 3 it lists no app. */
		void onError(AppWallView appWall, int errorCode);
	}

	static final String EXTRA_PACKAGES = "com.calvonia.EXTRA_PACKAGES";
	static final String EXTRA_IMAGES = "com.calvonia.EXTRA_IMAGES";
	static final String EXTRA_ORIENTATION = "com.calvonia.EXTRA_ORIENTATION";

	private Activity activity;
	private AppWallListener listener;
	private String url;
	/** 0 portrait, 1 landscape. */
	private int orientation = 0;
	private String[] packages;
	private String[] images;
	/**
	 * Written on the loader's background thread and read on the UI thread, hence volatile.
	 */
	private volatile boolean ready = false;

	public AppWallView(Activity activity) {
		this.activity = activity;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setListener(AppWallListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	public void load() {
		new CampaignLoader(activity, url, new CampaignLoader.Callback() {

			@Override
			public void onLoaded(CampaignList campaignList) {
				Vector<CampaignList.Campaign> apps = campaignList.getCampaigns();
				if (apps.isEmpty()) {
					// The listener must be set before load; it is called without a null check.
					listener.onError(AppWallView.this, 3);
					return;
				}
				// An image that fails to download leaves its app listed without a picture.
				File folder = PromotionHelper.cacheFolder(activity, "appwall");
				String[] names = new String[apps.size()];
				String[] paths = new String[apps.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = apps.get(i).getPackageName();
					if (apps.get(i).getImageUrl() != null)
						paths[i] = PromotionHelper.download(PromotionHelper.resolve(url, apps.get(i).getImageUrl()), new File(folder, "app" + i + ".img"));
				}
				// Both arrays are assigned before the volatile ready flag, so a thread that sees
				// ready true also sees them.
				packages = names;
				images = paths;
				ready = true;
				listener.onLoaded(AppWallView.this);
			}

			@Override
			public void onFailure(int errorCode) {
				// The loader's error code is passed on unchanged.
				listener.onError(AppWallView.this, errorCode);
			}
		}).load();
	}

	public void show() {
		open(AppWallActivity.class);
	}

	public void showLoaded() {
		open(ExitActivity.class);
	}

	private void open(Class<?> screen) {
		// Before a successful load, showing does nothing.
		if (!ready)
			return;
		Intent intent = new Intent(activity.getApplicationContext(), screen);
		intent.putExtra(EXTRA_PACKAGES, packages);
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_ORIENTATION, orientation);
		activity.startActivity(intent);
	}
}
