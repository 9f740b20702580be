/*
 * Holds a flat table of named int constants in a final class with no methods, so other code only
 * reads its fields. Most fields get their value inline and are compile-time constants, which javac
 * copies into each class that references them. Seven fields, date_scroller_width and six padding
 * fields, are declared without a value and are assigned in the static initializer at the end.
 * Those seven are read from this class at run time, after the class has been initialized. No call
 * order is needed, because class initialization assigns them before outside code reads them.
 */
package com.zomato.android.book;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one. An instance would carry no state, since every field is static.
 */
public final class BookDimenIds {
    /**
     * A field initialized with a literal, like this one, is a constant variable. A reference such
     * as BookDimenIds.abc_action_bar_content_inset_material in another class compiles to
     * 2131296393 itself. Editing the number here therefore reaches that class only after it is
     * recompiled, and reading the field there does not trigger initialization of BookDimenIds.
     * Such fields can also be used as switch case labels and as annotation values.
     */
    public static final int abc_action_bar_content_inset_material = 2131296393;
    public static final int abc_action_bar_default_height_material = 2131296379;
    public static final int abc_action_bar_default_padding_end_material = 2131296394;
    public static final int abc_action_bar_default_padding_start_material = 2131296395;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296521;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296522;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296523;
    public static final int abc_action_bar_progress_bar_size = 2131296380;
    public static final int abc_action_bar_stacked_max_height = 2131296524;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296525;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296526;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296527;
    public static final int abc_action_button_min_height_material = 2131296528;
    public static final int abc_action_button_min_width_material = 2131296529;
    public static final int abc_action_button_min_width_overflow_material = 2131296530;
    /**
     * The numbers do not follow the name order: this field holds 2131296256, lower than both of
     * its neighbours. No value can be worked out from a field's position in the list.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296531;
    public static final int abc_button_inset_vertical_material = 2131296532;
    public static final int abc_button_padding_horizontal_material = 2131296533;
    public static final int abc_button_padding_vertical_material = 2131296534;
    public static final int abc_config_prefDialogWidth = 2131296383;
    public static final int abc_control_corner_material = 2131296535;
    public static final int abc_control_inset_material = 2131296536;
    public static final int abc_control_padding_material = 2131296537;
    public static final int abc_dialog_fixed_height_major = 2131296384;
    public static final int abc_dialog_fixed_height_minor = 2131296385;
    public static final int abc_dialog_fixed_width_major = 2131296386;
    public static final int abc_dialog_fixed_width_minor = 2131296387;
    public static final int abc_dialog_list_padding_vertical_material = 2131296538;
    public static final int abc_dialog_min_width_major = 2131296388;
    public static final int abc_dialog_min_width_minor = 2131296389;
    public static final int abc_dialog_padding_material = 2131296539;
    public static final int abc_dialog_padding_top_material = 2131296540;
    public static final int abc_disabled_alpha_material_dark = 2131296541;
    public static final int abc_disabled_alpha_material_light = 2131296542;
    public static final int abc_dropdownitem_icon_width = 2131296543;
    public static final int abc_dropdownitem_text_padding_left = 2131296544;
    public static final int abc_dropdownitem_text_padding_right = 2131296545;
    public static final int abc_edit_text_inset_bottom_material = 2131296546;
    public static final int abc_edit_text_inset_horizontal_material = 2131296547;
    public static final int abc_edit_text_inset_top_material = 2131296548;
    public static final int abc_floating_window_z = 2131296549;
    public static final int abc_list_item_padding_horizontal_material = 2131296550;
    public static final int abc_panel_menu_list_width = 2131296551;
    public static final int abc_search_view_preferred_width = 2131296552;
    public static final int abc_search_view_text_min_width = 2131296390;
    public static final int abc_seekbar_track_background_height_material = 2131296553;
    public static final int abc_seekbar_track_progress_height_material = 2131296554;
    public static final int abc_select_dialog_padding_start_material = 2131296555;
    public static final int abc_switch_padding = 2131296504;
    public static final int abc_text_size_body_1_material = 2131296556;
    public static final int abc_text_size_body_2_material = 2131296557;
    public static final int abc_text_size_button_material = 2131296558;
    public static final int abc_text_size_caption_material = 2131296559;
    public static final int abc_text_size_display_1_material = 2131296560;
    public static final int abc_text_size_display_2_material = 2131296561;
    public static final int abc_text_size_display_3_material = 2131296562;
    public static final int abc_text_size_display_4_material = 2131296563;
    public static final int abc_text_size_headline_material = 2131296564;
    public static final int abc_text_size_large_material = 2131296565;
    public static final int abc_text_size_medium_material = 2131296566;
    public static final int abc_text_size_menu_material = 2131296567;
    public static final int abc_text_size_small_material = 2131296568;
    public static final int abc_text_size_subhead_material = 2131296569;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296381;
    public static final int abc_text_size_title_material = 2131296570;
    public static final int abc_text_size_title_material_toolbar = 2131296382;
    public static final int account_icon_height = 2131296571;
    public static final int actionbar_primary_height = 2131296396;
    public static final int actionbar_standard_back_iconfont_size = 2131296573;
    public static final int actionbar_standard_height = 2131296397;
    public static final int actionbar_standard_iconfont_margin_left = 2131296398;
    public static final int actionbar_standard_iconfont_padding_top_bottom = 2131296399;
    public static final int actionbar_standard_iconfont_size = 2131296400;
    public static final int activity_horizontal_margin = 2131296506;
    public static final int activity_vertical_margin = 2131296574;
    public static final int bottom_ellipsis_height = 2131296578;
    public static final int bottom_text_size = 2131296579;
    public static final int bottomsheet_default_sheet_width = 2131296402;
    public static final int btn_height = 2131296580;
    public static final int bubble_padding_side = 2131296403;
    public static final int cardview_compat_inset_shadow = 2131296582;
    public static final int cardview_default_elevation = 2131296583;
    public static final int cardview_default_radius = 2131296584;
    public static final int cell_height_minimum = 2131296589;
    public static final int collection_save_button_width = 2131296405;
    public static final int column_width = 2131296597;
    public static final int corner_radius = 2131296626;
    public static final int corner_radius_small = 2131296630;
    public static final int corner_radius_tiny = 2131296631;
    public static final int customlabel_cell_icon_height = 2131296633;
    public static final int customlabel_cell_icon_padding_left = 2131296634;
    public static final int customlabel_cell_icon_padding_right = 2131296635;
    public static final int customlabel_cell_icon_width = 2131296636;
    public static final int customlabel_cell_padding_bottom = 2131296637;
    public static final int customlabel_cell_padding_top = 2131296638;
    public static final int customlabel_cell_text_padding_left = 2131296639;
    public static final int customlabel_cell_text_padding_right = 2131296640;
    public static final int customview_customlabel_height = 2131296641;
    public static final int customview_zcheckbox_height = 2131296642;
    /**
     * Declared without an initializer, so this is not a constant expression. Its value,
     * 2131296643, is assigned in the static block below, and every reader fetches the field at run
     * time. It cannot be a switch case label, and a change to its assignment reaches callers
     * without recompiling them.
     */
    public static final int date_scroller_width;
    public static final int default_padding_bottom = 2131296644;
    public static final int default_padding_top = 2131296645;
    public static final int default_separator_height = 2131296646;
    public static final int design_appbar_elevation = 2131296648;
    public static final int design_bottom_sheet_modal_elevation = 2131296649;
    public static final int design_bottom_sheet_modal_peek_height = 2131296650;
    public static final int design_fab_border_width = 2131296651;
    public static final int design_fab_elevation = 2131296652;
    public static final int design_fab_image_size = 2131296653;
    public static final int design_fab_size_mini = 2131296654;
    public static final int design_fab_size_normal = 2131296655;
    public static final int design_fab_translation_z_pressed = 2131296656;
    public static final int design_navigation_elevation = 2131296657;
    public static final int design_navigation_icon_padding = 2131296658;
    public static final int design_navigation_icon_size = 2131296659;
    public static final int design_navigation_max_width = 2131296408;
    public static final int design_navigation_padding_bottom = 2131296660;
    public static final int design_navigation_separator_vertical_padding = 2131296661;
    public static final int design_snackbar_action_inline_max_width = 2131296409;
    public static final int design_snackbar_background_corner_radius = 2131296410;
    public static final int design_snackbar_elevation = 2131296662;
    public static final int design_snackbar_extra_spacing_horizontal = 2131296411;
    public static final int design_snackbar_max_width = 2131296412;
    public static final int design_snackbar_min_width = 2131296413;
    public static final int design_snackbar_padding_horizontal = 2131296663;
    public static final int design_snackbar_padding_vertical = 2131296664;
    public static final int design_snackbar_padding_vertical_2lines = 2131296414;
    public static final int design_snackbar_text_size = 2131296665;
    public static final int design_tab_max_width = 2131296666;
    public static final int design_tab_scrollable_min_width = 2131296415;
    public static final int design_tab_text_size = 2131296667;
    public static final int design_tab_text_size_2line = 2131296668;
    public static final int disabled_alpha_material_dark = 2131296669;
    public static final int disabled_alpha_material_light = 2131296670;
    public static final int dpi_1 = 2131296678;
    public static final int drawer_barSize = 2131296679;
    public static final int drawer_drawableSize = 2131296680;
    public static final int drawer_gapBetweenBars = 2131296681;
    public static final int drawer_middleBarArrowSize = 2131296683;
    public static final int drawer_thickness = 2131296687;
    public static final int drawer_topBottomBarArrowSize = 2131296688;
    public static final int drawer_user_container_height = 2131296274;
    public static final int edittexts_editext_min_height = 2131296689;
    public static final int edittexts_editext_stroke = 2131296690;
    public static final int edittexts_edittext_primary_size = 2131296691;
    public static final int edittexts_edittext_standard_size = 2131296692;
    public static final int edittexts_height = 2131296693;
    public static final int elevation_big = 2131296695;
    public static final int elevation_regular = 2131296696;
    public static final int elevation_small = 2131296697;
    public static final int fab_size_primary = 2131296707;
    public static final int featured_image_logo_dimen = 2131296711;
    public static final int feedback_ripple_radius = 2131296713;
    public static final int floating_label_text_size = 2131296714;
    public static final int guest_scroller_width = 2131296715;
    public static final int height1 = 2131296283;
    public static final int highlight_alpha_material_colored = 2131296717;
    public static final int highlight_alpha_material_dark = 2131296718;
    public static final int highlight_alpha_material_light = 2131296719;
    public static final int iconfont_custom_notloggedin_zlogo_drawer = 2131296420;
    public static final int iconfont_emptycase_size = 2131296421;
    public static final int iconfont_imageview_size = 2131296422;
    public static final int iconfont_size = 2131296423;
    public static final int iconfont_size_big = 2131296424;
    public static final int iconfont_size_large = 2131296425;
    public static final int iconfont_size_larger = 2131296745;
    public static final int iconfont_size_largest = 2131296426;
    public static final int iconfont_size_medium = 2131296427;
    public static final int iconfont_size_regular = 2131296746;
    public static final int iconfont_size_small = 2131296428;
    public static final int iconfont_size_tiny = 2131296747;
    public static final int iconfont_size_very_small = 2131296748;
    public static final int image_emptycase_size = 2131296429;
    public static final int inner_components_spacing = 2131296749;
    public static final int inner_padding_left = 2131296750;
    public static final int inner_padding_right = 2131296751;
    public static final int internal_textview_eight = 2131296430;
    public static final int internal_textview_eighteen = 2131296431;
    public static final int internal_textview_eleven = 2131296432;
    public static final int internal_textview_fifteen = 2131296433;
    public static final int internal_textview_fifty_six = 2131296434;
    public static final int internal_textview_fifty_two = 2131296435;
    public static final int internal_textview_forty = 2131296436;
    public static final int internal_textview_forty_eight = 2131296437;
    public static final int internal_textview_forty_five = 2131296438;
    public static final int internal_textview_forty_six = 2131296439;
    public static final int internal_textview_fourteen = 2131296440;
    public static final int internal_textview_nine = 2131296752;
    public static final int internal_textview_seven = 2131296441;
    public static final int internal_textview_seventeen = 2131296753;
    public static final int internal_textview_sixteen = 2131296442;
    public static final int internal_textview_sixty = 2131296443;
    public static final int internal_textview_ten = 2131296444;
    public static final int internal_textview_thirteen = 2131296754;
    public static final int internal_textview_thirty = 2131296445;
    public static final int internal_textview_thirty_six = 2131296446;
    public static final int internal_textview_three = 2131296447;
    public static final int internal_textview_twelve = 2131296448;
    public static final int internal_textview_twenty = 2131296449;
    public static final int internal_textview_twenty_eight = 2131296450;
    public static final int internal_textview_twenty_two = 2131296451;
    public static final int internal_textview_two = 2131296503;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296756;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296757;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296758;
    public static final int kit_drawer_height = 2131296759;
    public static final int kit_drawer_width = 2131296452;
    public static final int kit_management_response_arrow = 2131296760;
    public static final int kit_minimum_clickable_area = 2131296761;
    public static final int new_padding_7 = 2131296764;
    public static final int new_padding_size_18 = 2131296765;
    public static final int new_text_size_9 = 2131296766;
    public static final int no_content_view_drawable_height = 2131296767;
    public static final int no_content_view_drawable_width = 2131296768;
    public static final int notification_large_icon_height = 2131296770;
    public static final int notification_large_icon_width = 2131296771;
    public static final int notification_subtext_size = 2131296772;
    public static final int o2_add_width = 2131296773;
    public static final int o2_rating_padding = 2131296774;
    public static final int o2_rating_textsize = 2131296775;
    public static final int onboarding_image_height = 2131296776;
    /**
     * padding_big and padding_bigger, like the other blank padding fields, must each be assigned
     * exactly once in the static block. Leaving out an assignment there is a compile error, and so
     * is adding a second one.
     */
    public static final int padding_big;
    public static final int padding_bigger;
    public static final int padding_biggest = 2131296460;
    public static final int padding_bit_small = 2131296787;
    public static final int padding_edit_text_field = 2131296461;
    public static final int padding_edit_text_top_bottom = 2131296462;
    public static final int padding_huge = 2131296463;
    public static final int padding_material_default = 2131296788;
    /**
     * Also a blank final, set to 2131296464 in the static block. padding_regular on the next line
     * differs: callers see it as an inlined literal.
     */
    public static final int padding_medium;
    public static final int padding_regular = 2131296465;
    /**
     * padding_side and the next field follow the same rule. Their values come from the static
     * block, so the first read of either from outside triggers initialization of this class.
     */
    public static final int padding_side;
    public static final int padding_small;
    public static final int padding_tiny = 2131296468;
    /**
     * padding_very_small is the last blank field. The seven blank fields and the seven assignments
     * in the static block must stay matched one to one, so any new blank field needs its own
     * assignment there.
     */
    public static final int padding_very_small;
    public static final int rating_container_corner = 2131296790;
    public static final int ratingview_min_width = 2131296791;
    public static final int ratingview_min_width_normal = 2131296792;
    public static final int res_page_toolbar_margin_side = 2131296793;
    public static final int res_page_toolbar_padding_side = 2131296794;
    public static final int rest_header_and_tabs_height = 2131296471;
    public static final int rest_tabs_height = 2131296472;
    public static final int restaurant_header_height = 2131296474;
    public static final int rounded_button_icon_and_text_size = 2131296798;
    public static final int rounded_imageview_actionbar_side = 2131296799;
    public static final int scroller_height = 2131296800;
    public static final int section_header_bottom_big_padding = 2131296801;
    public static final int section_header_bottom_padding = 2131296802;
    public static final int section_header_top_big_padding = 2131296803;
    public static final int section_header_top_padding = 2131296804;
    public static final int separator_bold_height = 2131296805;
    public static final int separator_height = 2131296806;
    public static final int separator_left_margin = 2131296807;
    public static final int separator_right_margin = 2131296808;
    public static final int shadow_height = 2131296811;
    public static final int shadow_width = 2131296812;
    public static final int showcase_corner_radius = 2131296813;
    public static final int showcase_image_height = 2131296476;
    public static final int showcase_image_width_max = 2131296814;
    public static final int showcase_layout_margin = 2131296815;
    /**
     * Names are ordered by comparing them character by character. size16 comes before size9
     * because '1' precedes '9'. Further down, textView_rating_big comes before text_area_height
     * because uppercase 'V' has a lower character code than '_'.
     */
    public static final int size16 = 2131296334;
    public static final int size9 = 2131296364;
    public static final int social_snippet_height = 2131296824;
    public static final int tab_height = 2131296481;
    public static final int tab_indicator_height = 2131296829;
    public static final int tab_strip_text_size17 = 2131296830;
    public static final int tab_text_size = 2131296482;
    public static final int tabs_indicator_height = 2131296831;
    public static final int textView_rating_big = 2131296832;
    public static final int text_area_height = 2131296833;
    public static final int textview_bigtext = 2131296483;
    public static final int textview_bodytext = 2131296484;
    public static final int textview_buttontext = 2131296485;
    public static final int textview_buttontext_kern = 2131296836;
    public static final int textview_caption = 2131296486;
    public static final int textview_caption_kern = 2131296837;
    public static final int textview_count = 2131296487;
    public static final int textview_entitytext = 2131296488;
    public static final int textview_herotext = 2131296489;
    public static final int textview_microtext = 2131296490;
    public static final int textview_overlaytext = 2131296491;
    public static final int textview_primarytext = 2131296492;
    public static final int textview_rating_micro_mini = 2131296838;
    public static final int textview_rating_normal = 2131296839;
    public static final int textview_rating_tiny = 2131296840;
    public static final int textview_sectionheader = 2131296493;
    public static final int textview_sectionheader_kern = 2131296841;
    public static final int textview_subtext = 2131296494;
    public static final int textview_subtext_kern = 2131296842;
    public static final int textview_tinytext = 2131296495;
    public static final int textview_title = 2131296496;
    public static final int textview_title_kern = 2131296843;
    public static final int textview_titletext = 2131296497;
    public static final int textview_underline = 2131296498;
    public static final int textview_week_badge_corner_radius = 2131296844;
    public static final int textview_week_badge_micro_mini = 2131296845;
    public static final int textview_weekbadge = 2131296499;
    public static final int textview_weekbadge_small = 2131296846;
    public static final int time_scroller_width = 2131296847;
    public static final int toolbar_back_icon_size = 2131296850;
    public static final int toolbar_height_restaurant = 2131296852;
    public static final int toolbar_icon_dropdown_arrow_size = 2131296854;
    public static final int toolbar_margin_side = 2131296855;
    public static final int toolbar_padding_side = 2131296856;
    public static final int toolbar_title_left_margin = 2131296858;
    public static final int ttlm_default_corner_radius = 2131296859;
    public static final int ttlm_default_elevation = 2131296860;
    public static final int ttlm_default_padding = 2131296861;
    public static final int ttlm_default_stroke_weight = 2131296862;
    public static final int user_snippet_minimum_height = 2131296863;
    public static final int verified_iconfont_radius = 2131296865;
    public static final int verified_iconfont_size = 2131296866;
    public static final int z_image_grid_view_hsv_size_mini = 2131296867;
    public static final int z_image_grid_view_hsv_size_normal = 2131296868;
    public static final int z_image_grid_view_spacing = 2131296869;
    public static final int z_progressview_horizontal_height_default = 2131296870;
    public static final int z_progressview_horizontal_height_mini = 2131296871;
    public static final int z_progressview_size_default = 2131296872;
    public static final int z_progressview_size_mini = 2131296873;
    public static final int zbutton_corner_radius = 2131296874;
    public static final int zbutton_corner_radius_small = 2131296875;
    public static final int zbutton_height_default = 2131296876;
    public static final int zbutton_height_large = 2131296500;
    public static final int zbutton_height_largest = 2131296877;
    public static final int zbutton_height_medium = 2131296878;
    public static final int zbutton_height_mini = 2131296879;
    public static final int zbutton_minimum_width_large = 2131296880;
    public static final int zbutton_minimum_width_mini = 2131296881;
    public static final int zbutton_padding_left_default = 2131296882;
    public static final int zbutton_text_large = 2131296883;
    public static final int zbutton_text_large_caps = 2131296884;
    public static final int zbutton_text_largest = 2131296885;
    public static final int zbutton_text_mini = 2131296886;
    public static final int zbutton_text_mini_caps = 2131296887;
    public static final int zbuttonicon_radius = 2131296888;
    public static final int zbuttonicon_stroke_thickness = 2131296889;
    public static final int zbuttonicon_text = 2131296890;
    public static final int zcustom_label_min_height_default = 2131296891;
    public static final int zcustom_label_min_height_default_without_padding = 2131296892;
    public static final int zcustom_label_min_height_mini = 2131296893;
    public static final int zgrid_view_min_padding = 2131296894;
    public static final int zimageview_drawer_user_image = 2131296895;
    public static final int zimageview_restaurant_big_corner_radius = 2131296896;
    public static final int zimageview_restaurant_big_height = 2131296897;
    public static final int zimageview_restaurant_big_width = 2131296898;
    public static final int zimageview_restaurant_normal_corner_radius = 2131296899;
    public static final int zimageview_restaurant_normal_height = 2131296900;
    public static final int zimageview_restaurant_normal_width = 2131296901;
    public static final int zimageview_restaurant_small_height = 2131296902;
    public static final int zimageview_restaurant_small_width = 2131296903;
    public static final int zimageview_thumbnail_corner_radius = 2131296904;
    public static final int zimageview_thumbnail_image_height = 2131296905;
    public static final int zimageview_thumbnail_image_width = 2131296906;
    public static final int zimageview_user_height = 2131296501;
    public static final int zimageview_user_small_height = 2131296907;
    public static final int zimageview_user_small_width = 2131296908;
    public static final int zimageview_user_tiny_height = 2131296909;
    public static final int zimageview_user_tiny_width = 2131296910;
    public static final int zimageview_user_width = 2131296502;
    public static final int zoverflow_grid_view_min_padding = 2131296911;
    public static final int zoverflowcount_size = 2131296912;
    public static final int zswitch_corner_radius = 2131296913;
    public static final int ztext_view_week_badge_min_width = 2131296914;
    public static final int zwsitch_bg_stroke = 2131296916;

    static {
        // Runs once, when the JVM initializes BookDimenIds, for example on the first read of any
        // of these seven fields. None of the assignments depends on another, so their order here
        // does not change any result.
        date_scroller_width = 2131296643;
        padding_big = 2131296458;
        padding_bigger = 2131296459;
        padding_medium = 2131296464;
        padding_side = 2131296466;
        padding_small = 2131296467;
        padding_very_small = 2131296469;
    }
}
