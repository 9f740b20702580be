/*
 * Callback that sets the details screen's needsReload flag when its action fires.
 */
package com.application.zomato.upload;

import com.zomato.listeners.SimpleCallback;

class LoadCompleteCallback implements SimpleCallback {
    final CheckinDetails details;

    LoadCompleteCallback(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onAction() {
        details.needsReload = true;
    }
}
