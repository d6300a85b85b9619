package com.mintegral.msdk.offerwall.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Offer wall screen for the unit id given as the "unit_id" extra; shows a loading indicator until
 * hideLoading.
 */
public class MTGOfferWallActivity extends Activity {
    public String mUnitid;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent has no "unit_id" extra; nothing here checks for that.
        mUnitid = getIntent().getStringExtra("unit_id");
        loadingView = new ProgressBar(this);
        setContentView(loadingView);
    }

    /**
     * Only hides the indicator; it stays the content view, and calling this again does no harm.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
