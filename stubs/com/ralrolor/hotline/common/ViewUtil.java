/*
 * Stand-in for the Hotline chat SDK's view helpers (not served by Maven Central).
 */
package com.ralrolor.hotline.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrolor.hotline.util.ThemeUtil;

public class ViewUtil {

    /** Keeps a gap on each side of a row, leaving its top and bottom padding. */
    public static void setHorizontalSpacing(View view, int left, int right) {
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    /** Applies the text appearance the theme names under the attribute, if it names one. */
    public static void applyTextAppearance(Context context, TextView view, int attr) {
        int style = ThemeUtil.resolveResourceId(context, attr, false);
        if (style > 0) {
            view.setTextAppearance(context, style);
        }
    }
}
