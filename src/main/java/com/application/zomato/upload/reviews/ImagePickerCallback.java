/*
 * Callbacks for back clicks, action clicks and Intent results, which the host implements.
 */
package com.application.zomato.upload.reviews;

import android.content.Intent;

public interface ImagePickerCallback {

    void onBackClicked();

    void onActionClicked();

    void onIntentResult(Intent data);

}
