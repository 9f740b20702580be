/*
 * Reports a view's pop animation start, end and settle, with a tag.
 */
package com.zomato.ui.android.animation;

import android.view.View;

public interface PopAnimationCallback {

    void onPopStart(View view, int tag);

    void onPopEnd(View view, int tag);

    void onPopSettled(View view, int tag);
}
