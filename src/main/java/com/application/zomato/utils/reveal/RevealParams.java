/*
 * Immutable description of one reveal: centre coordinates, start and end radius, and a weak
 * reference to the revealing view. getView returns null once that view has been garbage-collected.
 */
package com.application.zomato.utils.reveal;

import android.view.View;

import java.lang.ref.WeakReference;

public class RevealParams {
    public final int cx;
    public final int cy;
    public final float endRadius;
    public final float startRadius;
    public final WeakReference<View> viewRef;

    public RevealParams(int cx, int cy, float startRadius, float endRadius, WeakReference<View> weakReference) {
        this.cx = cx;
        this.cy = cy;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.viewRef = weakReference;
    }

    public View getView() {
        return this.viewRef.get();
    }
}
