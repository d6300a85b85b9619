package com.calvonia.promotion;

import android.app.Activity;

import java.io.File;

import com.calvonia.adplugincore.PromotionManager;
import com.calvonia.adplugincore.VideoManager;

/**
 * Loads one promotion from a campaign feed: the first campaign still under its display limit
 * ("repeat"). Its image is downloaded to a temporary file, which PromotionActivity deletes when it
 * finishes; a campaign with <videoopen> set also has its video prepared by VideoManager.
 * The listener is called on the loader's background thread.
 */
public class PromotionView {

	public interface PromotionListener {
		void onLoaded(PromotionView promotion);

		/**
		 * Codes: 1 a download failed (feed or image), 2 the feed did not parse, 3 no campaign is
		 * left under its display limit.
		 */
		void onError(PromotionView promotion, int errorCode);
	}

	private Activity activity;
	private PromotionListener listener;
	private CampaignList campaigns;
	private CampaignList.Campaign campaign;
	private volatile String imagePath;

	public PromotionView(Activity activity) {
		this.activity = activity;
	}

	public void setListener(PromotionListener listener) {
		this.listener = listener;
	}

	public void loadUrl(final String url) {
		// A banner that was downloaded but never shown is deleted before the next load.
		if (imagePath != null)
			new File(imagePath).delete();
		imagePath = null;
		new CampaignLoader(activity, url, new CampaignLoader.Callback() {

			@Override
			public void onLoaded(CampaignList campaignList) {
				CampaignList.Campaign next = null;
				for (CampaignList.Campaign c : campaignList.getCampaigns()) {
					// Takes the first campaign under its limit, in feed order.
					if (c.getDisplayCount() < c.getDisplayLimit()) {
						next = c;
						break;
					}
				}
				if (next == null) {
					listener.onError(PromotionView.this, 3);
					return;
				}
				final CampaignList.Campaign c = next;
				// The video is prepared on the UI thread while this thread goes on to download the
				// image; this happens only when videoopen is nonzero and the video address is not
				// blank.
				if (c.getVideoOpen() != 0 && c.getVideoUrl() != null && c.getVideoUrl().trim().length() > 0) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							VideoManager.getInstance().prepareUrlVideo(activity, c.getPackageName(),
									PromotionHelper.resolve(url, c.getVideoUrl()), c.getVideoWidth(), c.getVideoHeight());
						}
					});
				}
				String path = null;
				// A campaign without an image address still reaches onLoaded, but with imagePath
				// null, so isReady is false and show does nothing.
				if (c.getImageUrl() != null) {
					try {
						File file = File.createTempFile("banner", ".img", PromotionHelper.cacheFolder(activity, "promotion"));
						path = PromotionHelper.download(PromotionHelper.resolve(url, c.getImageUrl()), file);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failed temp file creation also reports code 1.
					if (path == null) {
						listener.onError(PromotionView.this, 1);
						return;
					}
				}
				campaigns = campaignList;
				campaign = c;
				// campaigns and campaign are set before the volatile imagePath, so a thread that
				// sees the path also sees them.
				imagePath = path;
				listener.onLoaded(PromotionView.this);
			}

			@Override
			public void onFailure(int errorCode) {
				listener.onError(PromotionView.this, errorCode);
			}
		}).load();
	}

	/** True while a downloaded banner waits to be shown. */
	public boolean isReady() {
		return imagePath != null;
	}

	public void show() {
		if (imagePath == null)
			return;
		// The display count grows only when the banner is actually shown.
		campaigns.incrementDisplayCount(activity, campaign);
		PromotionManager.getInstance().openPromotionActivity(imagePath, campaign.getPackageName(), 1);
		// Cleared so that a second show does nothing until the next load; PromotionActivity now
		// owns the file and deletes it.
		imagePath = null;
	}
}
