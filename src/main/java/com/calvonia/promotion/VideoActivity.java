/*
 * Plays video through the player held by the VideoManager singleton. It shows the video on a
 * SurfaceView sized to 90% of the screen from the intent's video width and height, with a close
 * button pinned to the surface's top-right corner. onResume rebuilds the whole layout, and
 * playback starts once the surface exists. Remote videos, when localVideo is false, can be tapped
 * to record an install. Closing a remote video stops, releases and clears the shared player, while
 * a local one is only paused and rewound, so its player stays usable.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.ResourceLookup;
import com.calvonia.adplugincore.VideoManager;

public class VideoActivity extends Activity {

	/**
	 * Stays "" for local videos; for remote ones it comes from the "appname" extra and is null
	 * when that extra is missing.
	 */
	private String appName = "";
	private boolean localVideo = false;
	/**
	 * Both default to 0 when the extras are missing. The fit then yields NaN, which falls to the
	 * else branch and casts to 0, giving a zero-size surface.
	 */
	private int videoWidth;
	private int videoHeight;
	private View closeButton;

	/**
	 * Called on every resume, so the views and listeners are recreated each time the activity
	 * comes back.
	 */
	private void showVideo() {
		setContentView(ResourceLookup.getResourceId(getApplicationContext()
				.getPackageName(), "layout", "video"));

		SurfaceView mSurfaceView = (SurfaceView) findViewById(ResourceLookup
				.getResourceId(getApplicationContext().getPackageName(), "id",
						"videosurface"));
		SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// The shared player must already exist here; after a pause, creating the surface
				// again restarts playback.
				VideoManager.getInstance().player.setDisplay(arg0);
				VideoManager.getInstance().player.start();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		int videoViewWidth = (int) (width * 0.9);
		int videoViewHeight = (int) (height * 0.9);

		// A 640 by 480 video in a 1728 by 972 box: 1728*480/640 = 1296 is not below 972, so the
		// width becomes 972*640/480 = 1296 and the left margin (1920-1296)/2 = 312.
		if (((float) videoViewWidth * videoHeight / videoWidth) < videoViewHeight) {
			videoViewHeight = (int) ((float) videoViewWidth * videoHeight / videoWidth);
		} else {
			videoViewWidth = (int) ((float) videoViewHeight * videoWidth / videoHeight);
		}

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				videoViewWidth, videoViewHeight);
		param.gravity = Gravity.TOP;
		param.leftMargin = (width - videoViewWidth) / 2;
		param.topMargin = (height - videoViewHeight) / 2;
		mSurfaceView.setLayoutParams(param);

		// Only remote videos take install taps.
		if (!localVideo) {
			mSurfaceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					install();
				}
			});
		}

		closeButton = findViewById(ResourceLookup.getResourceId(
				getApplicationContext().getPackageName(), "id", "closeBtn"));

		// Starting square size, set below before the first measure so the button has a width when
		// onPreDraw runs.
		param = new FrameLayout.LayoutParams(videoViewWidth / 8,
				videoViewWidth / 8);

		// Once the close button is measured, move it to the top-right corner of the video
		closeButton.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Removed first so the move runs once per layout build.
						closeButton.getViewTreeObserver()
								.removeOnPreDrawListener(this);

						Display display = getWindowManager()
								.getDefaultDisplay();
						int width = display.getWidth();
						int height = display.getHeight();

						int videoViewWidth = (int) (width * 0.9);
						int videoViewHeight = (int) (height * 0.9);

						FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
								videoViewWidth / 8, videoViewWidth / 8);

						if (((float) videoViewWidth * videoHeight / videoWidth) < videoViewHeight) {
							videoViewHeight = (int) ((float) videoViewWidth
									* videoHeight / videoWidth);
						} else {
							videoViewWidth = (int) ((float) videoViewHeight
									* videoWidth / videoHeight);
						}
						param.gravity = Gravity.TOP;
						// Right edge of the video minus the measured button width, with the top
						// aligned to the video's top.
						param.leftMargin = videoViewWidth
								+ (width - videoViewWidth) / 2 - closeButton.getWidth();
						param.topMargin = (height - videoViewHeight) / 2;

						closeButton.setLayoutParams(param);
						return true;
					}
				});

		closeButton.setLayoutParams(param);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

        View validateBtn = findViewById(ResourceLookup.getResourceId(getApplicationContext().getPackageName(), 
	            "id", "validateBtn"));
        
        validateBtn.setVisibility(View.GONE);
			
		View videoFrame = findViewById(ResourceLookup.getResourceId(
				getApplicationContext().getPackageName(), "id", "videoFrame"));
		if (videoFrame != null) {
			int popupAnim = ResourceLookup.getResourceId(getApplicationContext().getPackageName(), "anim", "popup");
			// The pop-up animation is skipped when the lookup returns 0.
			if (popupAnim != 0) {
				Animation a = AnimationUtils.loadAnimation(VideoActivity.this,popupAnim);
				videoFrame.setAnimation(a);				
			}
		}		
	}

	private void install() {
		// Once finishing, later taps return at once, so the player is not released twice.
		if (isFinishing())
			return;
		PromotionHelper.recordInstall(this, appName);
		finish();
		// finish only queues the close, so the player is stopped, released and cleared on this
		// call; the install path is wired only for remote videos.
		VideoManager.getInstance().player.stop();
		VideoManager.getInstance().player.release();
		VideoManager.getInstance().player = null;

		if (AdPlugin.listener != null) {
			AdPlugin.listener.onPushAdVideoClick();
			AdPlugin.listener.onPushAdVideoClickWithName(appName);
		}
	}

	private void close() {
		if (isFinishing())
			return;
		finish();
		// Local videos keep their player, paused at the start, for a later showing.
		if (!localVideo) {
			VideoManager.getInstance().player.stop();
			VideoManager.getInstance().player.release();
			VideoManager.getInstance().player = null;
		} else {
			VideoManager.getInstance().player.pause();
			VideoManager.getInstance().player.seekTo(0);
		}
		overridePendingTransition(
				0,
				ResourceLookup.getResourceId(getApplicationContext()
						.getPackageName(), "anim", "fade_out"));

		if (!localVideo) {
			if (AdPlugin.listener != null) {
				AdPlugin.listener.onPushAdVideoClose();
			}
		} else {
			if (AdPlugin.listener != null) {
				AdPlugin.listener.onLocalVideoClose();
			}
		}
	}

	/**
	 * Does the same as close, including the isFinishing guard and the local or remote split.
	 */
	@Override
	public void onBackPressed() {
		if (isFinishing())
			return;
		finish();
		if (!localVideo) {
			VideoManager.getInstance().player.stop();
			VideoManager.getInstance().player.release();
			VideoManager.getInstance().player = null;
		} else {
			VideoManager.getInstance().player.pause();
			VideoManager.getInstance().player.seekTo(0);
		}
		overridePendingTransition(
				0,
				ResourceLookup.getResourceId(getApplicationContext()
						.getPackageName(), "anim", "fade_out"));

		if (!localVideo) {
			if (AdPlugin.listener != null) {
				AdPlugin.listener.onPushAdVideoClose();
			}
		} else {
			if (AdPlugin.listener != null) {
				AdPlugin.listener.onLocalVideoClose();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		// Only the extras are read here; the layout is built in onResume.
		localVideo = getIntent().getBooleanExtra("LocalVideo", false);
		if (!localVideo) {
			appName = getIntent().getStringExtra("appname");
		}
		videoWidth = getIntent().getIntExtra("videowidth", 0);
		videoHeight = getIntent().getIntExtra("videoheight", 0);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The player may already have been cleared by install, close or back, hence the null
		// check.
		if (VideoManager.getInstance().player != null) {
			if (VideoManager.getInstance().player.isPlaying()) {
				VideoManager.getInstance().player.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showVideo();
	}
}
