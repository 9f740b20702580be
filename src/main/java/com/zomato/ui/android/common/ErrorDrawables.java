/*
 * Publishes drawable ids for error screens, read from DrawableIds when the class first loads.
 */
package com.zomato.ui.android.common;

import com.zomato.ui.android.DrawableIds;

public class ErrorDrawables {

    public static int NO_INTERNET = DrawableIds.no_internet;
    public static int NO_CONTENT = DrawableIds.no_content;
    public static int NO_FAVORITE_ORDERS = DrawableIds.no_favorite_order;

}
