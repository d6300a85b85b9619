// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.RequestParameters.NativeAdAsset;

/** Draws a NativeAd with the binder's layout: the requested texts, and solid placeholder images. */
public abstract class MoPubAdRenderer {
	private final int layoutId, titleId, textId, callToActionId, iconImageId, mainImageId, privacyId;

	MoPubAdRenderer(ViewBinder b) {
		this(b.layoutId, b.titleId, b.textId, b.callToActionId, b.iconImageId, b.mainImageId, b.privacyInformationIconImageId);
	}

	MoPubAdRenderer(MediaViewBinder b) {
		this(b.layoutId, b.titleId, b.textId, b.callToActionId, b.iconImageId, b.mediaLayoutId, b.privacyInformationIconImageId);
	}

	private MoPubAdRenderer(int layoutId, int titleId, int textId, int callToActionId, int iconImageId, int mainImageId, int privacyId) {
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.textId = textId;
		this.callToActionId = callToActionId;
		this.iconImageId = iconImageId;
		this.mainImageId = mainImageId;
		this.privacyId = privacyId;
	}

	View render(Context context, ViewGroup parent, NativeAd ad) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		if (ad.assets.contains(NativeAdAsset.TITLE)) setText(view, titleId, ad.title);
		if (ad.assets.contains(NativeAdAsset.TEXT)) setText(view, textId, ad.text);
		// The call-to-action text is fixed here, whereas MoPub's renderers show the text carried
		// by the loaded ad.
		if (ad.assets.contains(NativeAdAsset.CALL_TO_ACTION_TEXT)) setText(view, callToActionId, "Learn more");
		if (ad.assets.contains(NativeAdAsset.ICON_IMAGE)) paint(view, iconImageId, Color.rgb(230, 120, 0), 48, 48);
		if (ad.assets.contains(NativeAdAsset.MAIN_IMAGE)) paint(view, mainImageId, Color.rgb(0, 120, 200), 320, 168);
		paint(view, privacyId, Color.GRAY, 16, 16);
		return view;
	}

	private static void setText(View root, int id, String text) {
		View v = root.findViewById(id);
		if (v instanceof TextView) ((TextView) v).setText(text);
	}

	private static void paint(View root, int id, int color, int widthDp, int heightDp) {
		View v = root.findViewById(id);
		if (v == null) return;
		float density = v.getResources().getDisplayMetrics().density;
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setSize((int) (widthDp * density), (int) (heightDp * density));
		if (v instanceof ImageView) ((ImageView) v).setImageDrawable(shape);
		else v.setBackground(shape);
	}
}
