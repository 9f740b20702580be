package com.zomato.ui.android.utils;

import com.zomato.ui.android.common.UiUtils;

/**
 * The same helpers as {@link UiUtils}, under the name the restaurant page imports.
 */
public class UiHelper extends UiUtils {
}
