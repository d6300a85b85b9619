/*
 * Holds one MediaPlayer, plus the Activity, app name and size that VideoActivity is launched with.
 * A remote video prepared through prepareUrlVideo reports readiness by setting state to 2, which
 * PromotionManager checks to launch a video in place of a promotion. Asset videos report readiness
 * through the prepared flag instead. Each prepare call releases any previous player, then builds a
 * looping one and prepares it asynchronously.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.calvonia.promotion.VideoActivity;

import java.io.IOException;

public class VideoManager {
	private static VideoManager instance = null;
	public static VideoManager getInstance(){
		if(instance == null){
			instance = new VideoManager();
		}
		return instance;
	}
	Activity activity = null;
	private String appName = null;
	private int width, height;
	/**
	 * Shared with PromotionManager: 1 means a promotion took the slot, 2 means a URL video is
	 * prepared, and 3 means a promotion view finished loading.
	 */
	public int state = 0;
	public MediaPlayer player = null;
	/**
	 * Set only by the asset prepare callbacks, and reset to false at the start of each asset
	 * prepare but not by prepareUrlVideo.
	 */
	public boolean prepared = false;

	/**
	 * Errors from setDataSource are only printed, and the method goes on to prepare the player
	 * anyway.
	 */
	public void prepareUrlVideo(Activity activity,String appName, String urlPath, int width, int height){
		this.activity = activity;
		this.appName = appName;
		this.width = width;
		this.height = height;
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(true);
		try {
			player.setDataSource(urlPath);
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			public void onPrepared(MediaPlayer arg0) {
				// State stays at 1 when a promotion has already shown. Otherwise it becomes 2,
				// replacing 0 or 3.
				if(1 != state){
					state = 2;
				}
			}});
		player.prepareAsync();
	}
	
	@SuppressWarnings("deprecation")
	public void launchVideo(){
		Intent launchVideo = new Intent(activity.getApplicationContext(), VideoActivity.class);
		launchVideo.putExtra("LocalVideo", false);
		launchVideo.putExtra("appname", appName);
		launchVideo.putExtra("videowidth", width);
		launchVideo.putExtra("videoheight", height);
		activity.startActivity(launchVideo);
		if(AdPlugin.listener != null){
			AdPlugin.listener.onPushAdVideoStart();
			AdPlugin.listener.onPushAdVideoStartWithName(appName);
		}
	}
	
	public void prepareAssetVideo(Activity activity, String fileName, int width, int height){
		this.activity = activity;
		this.width = width;
		this.height = height;
		if (player != null)
			player.release();
		player = new MediaPlayer();
		prepared = false;
		player.setLooping(true);
		try {
			// The asset descriptor is closed once the player has been given its range.
			AssetFileDescriptor fd = this.activity.getAssets().openFd(fileName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException the method returns before preparing, so prepared stays false for
			// this player.
			return;
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			public void onPrepared(MediaPlayer arg0) {
				prepared = true;
			}});
		player.prepareAsync();
	}
	
	/**
	 * Same as prepareAssetVideo, except it also records appName, which showVideo later sends.
	 */
	public void prepareNamedAssetVideo(Activity activity, String appName, String fileName, int width, int height){
		this.activity = activity;
		this.appName = appName;
		this.width = width;
		this.height = height;
		if (player != null)
			player.release();
		player = new MediaPlayer();
		prepared = false;
		player.setLooping(true);
		try {
			AssetFileDescriptor fd = this.activity.getAssets().openFd(fileName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			public void onPrepared(MediaPlayer arg0) {
				prepared = true;
			}});
		player.prepareAsync();
	}
	/**
	 * Launches only when prepared, marks the video as local, sends no app name and does not notify
	 * the listener.
	 */
	public void showLocalVideo(){
		if(prepared){
			Intent launchVideo = new Intent(activity.getApplicationContext(), VideoActivity.class);
			launchVideo.putExtra("LocalVideo", true);
			launchVideo.putExtra("videowidth", width);
			launchVideo.putExtra("videoheight", height);
			activity.startActivity(launchVideo);
		}
	}
	@SuppressWarnings("deprecation")
	public void showVideo(){
		if(prepared){
			Intent launchVideo = new Intent(activity.getApplicationContext(), VideoActivity.class);
			launchVideo.putExtra("LocalVideo", false);
			launchVideo.putExtra("appname", appName);
			launchVideo.putExtra("videowidth", width);
			launchVideo.putExtra("videoheight", height);
			activity.startActivity(launchVideo);
			if(AdPlugin.listener != null){
				AdPlugin.listener.onPushAdVideoStart();
				AdPlugin.listener.onPushAdVideoStartWithName(appName);
			}
		}
	}
}
