/*
 * Adapts BundleListener to SocialResponseListener: every bundle received is handed unchanged to
 * the listener given at construction, which is called directly, so it must not be null.
 */
package com.application.zomato.social;

import android.os.Bundle;

import com.application.zomato.app.location.BundleListener;

/**
 * Passes the result of a social account connection (as CheckinShareTask reports it) on to a
 * screen's SocialResponseListener.
 */
public class SocialHelper implements BundleListener {

    private final SocialResponseListener listener;

    public SocialHelper(SocialResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBundleValue(Bundle bundle) {
        listener.onSocialResponse(bundle);
    }
}
