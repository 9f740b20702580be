/*
 * Runnable that PhotoPagerAdapter posts on a delay; when it runs, it hides the call button on a
 * menu image that was shown from the cache.
 */
package com.application.zomato.gallery;

class CallButtonHider implements Runnable {
    final ZMenuImageView imageView;
    final PhotoPagerAdapter adapter;

    CallButtonHider(final PhotoPagerAdapter adapter, final ZMenuImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setCallButtonShown(false);
    }
}
