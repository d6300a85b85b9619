/*
 * Keeps the campaigns parsed from a feed and mirrors each one's display bookkeeping into a private
 * SharedPreferences file named after the host package plus ".promotion". Every key is built as
 * namespace, dash, campaign id, dash, field, so campaign "abc" keeps its count under
 * "default-abc-displayCount". syncPreferences acts only on campaigns already added: it loads each
 * stored count into memory and writes the id, package and limit. incrementDisplayCount and
 * resetDisplayCounts then change the count in memory and in storage together.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Vector;

public class CampaignList {
	public static boolean enabled = false;
	
	/**
	 * Returns the list's own vector, so anything the caller adds or removes is seen by the later
	 * sync, increment and reset calls.
	 */
	public Vector<Campaign> getCampaigns() {
		return campaigns;
	}

	Vector<Campaign> campaigns = new Vector<Campaign>();
	
	/**
	 * Prefix of every preference key; two lists with the same namespace and a campaign with the
	 * same id share one stored count.
	 */
	String namespace = "default";

	/**
	 * Inner, non-static class, so each instance needs an enclosing list and is created as list.new
	 * Campaign(); unset numbers stay 0 and unset strings stay null, so a missing id gives keys
	 * such as "default-null-displayCount".
	 */
	public class Campaign {
		private String id;

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getSaveFlag() {
			return saveFlag;
		}

		public void setSaveFlag(int saveFlag) {
			this.saveFlag = saveFlag;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public int getRotation() {
			return rotation;
		}

		public void setRotation(int rotation) {
			this.rotation = rotation;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		private String packageName;
		private String imageUrl;
		private String videoUrl;
		private int videoWidth;
		private int videoHeight;
		private int videoOpen;
		private int displayLimit;
		private int displayCount;
		private int rotation;
		private int version;

		public String getId() {
			return id;
		}

		public void setVideoWidth(int videoWidth) {
			this.videoWidth = videoWidth;
		}

		private int saveFlag;

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setVideoHeight(int videoHeight) {
			this.videoHeight = videoHeight;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setVideoOpen(int videoOpen) {
			this.videoOpen = videoOpen;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setDisplayLimit(int displayLimit) {
			this.displayLimit = displayLimit;
		}

		public int getVideoWidth() {
			return videoWidth;
		}

		public void setDisplayCount(int displayCount) {
			this.displayCount = displayCount;
		}

		public int getVideoHeight() {
			return videoHeight;
		}

		public int getVideoOpen() {
			return videoOpen;
		}

		public int getDisplayLimit() {
			return displayLimit;
		}

		public int getDisplayCount() {
			return displayCount;
		}		
	}
	
	/**
	 * The stored count replaces the in-memory one, and is 0 when none is stored. The count itself
	 * is not written here, so earlier counts survive a reload. All puts go through one editor and
	 * one commit at the end.
	 */
	public void syncPreferences(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ".promotion", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
			
		for (Campaign campaign:campaigns) {
			int count = prefs.getInt(namespace + "-" + campaign.getId() + "-displayCount", 0);
			campaign.setDisplayCount(count);
			
			editor.putString(namespace + "-" + campaign.getId() + "-id", campaign.getId());
			editor.putString(namespace + "-" + campaign.getId() + "-package", campaign.getPackageName());
			editor.putInt(namespace + "-" + campaign.getId() + "-displayLimit", campaign.getDisplayLimit());				
		}
		
		editor.commit();		
	}
	
	public void incrementDisplayCount(Activity activity, Campaign campaign) {
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ".promotion", Activity.MODE_PRIVATE);

		// Counts up from the in-memory value, so a count of 3 loaded by syncPreferences is stored
		// as 4.
		campaign.setDisplayCount(campaign.getDisplayCount() + 1);
	
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(namespace + "-" + campaign.getId() + "-displayCount", campaign.getDisplayCount());
		editor.commit();
	}
	
	public void add(Campaign campaign) {
		campaigns.add(campaign);
	}
	
	/**
	 * Each campaign gets its own editor and synchronous commit; an empty list writes nothing.
	 */
	public void resetDisplayCounts(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ".promotion", Activity.MODE_PRIVATE);
		
		for (Campaign campaign: campaigns) {
			campaign.setDisplayCount(0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(namespace + "-" + campaign.getId() + "-displayCount", 0);
			editor.commit();
		}
	}	
	
}
