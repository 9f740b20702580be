/*
 * Rebinds the current pager page; it does nothing when the gallery has no viewPager yet.
 */
package com.application.zomato.gallery;

/**
 * Binds the photo on show again (caption, actions and overlay) when run.
 */
class BackgroundRunnable implements Runnable {
    final ZGallery gallery;

    BackgroundRunnable(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        if (gallery.viewPager != null) {
            gallery.bindPhotoAt(gallery.viewPager.getCurrentItem());
        }
    }
}
