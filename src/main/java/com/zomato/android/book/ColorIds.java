/*
 * Copies each colour id from the generated R into a constant of the same name, so booking code can
 * refer to ColorIds instead of R.
 */
package com.zomato.android.book;

/**
 * Colour resource ids the booking screens use, taken from the app's generated R.
 */
public final class ColorIds {
    /**
     * Each field holds a resource id, not a colour value, so it must be resolved through resources
     * before use.
     */
    public static final int book_primary_color = R.color.book_primary_color;
    public static final int color_darkest_grey = R.color.color_darkest_grey;
    public static final int color_disabled_grey = R.color.color_disabled_grey;
    public static final int color_green = R.color.color_green;
    public static final int color_red = R.color.color_red;
    public static final int color_separator_background_grey = R.color.color_separator_background_grey;
    public static final int color_text_grey = R.color.color_text_grey;
    public static final int color_textview_bodytext = R.color.color_textview_bodytext;
    public static final int color_textview_microtext = R.color.color_textview_microtext;
    public static final int color_white = R.color.color_white;
    public static final int color_white_with_alpha = R.color.color_white_with_alpha;
    public static final int result_heading_color = R.color.result_heading_color;
}
