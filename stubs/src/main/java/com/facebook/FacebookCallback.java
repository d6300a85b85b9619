// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

/** Callback of a login, share or invite: onSuccess(result) succeeded, onCancel() cancelled, onError(FacebookException) failed. */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
