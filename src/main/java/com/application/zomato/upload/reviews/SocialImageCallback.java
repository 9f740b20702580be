/*
 * Picker callback for the social image screen. The action button just finishes it, a picker result
 * is handed back before finishing, and back starts the connect activity with request code 1301.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.content.Intent;

import com.application.zomato.activities.InstagramConnectActivity;

class SocialImageCallback implements ImagePickerCallback {
    final SelectSocialImageActivity activity;

    SocialImageCallback(SelectSocialImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClicked() {
        this.activity.finish();
    }

    @Override
    public void onIntentResult(Intent intent) {
        // Passes the picked images back with RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void onBackClicked() {
        // Back does not finish this activity; it stays under the connect screen.
        this.activity.startActivityForResult(new Intent(this.activity, InstagramConnectActivity.class), 1301);
    }
}
