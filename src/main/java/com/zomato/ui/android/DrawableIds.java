/*
 * Gives fixed int values to a set of names, one public static final field per name, so other code
 * can refer to a number by name. Most fields get their value in the declaration. Eighteen are
 * declared without one and are filled by the static initializer at the end, which runs once when
 * the class is first initialized. The names are listed in sorted order, and the values mostly rise
 * with them, with gaps. No two fields share a value, and there is no behaviour or mutable state,
 * so no call order matters.
 */
package com.zomato.ui.android;

/**
 * Declared final with no constructor, so the class cannot be subclassed, but the default public
 * constructor still allows instances. Every member is static and instances carry no state, so
 * fields are read through the class name.
 */
public final class DrawableIds {
    /**
     * A field declared with a literal is a constant variable in the Java sense. Other classes that
     * read it get the number compiled into their own bytecode, so a change here reaches them only
     * after they are recompiled. Such fields can also serve as switch case labels.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837505;
    public static final int abc_action_bar_item_background_material = 2130837506;
    public static final int abc_btn_borderless_material = 2130837507;
    public static final int abc_btn_check_material = 2130837508;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837509;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837510;
    public static final int abc_btn_colored_material = 2130837511;
    public static final int abc_btn_default_mtrl_shape = 2130837512;
    public static final int abc_btn_radio_material = 2130837513;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837514;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837515;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837516;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837517;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837518;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837519;
    public static final int abc_cab_background_internal_bg = 2130837520;
    public static final int abc_cab_background_top_material = 2130837521;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837522;
    public static final int abc_control_background_material = 2130837523;
    public static final int abc_dialog_material_background_dark = 2130837524;
    public static final int abc_dialog_material_background_light = 2130837525;
    public static final int abc_edit_text_material = 2130837526;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_clear_mtrl_alpha = 2130837528;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837529;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837530;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837531;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837532;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837533;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837534;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837535;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837536;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837537;
    public static final int abc_ic_star_black_16dp = 2130837538;
    public static final int abc_ic_star_black_36dp = 2130837539;
    public static final int abc_ic_star_half_black_16dp = 2130837540;
    public static final int abc_ic_star_half_black_36dp = 2130837541;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837542;
    public static final int abc_item_background_holo_dark = 2130837543;
    public static final int abc_item_background_holo_light = 2130837544;
    public static final int abc_list_divider_mtrl_alpha = 2130837545;
    public static final int abc_list_focused_holo = 2130837546;
    public static final int abc_list_longpressed_holo = 2130837547;
    public static final int abc_list_pressed_holo_dark = 2130837548;
    public static final int abc_list_pressed_holo_light = 2130837549;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837550;
    public static final int abc_list_selector_background_transition_holo_light = 2130837551;
    public static final int abc_list_selector_disabled_holo_dark = 2130837552;
    public static final int abc_list_selector_disabled_holo_light = 2130837553;
    public static final int abc_list_selector_holo_dark = 2130837554;
    public static final int abc_list_selector_holo_light = 2130837555;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837556;
    public static final int abc_popup_background_mtrl_mult = 2130837557;
    public static final int abc_ratingbar_full_material = 2130837558;
    public static final int abc_ratingbar_indicator_material = 2130837559;
    public static final int abc_ratingbar_small_material = 2130837560;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130837561;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837562;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837563;
    public static final int abc_scrubber_primary_mtrl_alpha = 2130837564;
    public static final int abc_scrubber_track_mtrl_alpha = 2130837565;
    public static final int abc_seekbar_thumb_material = 2130837566;
    public static final int abc_seekbar_track_material = 2130837567;
    public static final int abc_spinner_mtrl_am_alpha = 2130837568;
    public static final int abc_spinner_textfield_background_material = 2130837569;
    public static final int abc_switch_thumb_material = 2130837570;
    public static final int abc_switch_track_mtrl_alpha = 2130837571;
    public static final int abc_tab_indicator_material = 2130837572;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837573;
    public static final int abc_text_cursor_material = 2130837574;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837575;
    public static final int abc_textfield_default_mtrl_alpha = 2130837576;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837577;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837578;
    /**
     * Ends the unbroken run that starts at the top of the class: 75 fields holding 2130837505
     * through 2130837579, each one more than the field above it.
     */
    public static final int abc_textfield_search_material = 2130837579;
    /**
     * The value skips 2130837580 and 2130837581, and no field holds either number. From here on,
     * values keep rising with the names but leave gaps.
     */
    public static final int add_promo_notif = 2130837582;
    /**
     * Blank final: it has no value here and is assigned exactly once in the static initializer
     * below. Because it is not a constant variable, readers fetch it at run time, the first read
     * triggers class initialization, and it cannot be a switch case label, unlike its neighbours.
     */
    public static final int background_tab;
    public static final int background_white_rounded_corners = 2130837592;
    public static final int celebrity_border = 2130837682;
    /**
     * 2130837755 sits just below the block that follows, so the fields from here to
     * common_plus_signin_btn_text_light_pressed form one unbroken run of 42 values, ending at
     * 2130837796.
     */
    public static final int common_full_open_on_phone = 2130837755;
    public static final int common_google_signin_btn_icon_dark = 2130837756;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837757;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837758;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837759;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837760;
    public static final int common_google_signin_btn_icon_light = 2130837761;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837762;
    public static final int common_google_signin_btn_icon_light_focused = 2130837763;
    public static final int common_google_signin_btn_icon_light_normal = 2130837764;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837765;
    public static final int common_google_signin_btn_text_dark = 2130837766;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837767;
    public static final int common_google_signin_btn_text_dark_focused = 2130837768;
    public static final int common_google_signin_btn_text_dark_normal = 2130837769;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837770;
    public static final int common_google_signin_btn_text_light = 2130837771;
    public static final int common_google_signin_btn_text_light_disabled = 2130837772;
    public static final int common_google_signin_btn_text_light_focused = 2130837773;
    public static final int common_google_signin_btn_text_light_normal = 2130837774;
    public static final int common_google_signin_btn_text_light_pressed = 2130837775;
    public static final int common_ic_googleplayservices = 2130837776;
    public static final int common_plus_signin_btn_icon_dark = 2130837777;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837778;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837779;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837780;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837781;
    public static final int common_plus_signin_btn_icon_light = 2130837782;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837783;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837784;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837785;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837786;
    public static final int common_plus_signin_btn_text_dark = 2130837787;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837788;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837789;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837790;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837791;
    public static final int common_plus_signin_btn_text_light = 2130837792;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837793;
    public static final int common_plus_signin_btn_text_light_focused = 2130837794;
    public static final int common_plus_signin_btn_text_light_normal = 2130837795;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837796;
    /**
     * This field and the two after it are filled by the static initializer with the consecutive
     * values 2130837799 to 2130837801. Someone reading only the declarations sees no number for
     * them.
     */
    public static final int cursor;
    public static final int customlabel_zcustomlabel_background_dark;
    public static final int customlabel_zcustomlabel_background_light;
    public static final int design_fab_background = 2130837804;
    public static final int design_snackbar_background = 2130837805;
    public static final int dotted_line = 2130837819;
    public static final int edit_text_bg = 2130837827;
    public static final int feedback_blue = 2130837845;
    public static final int feedback_green = 2130837846;
    /**
     * This blank final still fits the sequence around it: feedback_green is 2130837846, this field
     * gets 2130837847 in the static block, and feedback_ripple_dark is 2130837848.
     */
    public static final int feedback_ripple;
    public static final int feedback_ripple_dark = 2130837848;
    public static final int feedback_ripple_light_grey = 2130837849;
    public static final int feedback_ripple_primary_color = 2130837850;
    public static final int feedback_ripple_white_overlay = 2130837851;
    public static final int grey_button_border = 2130837900;
    public static final int greyscale = 2130837902;
    /**
     * These four blank finals get 2130837986 for this field and 2130838034 to 2130838036 for the
     * three no_ fields. All four fall between the values of the initialized fields on either side.
     */
    public static final int met_ic_clear;
    public static final int no_content;
    public static final int no_favorite_order;
    public static final int no_internet;
    public static final int notification_icon = 2130838041;
    /**
     * Its value, 2130838330, is the largest in the class and is higher than every field listed
     * after it. This is the one place where value order does not follow name order.
     */
    public static final int notification_template_icon_bg = 2130838330;
    public static final int photo_feedback_circle = 2130838169;
    public static final int photo_feedback_rounded = 2130838170;
    /**
     * These three blank finals are filled with 2130838212 to 2130838214, just below
     * ratingbarprogress at 2130838216.
     */
    public static final int rating_button_border_regular;
    public static final int rating_button_border_small;
    public static final int rating_button_two_side_rounded_border;
    public static final int ratingbarprogress = 2130838216;
    public static final int res_image = 2130838219;
    public static final int review_rating_bar = 2130838227;
    public static final int rounded_square = 2130838250;
    public static final int searchbox_shadow = 2130838258;
    /**
     * Blank final, set to 2130838266 below, one less than
     * snippets_user_small_highlight_background.
     */
    public static final int showcase_background;
    public static final int snippets_user_small_highlight_background = 2130838267;
    public static final int solid_dark_grey_line = 2130838268;
    public static final int solid_grey_line = 2130838269;
    /**
     * This blank field gets 2130838271 in the static block, one below square_background_base at
     * 2130838272, so the pair is adjacent in value as well as in name.
     */
    public static final int square_background;
    public static final int square_background_base = 2130838272;
    public static final int textview_section_header_border_background;
    public static final int trans_black_with_bot_rounded_corners = 2130838285;
    public static final int universal_foreground_ripple = 2130838288;
    public static final int universal_ripple_effect = 2130838289;
    public static final int user_circle = 2130838293;
    public static final int user_img_bg_grey = 2130838294;
    public static final int verified_border = 2130838296;
    public static final int view_tab_notif = 2130838297;
    public static final int zavatar = 2130838315;
    /**
     * The four zbutton fields run from 2130838316 to 2130838319. The first and third are blank
     * finals filled by the static initializer, and the other two have literals, so a field's
     * position does not tell which kind it is.
     */
    public static final int zbutton_background;
    public static final int zbutton_background_base = 2130838317;
    public static final int zbutton_background_rounded_base;
    public static final int zbuttonicon_background_square_base = 2130838319;
    /**
     * Last field, blank, set to 2130838328 below. The static initializer must assign it, or the
     * class does not compile.
     */
    public static final int ztextview_week_badge;

    static {
        // Runs once, when the class is initialized, and assigns each of the 18 blank finals
        // declared above exactly once. Java's definite-assignment rules reject the class if any of
        // them is left out or assigned twice, so every blank final needs exactly one line here. No
        // statement reads another field, so the order of the lines has no effect.
        background_tab = 2130837591;
        cursor = 2130837799;
        customlabel_zcustomlabel_background_dark = 2130837800;
        customlabel_zcustomlabel_background_light = 2130837801;
        feedback_ripple = 2130837847;
        met_ic_clear = 2130837986;
        no_content = 2130838034;
        no_favorite_order = 2130838035;
        no_internet = 2130838036;
        rating_button_border_regular = 2130838212;
        rating_button_border_small = 2130838213;
        rating_button_two_side_rounded_border = 2130838214;
        showcase_background = 2130838266;
        square_background = 2130838271;
        textview_section_header_border_background = 2130838280;
        zbutton_background = 2130838316;
        zbutton_background_rounded_base = 2130838318;
        // Each value assigned in this block lies between the values of the fields declared on
        // either side of it. For example, 2130838328 comes after
        // zbuttonicon_background_square_base at 2130838319, and background_tab's 2130837591 lies
        // between 2130837582 and 2130837592.
        ztextview_week_badge = 2130838328;
    }
}
