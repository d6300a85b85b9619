// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public class ViewBinder {
	final int layoutId;
	int titleId;
	int textId;
	int mainImageId;
	int iconImageId;
	int callToActionId;
	int privacyInformationIconImageId;

	private ViewBinder(int layoutId) {
		this.layoutId = layoutId;
	}

	public static final class Builder {
		private final ViewBinder binder;

		public Builder(int layoutId) {
			binder = new ViewBinder(layoutId);
		}

		public Builder titleId(int id) {
			binder.titleId = id;
			return this;
		}

		public Builder textId(int id) {
			binder.textId = id;
			return this;
		}

		public Builder mainImageId(int id) {
			binder.mainImageId = id;
			return this;
		}

		public Builder iconImageId(int id) {
			binder.iconImageId = id;
			return this;
		}

		public Builder callToActionId(int id) {
			binder.callToActionId = id;
			return this;
		}

		public Builder privacyInformationIconImageId(int id) {
			binder.privacyInformationIconImageId = id;
			return this;
		}

		/**
		 * build hands out the builder's own binder, so later setter calls still change it; MoPub's
		 * build makes a new ViewBinder.
		 */
		public ViewBinder build() {
			return binder;
		}
	}
}
