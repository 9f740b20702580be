/*
 * Holds the integer layout resource ids that the album and image pickers pass to setContentView
 * and LayoutInflater. Most fields are compile-time constants, so their values are copied into any
 * class that reads them, and changing one means recompiling those callers. Five fields are left
 * blank and filled in by the static block at the end. Those five are not constant expressions, so
 * callers read them when the class initializes instead of inlining them, and they cannot be used
 * as case labels in a switch.
 */
package com.zomato.zmultipleimagelibrary;

/**
 * Layout resource ids used by the multiple image library.
 */
@SuppressWarnings("all")
public final class LayoutRes {
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
    public static final int abc_alert_dialog_material = 0x7f03000a;
    public static final int abc_dialog_title_material = 0x7f03000b;
    public static final int abc_expanded_menu_layout = 0x7f03000c;
    public static final int abc_list_menu_item_checkbox = 0x7f03000d;
    public static final int abc_list_menu_item_icon = 0x7f03000e;
    public static final int abc_list_menu_item_layout = 0x7f03000f;
    public static final int abc_list_menu_item_radio = 0x7f030010;
    public static final int abc_popup_menu_item_layout = 0x7f030011;
    public static final int abc_screen_content_include = 0x7f030012;
    public static final int abc_screen_simple = 0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
    public static final int abc_screen_toolbar = 0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
    public static final int abc_search_view = 0x7f030017;
    public static final int abc_select_dialog_material = 0x7f030018;
    /**
     * Blank final, assigned in the static block; the album picker passes it to setContentView in
     * onCreate.
     */
    public static final int activity_album_select;
    /**
     * Blank final, assigned in the static block like the other four uninitialized fields.
     */
    public static final int activity_image_select;
    /**
     * Blank final, assigned in the static block; inflated as the album grid header that holds the
     * camera, Instagram and Zomato tiles.
     */
    public static final int album_select_gridview_header;
    public static final int complete_snippet_review = 0x7f03006e;
    public static final int complete_snippet_review_for_list = 0x7f03006f;
    public static final int customlabel_cell_top_aligned = 0x7f03007f;
    public static final int customview_customlabel = 0x7f030080;
    public static final int customview_customlabel_with_two_text_fields = 0x7f030081;
    public static final int customview_like_and_comment_view = 0x7f030082;
    public static final int customview_zcheckbox = 0x7f030083;
    public static final int design_bottom_sheet_dialog = 0x7f030087;
    public static final int design_layout_snackbar = 0x7f030088;
    public static final int design_layout_snackbar_include = 0x7f030089;
    public static final int design_layout_tab_icon = 0x7f03008a;
    public static final int design_layout_tab_text = 0x7f03008b;
    public static final int design_menu_item_action_area = 0x7f03008c;
    public static final int design_navigation_item = 0x7f03008d;
    public static final int design_navigation_item_header = 0x7f03008e;
    public static final int design_navigation_item_separator = 0x7f03008f;
    public static final int design_navigation_item_subheader = 0x7f030090;
    public static final int design_navigation_menu = 0x7f030091;
    public static final int design_navigation_menu_item = 0x7f030092;
    public static final int emptystates_no_content = 0x7f03009d;
    public static final int grid_sheet_view = 0x7f0300d0;
    /**
     * Blank final, assigned in the static block; AlbumAdapter inflates it for each album cell.
     */
    public static final int grid_view_item_album_select;
    /**
     * Blank final, assigned in the static block; PhotoAdapter inflates it for each photo cell.
     */
    public static final int grid_view_item_image_select;
    public static final int item_z_image_grid = 0x7f030102;
    public static final int item_z_image_grid_header = 0x7f030103;
    public static final int item_z_image_grid_loading_more = 0x7f030104;
    public static final int item_z_image_grid_overflow = 0x7f030105;
    public static final int layout_rating_bar_new = 0x7f030112;
    public static final int layout_share_button = 0x7f03011d;
    public static final int notification_media_action = 0x7f03013c;
    public static final int notification_media_cancel_action = 0x7f03013d;
    public static final int notification_template_big_media = 0x7f03013e;
    public static final int notification_template_big_media_narrow = 0x7f03013f;
    public static final int notification_template_lines = 0x7f030140;
    public static final int notification_template_media = 0x7f030141;
    public static final int notification_template_part_chronometer = 0x7f030142;
    public static final int notification_template_part_time = 0x7f030143;
    public static final int photo_grid_row = 0x7f0301e3;
    public static final int photo_row_layout = 0x7f0301e4;
    public static final int progress_footer = 0x7f0301e8;
    public static final int section_header_item = 0x7f030217;
    public static final int select_dialog_item_material = 0x7f03021a;
    public static final int select_dialog_multichoice_material = 0x7f03021b;
    public static final int select_dialog_singlechoice_material = 0x7f03021c;
    public static final int separator_end_to_end = 0x7f03021e;
    public static final int separator_with_both_margins = 0x7f03021f;
    public static final int separator_with_left_margin = 0x7f030220;
    public static final int sheet_grid_item = 0x7f030223;
    public static final int showcase_layout = 0x7f030227;
    public static final int snippet_comment = 0x7f03022c;
    public static final int snippet_like = 0x7f03022d;
    public static final int snippet_photo_actions = 0x7f03022e;
    public static final int snippet_social_action = 0x7f03022f;
    public static final int snippets_restaurant = 0x7f030230;
    public static final int snippets_restaurant_small = 0x7f030231;
    public static final int snippets_review_text = 0x7f030232;
    public static final int snippets_review_text_for_list = 0x7f030233;
    public static final int snippets_user = 0x7f030234;
    public static final int snippets_user_small = 0x7f030235;
    public static final int snippets_user_small_highlight = 0x7f030236;
    public static final int support_simple_spinner_dropdown_item = 0x7f030239;
    public static final int toolbar = 0x7f030242;
    public static final int toolbar_actionmode = 0x7f030243;
    public static final int tooltip_textview = 0x7f030244;
    public static final int zedittext_title = 0x7f030256;
    public static final int zloader_button = 0x7f030258;

    static {
        // Every blank final must be assigned exactly once here, or the class will not compile; a
        // new non-constant id has to be both declared above and assigned in this block.
        activity_album_select = 0x7f03001d;
        activity_image_select = 0x7f030028;
        album_select_gridview_header = 0x7f030034;
        grid_view_item_album_select = 0x7f0300d1;
        grid_view_item_image_select = 0x7f0300d2;
    }
}
