/*
 * Coordinates interstitial promotions through PromotionView and through the state integer it
 * shares with VideoManager. Its own state field fixes a mode: the first loadPromotion sets 1, and
 * the first preloadPromotion, fetchPromotion, isReady or showPromotion sets 2. Nothing in this
 * class moves state back, so calls for the other mode then do nothing. In mode 1 a loaded view is
 * shown at once, while in mode 2 fetchPromotion builds a view that preloadPromotion loads, isReady
 * polls and showPromotion displays. When VideoManager.state is 2 a video is launched instead of
 * the view.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.content.Intent;

import com.calvonia.promotion.PromotionActivity;
import com.calvonia.promotion.PromotionHelper;
import com.calvonia.promotion.PromotionView;

public class PromotionManager {
	private Activity activity = null;
	private static PromotionManager instance = null;
	public static PromotionManager getInstance(){
		if(instance == null){
			instance = new PromotionManager();
		}
		return instance;
	}
	public int state = 0;
	private PromotionView promotion = null;

	/*type 1: alternate server, type 2: packageName is used as the url itself, otherwise: default server*/
	public void preloadPromotion(String packageName, int type){
		if( 0 == state || 2 == state ){
			state = 2;
			if(!loading){
				loading = true;
				String url = packageName;
				if(type == 1){
					url = String.format("http://promo-partner.example/iphone/pushnotification/interstitiel_android.php?app=%s",packageName);
				}else if(type != 2){
					url = String.format("http://%s:12345/interstitiel_android?app=%s",System.getProperty("calvonia.feed.host", "203.0.113.55"),packageName);
				}
				promotion.loadUrl(url);
			}
		}
	}

	/*type 1: alternate server, type 2: packageName is used as the url itself, otherwise: default server*/
	public void loadPromotion(String packageName, int type){
		if(0 == state || 1 == state){
			state = 1;
			promotion = new PromotionView(this.activity);
			promotion.setListener(new PromotionView.PromotionListener(){

				@Override
				public void onLoaded(final PromotionView promotion) {
					activity.runOnUiThread(new Runnable(){public void run(){
						// A prepared URL video takes precedence over the promotion.
						if(2 == VideoManager.getInstance().state){
							VideoManager.getInstance().launchVideo();
						}else{
							// Setting 1 makes VideoManager's prepared callback leave the state
							// alone, so a video finishing later does not claim the slot.
							VideoManager.getInstance().state = 1;
							if(promotion.isReady()){
								promotion.show();
							}
						}
						PromotionManager.this.promotion = null;
					}});
				}

				@Override
				public void onError(PromotionView promotion, int errorCode) {
					PromotionManager.this.promotion = null;
				}

			});
			String url = packageName;
			if(type == 1){
				url = String.format("http://promo-partner.example/iphone/pushnotification/interstitiel_android.php?app=%s",packageName);
			}else if(type != 2){
				url = String.format("http://%s:12345/interstitiel_android?app=%s",System.getProperty("calvonia.feed.host", "203.0.113.55"),packageName);
			}

			promotion.loadUrl(url);
		}
	}

	/**
	 * Runs on the UI thread because it starts an activity and sets a transition. If fade_in is not
	 * found, ResourceLookup returns 0, which means no enter animation. The listener is notified
	 * only after the activity has been started.
	 */
	public void openPromotionActivity(final String imagePath, final String packageName, final int showInstallAnimation){
		activity.runOnUiThread(new Runnable(){
			public void run() {
				Intent gotoPromotionActivity = new Intent(activity.getApplicationContext(), PromotionActivity.class);
				gotoPromotionActivity.putExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH", imagePath);
				gotoPromotionActivity.putExtra("com.calvonia.EXTRA_PACKAGE_NAME", packageName);
				gotoPromotionActivity.putExtra("com.calvonia.EXTRA_IFNEEDDELETEFILE", 0);
				gotoPromotionActivity.putExtra("com.calvonia.EXTRA_SHOWINSTALLANIMATION", showInstallAnimation);
				final int fadein = ResourceLookup.getResourceId(activity.getApplicationContext().getPackageName(), "anim", "fade_in");
				activity.startActivity(gotoPromotionActivity);
				activity.overridePendingTransition(fadein, 0);
				if(AdPlugin.listener != null){
					AdPlugin.listener.onPushAdStart();
					AdPlugin.listener.onPushAdStartWithName(packageName);
				}
			}
		});
	}
	private PromotionView pendingPromotion = null;
	private boolean loading = false;
	/**
	 * Only builds the view and its listener, and only if none exists yet. The URL load itself is
	 * left to preloadPromotion.
	 */
	public void fetchPromotion(){
		if(0 == state || 2 == state){
			state = 2;
			if(promotion == null){
				promotion = new PromotionView(this.activity);
				promotion.setListener(new PromotionView.PromotionListener(){
					@Override
					public void onLoaded(PromotionView p) {
						// Stored separately so that isReady and showPromotion can find the view
						// after the load finishes.
						PromotionManager.this.pendingPromotion = p;
						PromotionManager.this.loading = false;
						// Marks 3 to record a loaded promotion, unless a prepared video already
						// holds 2.
						if(2 != VideoManager.getInstance().state){
							VideoManager.getInstance().state = 3;
						}
					}

					@Override
					public void onError(PromotionView promotion, int errorCode) {
						PromotionManager.this.loading = false;
						PromotionManager.this.pendingPromotion = null;
					}

				});
			}
		}
	}
	
	public void init(Activity activity){
		this.activity = activity;
		PromotionHelper.init(this.activity.getApplicationContext());
	}
	/**
	 * Calling it also switches the mode to 2 as a side effect. A prepared video reports ready even
	 * when no promotion view has loaded.
	 */
	public boolean isReady(){
		if(0 == state || 2 == state){
			state = 2;
			if(2 == VideoManager.getInstance().state){
				return true;
			}else{
				if(pendingPromotion != null){
					return pendingPromotion.isReady();
				}
			}
		}
		return false;
	}
	/**
	 * On the UI thread, the video is preferred. Otherwise the pending view is shown once and
	 * cleared, so showing again needs a new fetch and preload.
	 */
	public void showPromotion(){
		if(0 == state || 2 == state){
			state = 2;
			activity.runOnUiThread(new Runnable(){

				public void run() {
					if(2 == VideoManager.getInstance().state){
						VideoManager.getInstance().launchVideo();
					}else{
						if(isReady()){
							pendingPromotion.show();
							pendingPromotion = null;
						}
					}
				}

			});
		}
	}
}
