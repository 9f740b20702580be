/*
 * Only marks needsRefresh; the restore itself happens later, in the gallery.
 */
package com.application.zomato.gallery;

import com.zomato.listeners.SimpleCallback;

/**
 * Registered while the gallery lives: when the app is told the connection is back and photos
 * were kept aside while offline, they are restored on the next resume.
 */
class RefreshCallback implements SimpleCallback {
    final ZGallery gallery;

    RefreshCallback(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onAction() {
        // Nothing is marked when no photos were set aside, so a reconnect without saved photos
        // triggers no refresh.
        if (gallery.savedPhotos != null) {
            gallery.needsRefresh = true;
        }
    }
}
