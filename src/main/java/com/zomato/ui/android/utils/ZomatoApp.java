/*
 * Inherits UiUtils' static helpers and adds one that gives a TextView a busy look by replacing its
 * color and text. Nothing here restores them.
 */
package com.zomato.ui.android.utils;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zomato.ui.android.common.UiUtils;

/**
 * {@link UiUtils} under the name the gallery's comment list calls, with its busy-state helper.
 */
public class ZomatoApp extends UiUtils {

    /**
     * Marks a text button as busy while its request runs: it shows an ellipsis in the given color
     * until the caller sets its text again.
     */
    public static void showProgressBar(TextView textView, int colorRes) {
        // The color id is resolved against the view's own context, so the view's theme applies.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
        textView.setText("\u2026");
    }
}
