/*
 * Queued with View.post from onActivityCreated; when run, it fills the shared Rect with the
 * window's visible display frame and stores its top edge in statusBarTop.
 */
package com.application.zomato.upload.photos;

import android.graphics.Rect;

class WindowTopUpdater implements Runnable {
    final PhotoCaptureFragment fragment;
    final Rect windowRect;

    WindowTopUpdater(PhotoCaptureFragment fragment, Rect windowRect) {
        this.fragment = fragment;
        this.windowRect = windowRect;
    }

    public void run() {
        fragment.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        fragment.statusBarTop = windowRect.top;
    }
}
