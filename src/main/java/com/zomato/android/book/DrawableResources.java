/*
 * Holds int constants that name drawable entries by number, one static final field per entry, for
 * code that must pass a drawable as an int. Most fields take a literal in their declaration and
 * are compile-time constants, so javac copies the number into every class that reads them. Five
 * are blank finals set in the static block at the end, so readers fetch them from this class at
 * run time, which first runs that block. Every value begins with 0x7f02, and the fields run in
 * name order with values mostly rising in step.
 */
package com.zomato.android.book;

/**
 * Final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance carries nothing because every field is static.
 */
public final class DrawableResources {
    /**
     * A literal-initialised static final int is a compile-time constant: it can serve as a switch
     * case label. A change to it reaches a reading class only after that class is recompiled,
     * since the number is copied in rather than looked up.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020001;
    public static final int abc_action_bar_item_background_material=0x7f020002;
    public static final int abc_btn_borderless_material=0x7f020003;
    public static final int abc_btn_check_material=0x7f020004;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020005;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020006;
    public static final int abc_btn_colored_material=0x7f020007;
    public static final int abc_btn_default_mtrl_shape=0x7f020008;
    public static final int abc_btn_radio_material=0x7f020009;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f02000a;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f02000b;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f02000c;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000d;
    /**
     * Values step by exactly one here (0x7f02000e, then 0x7f02000f) although the name suffixes
     * jump from 00001 to 00012. The numbers follow field order, not the digits inside the names.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000e;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000f;
    public static final int abc_cab_background_internal_bg=0x7f020010;
    public static final int abc_cab_background_top_material=0x7f020011;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f020012;
    public static final int abc_control_background_material=0x7f020013;
    public static final int abc_dialog_material_background_dark=0x7f020014;
    public static final int abc_dialog_material_background_light=0x7f020015;
    public static final int abc_edit_text_material=0x7f020016;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020017;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020018;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020019;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f02001a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f02001b;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f02001c;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001e;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001f;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f020020;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f020021;
    public static final int abc_ic_star_black_16dp=0x7f020022;
    public static final int abc_ic_star_black_36dp=0x7f020023;
    public static final int abc_ic_star_half_black_16dp=0x7f020024;
    public static final int abc_ic_star_half_black_36dp=0x7f020025;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f020026;
    public static final int abc_item_background_holo_dark=0x7f020027;
    public static final int abc_item_background_holo_light=0x7f020028;
    public static final int abc_list_divider_mtrl_alpha=0x7f020029;
    public static final int abc_list_focused_holo=0x7f02002a;
    public static final int abc_list_longpressed_holo=0x7f02002b;
    public static final int abc_list_pressed_holo_dark=0x7f02002c;
    public static final int abc_list_pressed_holo_light=0x7f02002d;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f02002e;
    public static final int abc_list_selector_background_transition_holo_light=0x7f02002f;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020030;
    public static final int abc_list_selector_disabled_holo_light=0x7f020031;
    public static final int abc_list_selector_holo_dark=0x7f020032;
    public static final int abc_list_selector_holo_light=0x7f020033;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f020034;
    public static final int abc_popup_background_mtrl_mult=0x7f020035;
    public static final int abc_ratingbar_full_material=0x7f020036;
    public static final int abc_ratingbar_indicator_material=0x7f020037;
    public static final int abc_ratingbar_small_material=0x7f020038;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f020039;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f02003a;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f02003b;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f02003c;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f02003d;
    public static final int abc_seekbar_thumb_material=0x7f02003e;
    public static final int abc_seekbar_track_material=0x7f02003f;
    public static final int abc_spinner_mtrl_am_alpha=0x7f020040;
    public static final int abc_spinner_textfield_background_material=0x7f020041;
    public static final int abc_switch_thumb_material=0x7f020042;
    public static final int abc_switch_track_mtrl_alpha=0x7f020043;
    public static final int abc_tab_indicator_material=0x7f020044;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020045;
    public static final int abc_text_cursor_material=0x7f020046;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020047;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020048;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020049;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f02004a;
    public static final int abc_textfield_search_material=0x7f02004b;
    /**
     * The values skip from 0x7f02004b on the line above to 0x7f02004e here. No field in this class
     * holds 0x7f02004c or 0x7f02004d, so an id cannot be found by adding one to a neighbour's
     * value.
     */
    public static final int add_promo_notif=0x7f02004e;
    public static final int background_tab=0x7f020057;
    public static final int background_white_rounded_corners=0x7f020058;
    public static final int booking_cancel=0x7f02008a;
    public static final int booking_success=0x7f02008b;
    public static final int celebrity_border=0x7f0200b2;
    /**
     * Another jump, from 0x7f0200b2 to 0x7f0200fb. From here through
     * common_plus_signin_btn_text_light_pressed the values run without a gap, 0x7f0200fb to
     * 0x7f020124.
     */
    public static final int common_full_open_on_phone=0x7f0200fb;
    public static final int common_google_signin_btn_icon_dark=0x7f0200fc;
    public static final int common_google_signin_btn_icon_dark_disabled=0x7f0200fd;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f0200fe;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f0200ff;
    public static final int common_google_signin_btn_icon_dark_pressed=0x7f020100;
    public static final int common_google_signin_btn_icon_light=0x7f020101;
    public static final int common_google_signin_btn_icon_light_disabled=0x7f020102;
    public static final int common_google_signin_btn_icon_light_focused=0x7f020103;
    public static final int common_google_signin_btn_icon_light_normal=0x7f020104;
    public static final int common_google_signin_btn_icon_light_pressed=0x7f020105;
    public static final int common_google_signin_btn_text_dark=0x7f020106;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f020107;
    public static final int common_google_signin_btn_text_dark_focused=0x7f020108;
    public static final int common_google_signin_btn_text_dark_normal=0x7f020109;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f02010a;
    public static final int common_google_signin_btn_text_light=0x7f02010b;
    public static final int common_google_signin_btn_text_light_disabled=0x7f02010c;
    public static final int common_google_signin_btn_text_light_focused=0x7f02010d;
    public static final int common_google_signin_btn_text_light_normal=0x7f02010e;
    public static final int common_google_signin_btn_text_light_pressed=0x7f02010f;
    public static final int common_ic_googleplayservices=0x7f020110;
    public static final int common_plus_signin_btn_icon_dark=0x7f020111;
    public static final int common_plus_signin_btn_icon_dark_disabled=0x7f020112;
    public static final int common_plus_signin_btn_icon_dark_focused=0x7f020113;
    public static final int common_plus_signin_btn_icon_dark_normal=0x7f020114;
    public static final int common_plus_signin_btn_icon_dark_pressed=0x7f020115;
    public static final int common_plus_signin_btn_icon_light=0x7f020116;
    public static final int common_plus_signin_btn_icon_light_disabled=0x7f020117;
    public static final int common_plus_signin_btn_icon_light_focused=0x7f020118;
    public static final int common_plus_signin_btn_icon_light_normal=0x7f020119;
    public static final int common_plus_signin_btn_icon_light_pressed=0x7f02011a;
    public static final int common_plus_signin_btn_text_dark=0x7f02011b;
    public static final int common_plus_signin_btn_text_dark_disabled=0x7f02011c;
    public static final int common_plus_signin_btn_text_dark_focused=0x7f02011d;
    public static final int common_plus_signin_btn_text_dark_normal=0x7f02011e;
    public static final int common_plus_signin_btn_text_dark_pressed=0x7f02011f;
    public static final int common_plus_signin_btn_text_light=0x7f020120;
    public static final int common_plus_signin_btn_text_light_disabled=0x7f020121;
    public static final int common_plus_signin_btn_text_light_focused=0x7f020122;
    public static final int common_plus_signin_btn_text_light_normal=0x7f020123;
    public static final int common_plus_signin_btn_text_light_pressed=0x7f020124;
    public static final int cursor=0x7f020127;
    public static final int customlabel_zcustomlabel_background_dark=0x7f020128;
    public static final int customlabel_zcustomlabel_background_light=0x7f020129;
    public static final int design_fab_background=0x7f02012c;
    public static final int design_snackbar_background=0x7f02012d;
    public static final int dotted_line=0x7f02013b;
    public static final int edit_text_bg=0x7f020143;
    public static final int feedback_blue=0x7f020155;
    public static final int feedback_green=0x7f020156;
    public static final int feedback_ripple=0x7f020157;
    public static final int feedback_ripple_dark=0x7f020158;
    public static final int feedback_ripple_light_grey=0x7f020159;
    public static final int feedback_ripple_primary_color=0x7f02015a;
    public static final int feedback_ripple_white_overlay=0x7f02015b;
    public static final int gradient=0x7f020181;
    /**
     * Blank final: it has no value at its declaration and gets 0x7f02018c in the static block.
     * That number falls between gradient (0x7f020181) and greyscale (0x7f02018e), so name order
     * and value order still agree. Because it is not a compile-time constant, `case
     * DrawableResources.grey_button_border:` does not compile, while `case
     * DrawableResources.greyscale:` does.
     */
    public static final int grey_button_border;
    public static final int greyscale=0x7f02018e;
    public static final int login=0x7f0201d2;
    public static final int met_ic_clear=0x7f0201e2;
    public static final int no_content=0x7f020212;
    public static final int no_favorite_order=0x7f020213;
    public static final int no_internet=0x7f020214;
    public static final int notification_icon=0x7f020219;
    /**
     * At 0x7f02033a this value is larger than every other in the class, including the last field,
     * ztextview_week_badge (0x7f020338). Sorting the fields by value therefore does not give name
     * order, and code that walks the values expecting them to rise meets a drop at the next field
     * (0x7f020234).
     */
    public static final int notification_template_icon_bg=0x7f02033a;
    public static final int ordersdk_empty_rounded_border=0x7f020234;
    public static final int ordersdk_round_corner_borders_zdark=0x7f020254;
    public static final int ordersdk_round_corner_borders_zhl=0x7f020255;
    public static final int ordersdk_rounded_right_corner_white=0x7f020262;
    public static final int ordersdk_rounded_zhldark_button=0x7f020264;
    public static final int ordersdk_white_text_selector=0x7f02027a;
    public static final int ordersdk_zhllightbuttonfeedback=0x7f020280;
    public static final int photo_feedback_circle=0x7f020299;
    public static final int photo_feedback_rounded=0x7f02029a;
    public static final int rating_button_border_regular=0x7f0202c4;
    public static final int rating_button_border_small=0x7f0202c5;
    public static final int rating_button_two_side_rounded_border=0x7f0202c6;
    public static final int ratingbarprogress=0x7f0202c8;
    public static final int res_image=0x7f0202cb;
    public static final int review_rating_bar=0x7f0202d3;
    public static final int rounded_rect_filled=0x7f0202e5;
    public static final int rounded_rect_filled_white=0x7f0202e6;
    public static final int rounded_rect_unfilled_dark_grey=0x7f0202e7;
    /**
     * Blank final, set to 0x7f0202e8 in the static block. That value fills the one-step gap
     * between its neighbours, 0x7f0202e7 above and 0x7f0202e9 below.
     */
    public static final int rounded_rect_unfilled_light_grey;
    public static final int rounded_rect_unfilled_tinytext_color=0x7f0202e9;
    public static final int rounded_square=0x7f0202ea;
    public static final int searchbox_shadow=0x7f0202f2;
    /**
     * Blank final, set to 0x7f0202f4 in the static block. Reading it, unlike reading a literal
     * constant, makes the JVM initialise DrawableResources first.
     */
    public static final int selected_deal_bg;
    public static final int showcase_background=0x7f0202fa;
    public static final int snippets_user_small_highlight_background=0x7f0202fb;
    public static final int solid_dark_grey_line=0x7f0202fc;
    public static final int solid_grey_line=0x7f0202fd;
    public static final int special_booking_change_bg=0x7f0202fe;
    public static final int square_background=0x7f0202ff;
    public static final int square_background_base=0x7f020300;
    public static final int textview_section_header_border_background=0x7f020308;
    public static final int timeslot_bg=0x7f020309;
    public static final int timeslot_selected_bg=0x7f02030a;
    public static final int timeslot_unselected_bg=0x7f02030b;
    public static final int trans_black_with_bot_rounded_corners=0x7f02030d;
    /**
     * Blank final, set to 0x7f02030f in the static block. That fits between
     * trans_black_with_bot_rounded_corners (0x7f02030d) and universal_foreground_ripple
     * (0x7f020310).
     */
    public static final int uber_icon;
    public static final int universal_foreground_ripple=0x7f020310;
    public static final int universal_ripple_effect=0x7f020311;
    /**
     * Blank final, set to 0x7f020312 in the static block. That places it one below
     * unselected_bg_without_left_top_white (0x7f020313), which keeps a literal.
     */
    public static final int unselected_bg;
    public static final int unselected_bg_without_left_top_white=0x7f020313;
    public static final int unselected_bg_without_left_top_white_feedback=0x7f020314;
    public static final int user_circle=0x7f020315;
    public static final int user_img_bg_grey=0x7f020316;
    public static final int verified_border=0x7f020318;
    public static final int view_tab_notif=0x7f020319;
    /**
     * After view_tab_notif (0x7f020319) the values jump to 0x7f02032b. From here to
     * zbuttonicon_background_square_base (0x7f02032f) they rise by one each.
     */
    public static final int zavatar=0x7f02032b;
    public static final int zbutton_background=0x7f02032c;
    public static final int zbutton_background_base=0x7f02032d;
    public static final int zbutton_background_rounded_base=0x7f02032e;
    public static final int zbuttonicon_background_square_base=0x7f02032f;
    public static final int ztextview_week_badge=0x7f020338;

    static {
        // This block runs once, when the JVM first initialises the class. Any read of one of the
        // five blank finals triggers it, while reading a literal field such as cursor does not,
        // because that number is already inlined in the reader. Java requires each blank static
        // final to be assigned exactly once before the block ends. Leaving one out, or assigning
        // one twice, is a compile error, so adding a new blank final means adding exactly one line
        // here.
        grey_button_border=0x7f02018c;
        rounded_rect_unfilled_light_grey=0x7f0202e8;
        selected_deal_bg=0x7f0202f4;
        uber_icon=0x7f02030f;
        // The last assignment in the block. Order within the block does not matter here, since no
        // assignment reads another field.
        unselected_bg=0x7f020312;
    }
}
