/*
 * Holds a flat table of public static final int fields keyed by name, with no methods, no mutable
 * state and no call order. Each initializer is a literal, so every field is a compile-time
 * constant that javac copies into the classes reading it, and a changed value reaches them only
 * when they are recompiled. Fields follow alphabetical name order, and their values form two runs,
 * below 2131493128 and from 2131493128 up, each rising in that order but interleaved with the
 * other. No value appears twice, so a value maps back to exactly one name.
 */
package com.zomato.ui.android;

/**
 * Declared final so nothing can extend it; with no constructor written, Java still adds a public
 * no-arg one, but an instance holds nothing since every member is static.
 */
public final class ColorResources {

    /**
     * The first abc_ entries show the interleaving: these three take 2131493128 to 2131493130 from
     * the upper run, the next one drops to 2131492865 in the lower run, and the list then climbs
     * back to 2131493131, so a field's position says nothing about how large its value is.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131493128;
    public static final int abc_background_cache_hint_selector_material_light = 2131493129;
    public static final int abc_color_highlight_material = 2131493130;
    public static final int abc_input_method_navigation_guard = 2131492865;
    public static final int abc_primary_text_disable_only_material_dark = 2131493131;
    public static final int abc_primary_text_disable_only_material_light = 2131493132;
    public static final int abc_primary_text_material_dark = 2131493133;
    public static final int abc_primary_text_material_light = 2131493134;
    /**
     * abc_search_url_text is 2131493135, far from its _normal, _pressed and _selected siblings at
     * 2131492866 to 2131492868, so code must use each name and never step from one of these values
     * to another.
     */
    public static final int abc_search_url_text = 2131493135;
    public static final int abc_search_url_text_normal = 2131492866;
    public static final int abc_search_url_text_pressed = 2131492867;
    public static final int abc_search_url_text_selected = 2131492868;
    public static final int abc_secondary_text_material_dark = 2131493136;
    public static final int abc_secondary_text_material_light = 2131493137;
    /**
     * Many _dark/_light pairs differ by one, as accent_material_dark 2131492870 and
     * accent_material_light 2131492871 do, but the sign-in groups further down break that spacing,
     * so deriving a light value from a dark one by arithmetic would reach the wrong entry.
     */
    public static final int accent_material_dark = 2131492870;
    public static final int accent_material_light = 2131492871;
    public static final int background_floating_material_dark = 2131492873;
    public static final int background_floating_material_light = 2131492874;
    public static final int background_material_dark = 2131492875;
    public static final int background_material_light = 2131492876;
    public static final int bright_foreground_disabled_material_dark = 2131492879;
    public static final int bright_foreground_disabled_material_light = 2131492880;
    public static final int bright_foreground_inverse_material_dark = 2131492881;
    public static final int bright_foreground_inverse_material_light = 2131492882;
    public static final int bright_foreground_material_dark = 2131492883;
    public static final int bright_foreground_material_light = 2131492884;
    public static final int button_material_dark = 2131492885;
    public static final int button_material_light = 2131492886;
    public static final int cardview_dark_background = 2131492887;
    public static final int cardview_light_background = 2131492888;
    public static final int cardview_shadow_end_color = 2131492889;
    public static final int cardview_shadow_start_color = 2131492890;
    /**
     * The color_ entries hold lower-run values from 2131492891 to 2131492974, with single steps
     * across series such as color_textview_actionbartext at 2131492946 up to
     * color_textview_weekbadge at 2131492958.
     */
    public static final int color_absolute_black = 2131492891;
    public static final int color_accent = 2131492892;
    public static final int color_background = 2131492894;
    public static final int color_black = 2131492895;
    public static final int color_black_trans_eighty = 2131492896;
    public static final int color_black_trans_fifty = 2131492897;
    public static final int color_black_trans_ninety = 2131492898;
    public static final int color_black_trans_ten = 2131492899;
    public static final int color_black_trans_twenty = 2131492900;
    public static final int color_black_with_alpha = 2131492901;
    public static final int color_button = 2131492903;
    public static final int color_button_dark = 2131492904;
    public static final int color_darkest_grey = 2131492906;
    public static final int color_disabled_grey = 2131492907;
    public static final int color_edittext_error = 2131492908;
    public static final int color_edittext_hint = 2131492909;
    public static final int color_edittext_stroke = 2131492910;
    public static final int color_edittext_text = 2131492911;
    public static final int color_gold_bar = 2131492912;
    public static final int color_green = 2131492913;
    public static final int color_green_dull = 2131492914;
    public static final int color_green_feedback = 2131492915;
    public static final int color_iconfont_foreground = 2131492916;
    public static final int color_iconfont_red = 2131492917;
    public static final int color_iconfont_rounded_background = 2131492918;
    public static final int color_iconfont_rounded_foreground = 2131492919;
    public static final int color_iconfont_unset = 2131492920;
    public static final int color_light_gold = 2131492921;
    public static final int color_light_green = 2131492922;
    public static final int color_light_grey = 2131492923;
    public static final int color_light_grey_for_tabs = 2131492924;
    public static final int color_light_grey_with_alpha = 2131492925;
    public static final int color_light_orange = 2131492926;
    public static final int color_logo_bg = 2131492927;
    public static final int color_new_gold = 2131492928;
    public static final int color_orange = 2131492929;
    /**
     * As constant expressions these fields can be case labels in an int switch, and because no two
     * share a value, any mix of them in one switch compiles without a duplicate-label error.
     */
    public static final int color_primary = 2131492930;
    public static final int color_primary_dark = 2131492931;
    public static final int color_primary_trans = 2131492932;
    public static final int color_red = 2131492933;
    public static final int color_red_dark = 2131492934;
    public static final int color_section_header_divider = 2131492935;
    public static final int color_separator_background_black = 2131492936;
    public static final int color_separator_background_dark = 2131492937;
    public static final int color_separator_background_grey = 2131492938;
    public static final int color_separator_background_light = 2131492939;
    public static final int color_separator_background_light_grey = 2131492940;
    public static final int color_separator_background_section_header = 2131492941;
    public static final int color_splash_text = 2131492942;
    public static final int color_tab_background = 2131492943;
    public static final int color_text_grey = 2131492944;
    public static final int color_text_grey_feedback = 2131492945;
    public static final int color_textview_actionbartext = 2131492946;
    public static final int color_textview_bigtext = 2131492947;
    public static final int color_textview_bodytext = 2131492948;
    public static final int color_textview_buttontext = 2131492949;
    public static final int color_textview_entitytext = 2131492950;
    public static final int color_textview_herotext = 2131492951;
    public static final int color_textview_microtext = 2131492952;
    public static final int color_textview_primarytext = 2131492953;
    public static final int color_textview_subtext = 2131492954;
    public static final int color_textview_tinytext = 2131492955;
    public static final int color_textview_titletext = 2131492956;
    public static final int color_textview_underline = 2131492957;
    public static final int color_textview_weekbadge = 2131492958;
    /**
     * Like every field here, color_transparent is a primitive int, so comparing two of these with
     * == compares values directly with no boxing, and the value cannot change at run time.
     */
    public static final int color_transparent = 2131492959;
    public static final int color_verified_blue_color_feedback = 2131492960;
    public static final int color_white = 2131492961;
    public static final int color_white_shade_2 = 2131492962;
    public static final int color_white_trans_ninety = 2131492963;
    public static final int color_white_trans_ten = 2131492964;
    public static final int color_white_with_alpha = 2131492965;
    public static final int color_yellow = 2131492966;
    public static final int color_yellow_dark = 2131492967;
    public static final int color_yellow_dull = 2131492968;
    public static final int color_zbutton_order = 2131492969;
    public static final int color_zbutton_order_disabled = 2131492970;
    public static final int color_zbutton_submit = 2131492971;
    public static final int color_zbutton_submit_disabled = 2131492972;
    public static final int color_zbutton_text = 2131492973;
    public static final int color_zomato_verified_blue = 2131492974;
    public static final int common_action_bar_splitter = 2131492986;
    /**
     * Each sign-in group puts its base name in the upper run (text_dark 2131493140, text_light
     * 2131493141) and its _default, _disabled, _focused and _pressed variants in the lower run;
     * dark_default is 2131492987 but light_default is 2131492991, four apart rather than one, with
     * dark _disabled, _focused and _pressed taking 2131492988 to 2131492990 in between.
     */
    public static final int common_google_signin_btn_text_dark = 2131493140;
    public static final int common_google_signin_btn_text_dark_default = 2131492987;
    public static final int common_google_signin_btn_text_dark_disabled = 2131492988;
    public static final int common_google_signin_btn_text_dark_focused = 2131492989;
    public static final int common_google_signin_btn_text_dark_pressed = 2131492990;
    public static final int common_google_signin_btn_text_light = 2131493141;
    public static final int common_google_signin_btn_text_light_default = 2131492991;
    public static final int common_google_signin_btn_text_light_disabled = 2131492992;
    public static final int common_google_signin_btn_text_light_focused = 2131492993;
    public static final int common_google_signin_btn_text_light_pressed = 2131492994;
    /**
     * The common_plus_ groups repeat that layout: base names at 2131493142 and 2131493143, and
     * variants from 2131492995 to 2131493002, carrying on directly from the last common_google_
     * variant at 2131492994.
     */
    public static final int common_plus_signin_btn_text_dark = 2131493142;
    public static final int common_plus_signin_btn_text_dark_default = 2131492995;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131492996;
    public static final int common_plus_signin_btn_text_dark_focused = 2131492997;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131492998;
    public static final int common_plus_signin_btn_text_light = 2131493143;
    public static final int common_plus_signin_btn_text_light_default = 2131492999;
    public static final int common_plus_signin_btn_text_light_disabled = 2131493000;
    public static final int common_plus_signin_btn_text_light_focused = 2131493001;
    public static final int common_plus_signin_btn_text_light_pressed = 2131493002;
    /**
     * The design_ entries take ten consecutive lower-run values, 2131493003 to 2131493012,
     * starting right after the last common_plus_ variant.
     */
    public static final int design_fab_shadow_end_color = 2131493003;
    public static final int design_fab_shadow_mid_color = 2131493004;
    public static final int design_fab_shadow_start_color = 2131493005;
    public static final int design_fab_stroke_end_inner_color = 2131493006;
    public static final int design_fab_stroke_end_outer_color = 2131493007;
    public static final int design_fab_stroke_top_inner_color = 2131493008;
    public static final int design_fab_stroke_top_outer_color = 2131493009;
    public static final int design_snackbar_background_color = 2131493010;
    public static final int design_textinput_error_color_dark = 2131493011;
    public static final int design_textinput_error_color_light = 2131493012;
    public static final int dim_foreground_disabled_material_dark = 2131493013;
    public static final int dim_foreground_disabled_material_light = 2131493014;
    public static final int dim_foreground_material_dark = 2131493015;
    public static final int dim_foreground_material_light = 2131493016;
    public static final int fb_background = 2131493017;
    public static final int fb_background_pressed = 2131493018;
    public static final int foreground_material_dark = 2131493019;
    public static final int foreground_material_light = 2131493020;
    public static final int google_background = 2131493022;
    public static final int google_background_pressed = 2131493023;
    public static final int highlighted_text_material_dark = 2131493024;
    public static final int highlighted_text_material_light = 2131493025;
    public static final int hint_foreground_material_dark = 2131493026;
    public static final int hint_foreground_material_light = 2131493027;
    /**
     * Digits in these names are only text: fields follow character order, so material_grey_50 is
     * declared after material_grey_300 and holds the next value, 2131493080 after 2131493079,
     * because '5' sorts after '3'; the digits neither order nor size the values.
     */
    public static final int material_blue_active = 2131493072;
    public static final int material_blue_grey_800 = 2131493073;
    public static final int material_blue_grey_900 = 2131493074;
    public static final int material_blue_grey_950 = 2131493075;
    public static final int material_deep_teal_200 = 2131493076;
    public static final int material_deep_teal_500 = 2131493077;
    public static final int material_grey_100 = 2131493078;
    public static final int material_grey_300 = 2131493079;
    public static final int material_grey_50 = 2131493080;
    public static final int material_grey_600 = 2131493081;
    public static final int material_grey_800 = 2131493082;
    public static final int material_grey_850 = 2131493083;
    public static final int material_grey_900 = 2131493084;
    public static final int photo_feedback_ripple = 2131493085;
    public static final int photo_pressed_color = 2131493086;
    /**
     * The primary_ entries run 2131493090 to 2131493097 without a break, each _dark value directly
     * below its _light partner, the one-step pattern that the sign-in groups do not follow.
     */
    public static final int primary_dark_material_dark = 2131493090;
    public static final int primary_dark_material_light = 2131493091;
    public static final int primary_material_dark = 2131493092;
    public static final int primary_material_light = 2131493093;
    public static final int primary_text_default_material_dark = 2131493094;
    public static final int primary_text_default_material_light = 2131493095;
    public static final int primary_text_disabled_material_dark = 2131493096;
    public static final int primary_text_disabled_material_light = 2131493097;
    public static final int result_heading_color = 2131493107;
    public static final int ripple_material_dark = 2131493108;
    public static final int ripple_material_light = 2131493109;
    public static final int secondary_text_default_material_dark = 2131493110;
    public static final int secondary_text_default_material_light = 2131493111;
    public static final int secondary_text_disabled_material_dark = 2131493112;
    public static final int secondary_text_disabled_material_light = 2131493113;
    public static final int smart_card_background = 2131493114;
    public static final int switch_thumb_disabled_material_dark = 2131493115;
    public static final int switch_thumb_disabled_material_light = 2131493116;
    /**
     * switch_thumb_material_dark and _light, at 2131493147 and 2131493148, come from the upper
     * run, while the switch_thumb_disabled_ and switch_thumb_normal_ pairs around them hold
     * lower-run values 2131493115 to 2131493118.
     */
    public static final int switch_thumb_material_dark = 2131493147;
    public static final int switch_thumb_material_light = 2131493148;
    public static final int switch_thumb_normal_material_dark = 2131493117;
    public static final int switch_thumb_normal_material_light = 2131493118;
    public static final int text_shadow = 2131493119;
    public static final int transparent_super_white = 2131493120;
    public static final int twitter_blue = 2131493122;
    public static final int white_feedback_color = 2131493125;
    public static final int white_trans_twenty = 2131493126;
    /**
     * The z_ entries close the upper run with 2131493149 to 2131493154, its largest values, while
     * zhl_dark_custom, declared last, holds 2131493127, the largest lower-run value and one below
     * where the upper run starts.
     */
    public static final int z_blue_text_selector = 2131493149;
    public static final int z_green_font_color_feedback = 2131493150;
    public static final int z_grey_dark_color = 2131493151;
    public static final int z_grey_light_color = 2131493152;
    public static final int z_red_feedback = 2131493153;
    public static final int z_white_text_selector = 2131493154;
    public static final int zhl_dark_custom = 2131493127;

}
