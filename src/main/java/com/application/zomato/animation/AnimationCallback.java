/*
 * Interface for callbacks fired when a view's scale animation starts, ends and settles.
 */
package com.application.zomato.animation;

import android.view.View;

public interface AnimationCallback
{
    void onScaleStart(View v, int mode);
    void onScaleEnd(View v, int mode);
    void onScaleSettled(View v, int mode);
}
