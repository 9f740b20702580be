/*
 * Supplies a rectangular outline from the view's top-left corner using the width and height fixed
 * at construction, so the outline ignores the view's actual size.
 */
package com.zomato.ui.android.common;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RectOutlineProvider extends ViewOutlineProvider {

    int width, height;

    public RectOutlineProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRect(0, 0, width, height);
    }
}
