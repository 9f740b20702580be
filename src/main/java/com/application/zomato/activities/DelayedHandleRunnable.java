/*
 * Dismisses the result dialog first, then returns the vanity URL fixed at construction to the
 * caller under the "vanity_url" extra with RESULT_OK, and finishes the activity.
 */
package com.application.zomato.activities;

import android.content.Intent;

class DelayedHandleRunnable implements Runnable {

    final SetVanityUrlActivity activity;
    final String vanityUrl;

    DelayedHandleRunnable(SetVanityUrlActivity activity, String vanityUrl) {
        this.activity = activity;
        this.vanityUrl = vanityUrl;
    }

    @Override
    public void run() {
        activity.resultDialog.dismiss();
        final Intent test_ret_intent = new Intent();
        test_ret_intent.putExtra("vanity_url", vanityUrl);
        activity.setResult(android.app.Activity.RESULT_OK, test_ret_intent);
        activity.finish();
    }
}
