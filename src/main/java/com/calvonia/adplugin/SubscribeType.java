/*
 * Gives each kind of event subscription a number from 0 to 65 and converts a raw integer back to
 * its constant. Every number from 1 to 65 belongs to exactly one constant, and 0 or any number
 * outside that range resolves to SUBSCRIBETYPE_not_Defined. The number passed to each constant and
 * the case label in fromValue are written separately, so changing or adding a constant means
 * editing both places.
 */
package com.calvonia.adplugin;

public enum SubscribeType {
	/**
	 * Holds value 0 and is also what fromValue returns for any number it does not recognise.
	 */
	SUBSCRIBETYPE_not_Defined(0),
	
	/**
	 * Price lookup and purchase id take 1 and 2, and audio start and finish take 3 and 4.
	 */
	SUBSCRIBETYPE_onGetProductPriceListener(1),
	SUBSCRIBETYPE_onPurchaseIDListener(2),
	SUBSCRIBETYPE_onStartAudioListener(3),
	SUBSCRIBETYPE_onFinishAudioListener(4),
	SUBSCRIBETYPE_onnativeTestFuncListener(5),
	SUBSCRIBETYPE_onShowAdListener(6),
	SUBSCRIBETYPE_onHideAdListener(7),
	SUBSCRIBETYPE_onPushAdCloseListener(8),
	SUBSCRIBETYPE_onPushAdStartListener(9),
	/**
	 * The reward outcome pair takes 10 for finished and 11 for not finished.
	 */
	SUBSCRIBETYPE_onFinishRewardListener(10),
	SUBSCRIBETYPE_onNotFinishRewardListener(11),
	SUBSCRIBETYPE_onPushAdClickListener(12),
	SUBSCRIBETYPE_onAppWallClickListener(13),
	SUBSCRIBETYPE_onAppWallCloseListener(14),
	SUBSCRIBETYPE_onAppWallExitApplicationListener(15),
	/**
	 * Declaration order differs from numeric order here: the video close constant holds 17 but is
	 * declared before video start, which holds 16. As a result ordinal() and values()[n] do not
	 * match the number, so convert with fromValue instead.
	 */
	SUBSCRIBETYPE_onPushAdVideoCloseListener(17),
	SUBSCRIBETYPE_onPushAdVideoStartListener(16),
	SUBSCRIBETYPE_onPushAdVideoClickListener(18),
	/**
	 * Numbers 19 to 22 cover push ad start and click again, as plain and video forms of the Name
	 * variants.
	 */
	SUBSCRIBETYPE_onPushAdStartNameListener(19),
	SUBSCRIBETYPE_onPushAdClickNameListener(20),
	SUBSCRIBETYPE_onPushAdVideoStartNameListener(21),
	SUBSCRIBETYPE_onPushAdVideoClickNameListener(22),
	/**
	 * From 23 onward, most outcomes come as a Success constant followed by its Failed constant one
	 * number higher, for example 23 and 24 for Facebook login. 29 sits between the Facebook pairs
	 * as a single value.
	 */
	SUBSCRIBETYPE_onFacebookLoginSuccessListener(23),
	SUBSCRIBETYPE_onFacebookLoginFailedListener(24),
	SUBSCRIBETYPE_onFacebookShareSuccessListener(25),
	SUBSCRIBETYPE_onFacebookShareFailedListener(26),
	SUBSCRIBETYPE_onFacebookInviteSuccessListener(27),
	SUBSCRIBETYPE_onFacebookInviteFailedListener(28),
	SUBSCRIBETYPE_onLocalVideoCloseListener(29),
	SUBSCRIBETYPE_onFacebookReqPublishPermissionSuccessListener(30),
	SUBSCRIBETYPE_onFacebookReqPublishPermissionFailedListener(31),
	SUBSCRIBETYPE_onFacebookSubmitScoreSuccessListener(32),
	SUBSCRIBETYPE_onFacebookSubmitScoreFailedListener(33),
	SUBSCRIBETYPE_onFacebookGetFriendsScoreSuccessListener(34),
	SUBSCRIBETYPE_onFacebookGetFriendsScoreFailedListener(35),
	/**
	 * The GS pairs run from 36 to 47, success then failure, six pairs in all.
	 */
	SUBSCRIBETYPE_onGSLoginSuccessListener(36),
	SUBSCRIBETYPE_onGSLoginFailedListener(37),
	SUBSCRIBETYPE_onGSSubmitScoreSuccessListener(38),
	SUBSCRIBETYPE_onGSSubmitScoreFailedListener(39),
	SUBSCRIBETYPE_onGSGetArroundMeScoreSuccessListener(40),
	SUBSCRIBETYPE_onGSGetArroundMeScoreFailedListener(41),
	SUBSCRIBETYPE_onGSChangeNameSuccessListener(42),
	SUBSCRIBETYPE_onGSChangeNameFailedListener(43),
	SUBSCRIBETYPE_onGSSubmitGameDataSuccessListener(44),
	SUBSCRIBETYPE_onGSSubmitGameDataFailedListener(45),
	SUBSCRIBETYPE_onGSGetGameDataSuccessListener(46),
	SUBSCRIBETYPE_onGSGetGameDataFailedListener(47),
	SUBSCRIBETYPE_onFacebookGetFriendsImageSuccessListener(48),
	SUBSCRIBETYPE_onFacebookGetFriendsImageFailedListener(49),
	SUBSCRIBETYPE_onClickAdListener(50),
	SUBSCRIBETYPE_onBackPressedListener(51),
	SUBSCRIBETYPE_onNetworkStateChangeddListener(52),
	
	/**
	 * This pair runs the other way round: 53 is the fetch failure and 54 the fetch success.
	 */
	SUBSCRIBETYPE_onFetchFailedAdListener(53),
	SUBSCRIBETYPE_onFetchSuccessAdListener(54),
	
	SUBSCRIBETYPE_onFirebaseGetScoresSuccessListener(55),
	SUBSCRIBETYPE_onFirebaseGetScoresFailedListener(56),
	
	SUBSCRIBETYPE_onFirebaseDownloadFileSuccessListener(57),
	SUBSCRIBETYPE_onFirebaseDownloadFileFailedListener(58),
	SUBSCRIBETYPE_onFirebaseGetMetaDataSuccessListener(59),
	SUBSCRIBETYPE_onFirebaseGetMetaDataFailedListener(60),
	/**
	 * 61, 62 and 65 stand alone with no Failed partner, while 63 and 64 form a success and failure
	 * pair.
	 */
	SUBSCRIBETYPE_onFirebaseIsNeedDownloadFileListener(61),
	
	SUBSCRIBETYPE_onFirebaseInfoboxIsNeedUpdateListener(62),
	SUBSCRIBETYPE_onFirebaseInfoboxGetUpdateSuccessListener(63),
	SUBSCRIBETYPE_onFirebaseInfoboxGetUpdateFailedListener(64),
	
	SUBSCRIBETYPE_onSelectAlbumSuccessListener(65),
	
	
	
	
	/**
	 * The constant list ends here; the highest number in use is 65.
	 */
	;
	
	/**
	 * Holds the number given to the constructor; fromValue does not read it and relies on its own
	 * case labels.
	 */
	private int value;
	private SubscribeType(int _value) { value = _value; }
	
	/**
	 * Maps a raw number to its constant through an explicit switch rather than by ordinal, so
	 * declaration order does not matter. For example, fromValue(17) gives the push ad video close
	 * constant and fromValue(16) gives video start. fromValue(0), fromValue(-1) and fromValue(66)
	 * all give SUBSCRIBETYPE_not_Defined, and the method never returns null or throws.
	 */
	public static SubscribeType fromValue (int value) {
		// Starting from the undefined constant means a number with no case still yields a usable
		// value.
		SubscribeType rtn = SUBSCRIBETYPE_not_Defined;
		switch(value) {
			// Each case assigns one constant and breaks, so no case falls through into the next.
			case 1: {
				rtn = SUBSCRIBETYPE_onGetProductPriceListener;
				break;
			}
			case 2: {
				rtn = SUBSCRIBETYPE_onPurchaseIDListener;
				break;
			}
			case 3: {
				rtn = SUBSCRIBETYPE_onStartAudioListener;
				break;
			}
			case 4: {
				rtn = SUBSCRIBETYPE_onFinishAudioListener;
				break;
			}
			case 5: {
				rtn = SUBSCRIBETYPE_onnativeTestFuncListener;
				break;
			}
			case 6 : {
				rtn = SUBSCRIBETYPE_onShowAdListener;
				break;
			}
			case 7 : {
				rtn = SUBSCRIBETYPE_onHideAdListener;
				break;
			}
			case 8 : {
				rtn = SUBSCRIBETYPE_onPushAdCloseListener;
				break;
			}
			case 9 : {
				rtn = SUBSCRIBETYPE_onPushAdStartListener;
				break;
			}
			case 10 : {
				rtn = SUBSCRIBETYPE_onFinishRewardListener;
				break;
			}
			case 11 : {
				rtn = SUBSCRIBETYPE_onNotFinishRewardListener;
				break;
			}
			case 12 : {
				rtn = SUBSCRIBETYPE_onPushAdClickListener;
				break;
			}
			case 13 : {
				rtn = SUBSCRIBETYPE_onAppWallClickListener;
				break;
			}
			case 14 : {
				rtn = SUBSCRIBETYPE_onAppWallCloseListener;
				break;
			}
			case 15 : {
				rtn = SUBSCRIBETYPE_onAppWallExitApplicationListener;
				break;
			}
			
			// The case labels stay in numeric order, so 16 maps to video start and 17 to video
			// close, even though the constants are declared the other way round.
			case 16: {
				rtn = SUBSCRIBETYPE_onPushAdVideoStartListener;
				break;
			}
			case 17: {
				rtn = SUBSCRIBETYPE_onPushAdVideoCloseListener;
				break;
			}
			case 18: {
				rtn = SUBSCRIBETYPE_onPushAdVideoClickListener;
				break;
			}
			case 19: {
				rtn = SUBSCRIBETYPE_onPushAdStartNameListener;
				break;
			}
			case 20: {
				rtn = SUBSCRIBETYPE_onPushAdClickNameListener;
				break;
			}
			case 21: {
				rtn = SUBSCRIBETYPE_onPushAdVideoStartNameListener;
				break;
			}
			case 22: {
				rtn = SUBSCRIBETYPE_onPushAdVideoClickNameListener;
				break;
			}
			case 23: {
				rtn = SUBSCRIBETYPE_onFacebookLoginSuccessListener;
				break;
			}
			case 24: {
				rtn = SUBSCRIBETYPE_onFacebookLoginFailedListener;
				break;
			}
			case 25: {
				rtn = SUBSCRIBETYPE_onFacebookShareSuccessListener;
				break;
			}
			case 26: {
				rtn = SUBSCRIBETYPE_onFacebookShareFailedListener;
				break;
			}
			case 27: {
				rtn = SUBSCRIBETYPE_onFacebookInviteSuccessListener;
				break;
			}
			case 28: {
				rtn = SUBSCRIBETYPE_onFacebookInviteFailedListener;
				break;
			}
			case 29: {
				rtn = SUBSCRIBETYPE_onLocalVideoCloseListener;
				break;
			}
			case 30: {
				rtn = SUBSCRIBETYPE_onFacebookReqPublishPermissionSuccessListener;
				break;
			}
			case 31: {
				rtn = SUBSCRIBETYPE_onFacebookReqPublishPermissionFailedListener;
				break;
			}
			case 32: {
				rtn = SUBSCRIBETYPE_onFacebookSubmitScoreSuccessListener;
				break;
			}
			case 33: {
				rtn = SUBSCRIBETYPE_onFacebookSubmitScoreFailedListener;
				break;
			}
			case 34: {
				rtn = SUBSCRIBETYPE_onFacebookGetFriendsScoreSuccessListener;
				break;
			}
			case 35: {
				rtn = SUBSCRIBETYPE_onFacebookGetFriendsScoreFailedListener;
				break;
			}
			case 36: {
				rtn = SUBSCRIBETYPE_onGSLoginSuccessListener;
				break;
			}
			case 37: {
				rtn = SUBSCRIBETYPE_onGSLoginFailedListener;
				break;
			}
			case 38: {
				rtn = SUBSCRIBETYPE_onGSSubmitScoreSuccessListener;
				break;
			}
			case 39: {
				rtn = SUBSCRIBETYPE_onGSSubmitScoreFailedListener;
				break;
			}
			case 40: {
				rtn = SUBSCRIBETYPE_onGSGetArroundMeScoreSuccessListener;
				break;
			}
			case 41: {
				rtn = SUBSCRIBETYPE_onGSGetArroundMeScoreFailedListener;
				break;
			}
			case 42: {
				rtn = SUBSCRIBETYPE_onGSChangeNameSuccessListener;
				break;
			}
			case 43: {
				rtn = SUBSCRIBETYPE_onGSChangeNameFailedListener;
				break;
			}
			case 44: {
				rtn = SUBSCRIBETYPE_onGSSubmitGameDataSuccessListener;
				break;
			}
			case 45: {
				rtn = SUBSCRIBETYPE_onGSSubmitGameDataFailedListener;
				break;
			}
			
			case 46: {
				rtn = SUBSCRIBETYPE_onGSGetGameDataSuccessListener;
				break;
			}
			case 47: {
				rtn = SUBSCRIBETYPE_onGSGetGameDataFailedListener;
				break;
			}
			case 48: {
				rtn = SUBSCRIBETYPE_onFacebookGetFriendsImageSuccessListener;
				break;
			}
			case 49: {
				rtn = SUBSCRIBETYPE_onFacebookGetFriendsImageFailedListener;
				break;
			}
			case 50: {
				rtn = SUBSCRIBETYPE_onClickAdListener;
				break;
			}
			case 51: {
				rtn = SUBSCRIBETYPE_onBackPressedListener;
				break;
			}
			case 52: {
				rtn = SUBSCRIBETYPE_onNetworkStateChangeddListener;
				break;
			}
			case 53: {
				rtn = SUBSCRIBETYPE_onFetchFailedAdListener;
				break;
			}
			case 54: {
				rtn = SUBSCRIBETYPE_onFetchSuccessAdListener;
				break;
			}
			
			case 55: {
				rtn = SUBSCRIBETYPE_onFirebaseGetScoresSuccessListener;
				break;
			}
			case 56: {
				rtn = SUBSCRIBETYPE_onFirebaseGetScoresFailedListener;
				break;
			}
			
			case 57: {
				rtn = SUBSCRIBETYPE_onFirebaseDownloadFileSuccessListener;
				break;
			}
			case 58: {
				rtn = SUBSCRIBETYPE_onFirebaseDownloadFileFailedListener;
				break;
			}
			case 59: {
				rtn = SUBSCRIBETYPE_onFirebaseGetMetaDataSuccessListener;
				break;
			}
			case 60: {
				rtn = SUBSCRIBETYPE_onFirebaseGetMetaDataFailedListener;
				break;
			}
			case 61: {
				rtn = SUBSCRIBETYPE_onFirebaseIsNeedDownloadFileListener;
				break;
			}
			
			case 62: {
				rtn = SUBSCRIBETYPE_onFirebaseInfoboxIsNeedUpdateListener;
				break;
			}
			
			case 63: {
				rtn = SUBSCRIBETYPE_onFirebaseInfoboxGetUpdateSuccessListener;
				break;
			}
			case 64: {
				rtn = SUBSCRIBETYPE_onFirebaseInfoboxGetUpdateFailedListener;
				break;
			}	
			
			// 65 is the highest number recognised; a constant added after it needs its own case
			// here, or fromValue will return not_Defined for it.
			case 65: {
				rtn = SUBSCRIBETYPE_onSelectAlbumSuccessListener;
				break;
			}
			
			
			// Reached for 0, for negative numbers and for anything above 65.
			default: {
				rtn = SUBSCRIBETYPE_not_Defined;
				break;
			}
		}
		return rtn;
	}
}
