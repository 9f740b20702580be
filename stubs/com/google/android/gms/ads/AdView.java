/*
 * Stand-in for the Mobile Ads banner view (not served by Maven Central): a plain, empty view;
 * no ad is ever fetched, so loadAd leaves it blank.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Never requests an ad, while the Mobile Ads view fetches and shows one for this unit.
        Log.i("Ads", "no ad for unit " + adUnitId);
    }
}
