/*
 * Runnable that ImageLoadTask3 posts after showing a freshly downloaded image; when it runs, it
 * hides that view's call button.
 */
package com.application.zomato.gallery;

class ImageCallButtonHider implements Runnable {
    final ZMenuImageView imageView;
    final ImageLoadTask3 task;

    ImageCallButtonHider(final ImageLoadTask3 task, final ZMenuImageView imageView) {
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setCallButtonShown(false);
    }
}
