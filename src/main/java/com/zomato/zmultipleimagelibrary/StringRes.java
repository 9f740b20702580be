/*
 * Re-exports the app's string ids that the image picker needs as constants of the picker's
 * package. Its code can then refer to StringRes instead of the app's R class. Each value is the
 * same id as the matching R field, so getString on either gives the same text.
 */
package com.zomato.zmultipleimagelibrary;

import com.application.zomato.R;

/**
 * String resource ids used by the multiple image library, taken from the app's resource table.
 */
public final class StringRes {
    public static final int album_view = R.string.album_view;
    public static final int all_photos = R.string.all_photos;
    public static final int choose_a_photo = R.string.choose_a_photo;
    public static final int emptycases_no_photos = R.string.emptycases_no_photos;
    public static final int limit_exceeded = R.string.limit_exceeded;
    public static final int permission_denied = R.string.permission_denied;
    public static final int selected = R.string.selected;
    public static final int selectedphoto_total = R.string.selectedphoto_total;
    public static final int tap_to_select_images = R.string.tap_to_select_images;
}
