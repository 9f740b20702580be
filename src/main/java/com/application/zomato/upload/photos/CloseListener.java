/*
 * Close button handler: it reports a false result through the fragment's callback, which is sent
 * only while the fragment is attached.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    CloseListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notifyCallback(false);
    }
}
