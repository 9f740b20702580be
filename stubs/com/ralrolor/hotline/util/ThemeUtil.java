/*
 * Stand-in for the Hotline chat SDK's theme helpers (not served by Maven Central).
 */
package com.ralrolor.hotline.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {

    /** The resource the theme names under the attribute, or 0 when it names none. */
    public static int resolveResourceId(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    public static int resolveBackgroundResource(Context context, int attr) {
        return resolveResourceId(context, attr, true);
    }
}
