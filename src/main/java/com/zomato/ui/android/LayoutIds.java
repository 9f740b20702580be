/*
 * Holds int identifiers for layouts in two kinds of static final field: blank finals given values
 * in the static initializer, and fields initialized with a literal on their declaration line.
 * Under Java rules the literal-initialized fields are constant variables, so classes that read
 * them embed the value when they are compiled. The static-block fields are read from this class at
 * run time, after it is initialized. Taken in order of name, the values of both kinds rise
 * together, and no two fields share a value.
 */
package com.zomato.ui.android;

/**
 * Common layout identifiers.
 */
public final class LayoutIds {
	/**
	 * Blank finals: Java requires each to be assigned exactly once in the static block below, so
	 * adding a field here without a matching assignment there, or assigning one twice, fails to
	 * compile. Because they are not constant expressions, they cannot serve as switch case labels
	 * or annotation values, and readers always get the value this class holds at run time.
	 */
	public static final int complete_snippet_review;
	public static final int complete_snippet_review_for_list;
	public static final int customlabel_cell_top_aligned;
	public static final int customview_customlabel;
	public static final int customview_customlabel_with_two_text_fields;
	public static final int customview_like_and_comment_view;
	public static final int customview_zcheckbox;
	public static final int emptystates_no_content;
	public static final int item_z_image_grid;
	public static final int item_z_image_grid_header;
	public static final int item_z_image_grid_loading_more;
	public static final int item_z_image_grid_overflow;
	public static final int layout_rating_bar_new;
	public static final int layout_share_button;
	public static final int photo_grid_row;
	public static final int photo_row_layout;
	public static final int progress_footer;
	public static final int separator_end_to_end;
	public static final int separator_with_both_margins;
	public static final int separator_with_left_margin;
	public static final int sheet_grid_item;
	public static final int showcase_layout;
	public static final int snippet_comment;
	public static final int snippet_like;
	public static final int snippet_social_action;
	public static final int snippets_restaurant;
	public static final int snippets_restaurant_small;
	public static final int snippets_review_text;
	public static final int snippets_review_text_for_list;
	public static final int snippets_user;
	public static final int tooltip_textview;
	public static final int zedittext_title;
	public static final int zloader_button;

	/**
	 * Constant variables: a changed value here reaches other classes only when those classes are
	 * recompiled, since they keep the copy embedded at their own compilation. The abc_ entries
	 * rise in steps of one from 2130903040 to 2130903064 in declaration order.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_button_bar_material = 2130903049;
	public static final int abc_alert_dialog_material = 2130903050;
	public static final int abc_dialog_title_material = 2130903051;
	public static final int abc_expanded_menu_layout = 2130903052;
	public static final int abc_list_menu_item_checkbox = 2130903053;
	public static final int abc_list_menu_item_icon = 2130903054;
	public static final int abc_list_menu_item_layout = 2130903055;
	public static final int abc_list_menu_item_radio = 2130903056;
	public static final int abc_popup_menu_item_layout = 2130903057;
	public static final int abc_screen_content_include = 2130903058;
	public static final int abc_screen_simple = 2130903059;
	public static final int abc_screen_simple_overlay_action_mode = 2130903060;
	public static final int abc_screen_toolbar = 2130903061;
	public static final int abc_search_dropdown_item_icons_2line = 2130903062;
	public static final int abc_search_view = 2130903063;
	public static final int abc_select_dialog_material = 2130903064;
	/**
	 * The design_ entries continue in steps of one from 2130903175 to 2130903186.
	 */
	public static final int design_bottom_sheet_dialog = 2130903175;
	public static final int design_layout_snackbar = 2130903176;
	public static final int design_layout_snackbar_include = 2130903177;
	public static final int design_layout_tab_icon = 2130903178;
	public static final int design_layout_tab_text = 2130903179;
	public static final int design_menu_item_action_area = 2130903180;
	public static final int design_navigation_item = 2130903181;
	public static final int design_navigation_item_header = 2130903182;
	public static final int design_navigation_item_separator = 2130903183;
	public static final int design_navigation_item_subheader = 2130903184;
	public static final int design_navigation_menu = 2130903185;
	public static final int design_navigation_menu_item = 2130903186;
	public static final int grid_sheet_view = 2130903248;
	/**
	 * The notification_ entries rise in steps of one from 2130903356 to 2130903363.
	 */
	public static final int notification_media_action = 2130903356;
	public static final int notification_media_cancel_action = 2130903357;
	public static final int notification_template_big_media = 2130903358;
	public static final int notification_template_big_media_narrow = 2130903359;
	public static final int notification_template_lines = 2130903360;
	public static final int notification_template_media = 2130903361;
	public static final int notification_template_part_chronometer = 2130903362;
	public static final int notification_template_part_time = 2130903363;
	public static final int section_header_item = 2130903575;
	public static final int select_dialog_item_material = 2130903578;
	public static final int select_dialog_multichoice_material = 2130903579;
	public static final int select_dialog_singlechoice_material = 2130903580;
	/**
	 * The two kinds interleave: snippet_like (2130903597, static block) is followed by
	 * snippet_photo_actions (2130903598, declared here) and snippet_social_action (2130903599,
	 * static block). A value chosen for a new entry must therefore be checked against both kinds,
	 * not just its own group.
	 */
	public static final int snippet_photo_actions = 2130903598;
	public static final int snippets_user_small = 2130903605;
    public static final int snippets_user_small_highlight = 2130903606;
	public static final int support_simple_spinner_dropdown_item = 2130903609;

	static {
		// Runs once when the class is initialized, which happens before any outside code first
		// reads one of these fields, so no reader sees an unassigned zero; the column alignment is
		// only cosmetic.
		complete_snippet_review                        = 2130903150;
		complete_snippet_review_for_list               = 2130903151;
		customlabel_cell_top_aligned                   = 2130903167;
		customview_customlabel                         = 2130903168;
		customview_customlabel_with_two_text_fields    = 2130903169;
		customview_like_and_comment_view               = 2130903170;
		customview_zcheckbox                           = 2130903171;
		emptystates_no_content                         = 2130903197;
		item_z_image_grid                              = 2130903298;
		item_z_image_grid_header                       = 2130903299;
		item_z_image_grid_loading_more                 = 2130903300;
		item_z_image_grid_overflow                     = 2130903301;
		layout_rating_bar_new                          = 2130903314;
		layout_share_button                            = 2130903325;
		photo_grid_row                                 = 2130903523;
		photo_row_layout                               = 2130903524;
		progress_footer                                = 2130903528;
		separator_end_to_end                           = 2130903582;
		separator_with_both_margins                    = 2130903583;
		separator_with_left_margin                     = 2130903584;
		sheet_grid_item                                = 2130903587;
		showcase_layout                                = 2130903591;
		snippet_comment                                = 2130903596;
		snippet_like                                   = 2130903597;
		snippet_social_action                          = 2130903599;
		snippets_restaurant                            = 2130903600;
		snippets_restaurant_small                      = 2130903601;
		snippets_review_text                           = 2130903602;
		snippets_review_text_for_list                  = 2130903603;
		snippets_user                                  = 2130903604;
		tooltip_textview                               = 2130903620;
		zedittext_title                                = 2130903638;
		zloader_button                                 = 2130903640;
	}
}
