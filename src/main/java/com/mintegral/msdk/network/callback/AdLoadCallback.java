/*
 * Callbacks for one ad load: start, failure, or success with the loaded campaigns.
 */
package com.mintegral.msdk.network.callback;

import com.mintegral.msdk.base.entity.Campaign;

import java.util.List;

public interface AdLoadCallback {

	public void onStart();
	
	public void onFailure();
	
	public void onSuccess(List<Campaign> campaigns);	
}
