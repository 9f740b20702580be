package com.library.zomato.ordering;

/**
 * Layout resource IDs for inflating views. Every value shares type byte 0x03, so 2130903040 is
 * 0x7F030000, which is entry 0.
 */
public final class R$layout {
    /**
     * Callers that reference these static final ints compile the number into their own code.
     * Renumbering here without recompiling those callers would make them open a different
     * resource.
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
    /**
     * The numbers skip from entry 0x18 to 0x25 after this line. Entries missing from this list
     * still occupy their slots in the resource table, so the values cannot be compacted.
     */
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * IDs are unique only within one build of the resource table. They are not stable across
     * builds and should not be persisted or sent elsewhere.
     */
    public static final int activity_cuisine_filter = 2130903077;
    public static final int activity_location_selection = 2130903081;
    public static final int complete_snippet_review = 2130903150;
    public static final int complete_snippet_review_for_list = 2130903151;
    public static final int cuisine_rv_list_item = 2130903160;
    public static final int customlabel_cell_top_aligned = 2130903167;
    public static final int customview_customlabel = 2130903168;
    public static final int customview_customlabel_with_two_text_fields = 2130903169;
    public static final int customview_like_and_comment_view = 2130903170;
    public static final int customview_zcheckbox = 2130903171;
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
    public static final int emptystates_no_content = 2130903197;
    public static final int fav_orders_header = 2130903207;
    public static final int fragment_container_layout = 2130903232;
    public static final int fragment_field_executive_map = 2130903234;
    public static final int fragment_location_selection = 2130903235;
    public static final int grid_sheet_view = 2130903248;
    public static final int hotline_activity_article_detail = 2130903262;
    public static final int hotline_activity_article_list = 2130903263;
    public static final int hotline_activity_category_list = 2130903264;
    public static final int hotline_activity_channel_list = 2130903265;
    public static final int hotline_activity_conversation_detail = 2130903266;
    public static final int hotline_activity_picture_attachment = 2130903267;
    public static final int hotline_custom_html5_webview = 2130903268;
    public static final int hotline_listitem_article = 2130903269;
    public static final int hotline_listitem_category = 2130903270;
    public static final int hotline_listitem_category_for_grid = 2130903271;
    public static final int hotline_listitem_channel = 2130903272;
    public static final int hotline_listitem_message = 2130903273;
    public static final int hotline_partial_article_list_empty_frame = 2130903274;
    public static final int hotline_partial_article_progress = 2130903275;
    public static final int hotline_partial_article_voting_frame = 2130903276;
    public static final int hotline_partial_category_list_empty_frame = 2130903277;
    public static final int hotline_partial_channel_list_empty_frame = 2130903278;
    public static final int hotline_partial_conversation_banner_message = 2130903279;
    public static final int hotline_partial_html5_video_progress = 2130903280;
    public static final int hotline_partial_picture_msg_dialog = 2130903281;
    public static final int hotline_partial_start_conversation_frame = 2130903282;
    public static final int hotline_partial_text_message_frame = 2130903283;
    public static final int hotline_partial_voice_message_frame = 2130903284;
    public static final int hotline_toolbar = 2130903285;
    /**
     * This ID differs from ordering_address_selection below. The two names refer to distinct
     * layouts and are not interchangeable.
     */
    public static final int inflow_ordering_address_selection = 2130903289;
    public static final int item_z_image_grid = 2130903298;
    public static final int item_z_image_grid_header = 2130903299;
    public static final int item_z_image_grid_loading_more = 2130903300;
    public static final int item_z_image_grid_overflow = 2130903301;
    public static final int layout_rating_bar_new = 2130903314;
    public static final int layout_share_button = 2130903325;
    public static final int notification_media_action = 2130903356;
    public static final int notification_media_cancel_action = 2130903357;
    public static final int notification_template_big_media = 2130903358;
    public static final int notification_template_big_media_narrow = 2130903359;
    public static final int notification_template_lines = 2130903360;
    public static final int notification_template_media = 2130903361;
    public static final int notification_template_part_chronometer = 2130903362;
    public static final int notification_template_part_time = 2130903363;
    /**
     * From here the ordering_ entries run consecutively, 2130903366 to 2130903520. That is 155 IDs
     * with no gaps.
     */
    public static final int order_dish_image_layout = 2130903366;
    public static final int ordering_add_address_actionbar = 2130903367;
    public static final int ordering_add_credit_layout = 2130903368;
    public static final int ordering_add_more_dishes_2 = 2130903369;
    public static final int ordering_add_new_address_headerview = 2130903370;
    public static final int ordering_add_user_address = 2130903371;
    public static final int ordering_address_location_list_snippet = 2130903372;
    public static final int ordering_address_selection = 2130903373;
    public static final int ordering_age_verification = 2130903374;
    public static final int ordering_all_bank_layout = 2130903375;
    public static final int ordering_apply_promo = 2130903376;
    public static final int ordering_banner_pager_item_cardview = 2130903377;
    public static final int ordering_banner_strip = 2130903378;
    public static final int ordering_blocker_fragment_layout = 2130903379;
    public static final int ordering_call_restaurant_item = 2130903380;
    public static final int ordering_card_action_dialog = 2130903381;
    public static final int ordering_card_cvv = 2130903382;
    public static final int ordering_card_process = 2130903383;
    public static final int ordering_card_selection_fragment = 2130903384;
    public static final int ordering_card_snippet = 2130903385;
    public static final int ordering_cart_list_header = 2130903386;
    public static final int ordering_cart_list_header_2 = 2130903387;
    public static final int ordering_cart_total_cost_container = 2130903388;
    public static final int ordering_chat_intiation_fragment = 2130903389;
    public static final int ordering_check_phone_verificiation = 2130903390;
    public static final int ordering_comment_footer = 2130903391;
    public static final int ordering_comments_snippet = 2130903392;
    public static final int ordering_completed_order_list_item = 2130903393;
    public static final int ordering_completion_hint_value = 2130903394;
    public static final int ordering_contact_us = 2130903395;
    public static final int ordering_cost_snippet = 2130903396;
    public static final int ordering_country_isd_list_snippet = 2130903397;
    public static final int ordering_create_wallet = 2130903398;
    public static final int ordering_cuisines_locality_list = 2130903399;
    public static final int ordering_delivery_area_selection_fragment = 2130903400;
    public static final int ordering_delivery_closed_layout = 2130903401;
    public static final int ordering_delivery_menu = 2130903402;
    public static final int ordering_delivery_menu_address_container = 2130903403;
    public static final int ordering_delivery_menu_cart_deliverydetails_layout = 2130903404;
    public static final int ordering_delivery_menu_cart_groupview = 2130903405;
    public static final int ordering_delivery_menu_cart_layout = 2130903406;
    public static final int ordering_delivery_menu_cart_list_inline = 2130903407;
    public static final int ordering_delivery_menu_category = 2130903408;
    public static final int ordering_delivery_menu_fragment_layout = 2130903409;
    public static final int ordering_delivery_menu_group = 2130903410;
    public static final int ordering_delivery_menu_item_add_button = 2130903411;
    public static final int ordering_delivery_menu_item_customization = 2130903412;
    public static final int ordering_delivery_menu_item_image_bottom_view = 2130903413;
    public static final int ordering_delivery_menu_item_snippet = 2130903414;
    public static final int ordering_delivery_menu_layout = 2130903415;
    public static final int ordering_delivery_menu_layout_header = 2130903416;
    public static final int ordering_delivery_menu_layout_tabs = 2130903417;
    public static final int ordering_delivery_menu_modify_quantity_snippet = 2130903418;
    public static final int ordering_delivery_menu_selection_header = 2130903419;
    public static final int ordering_delivery_menu_variant = 2130903420;
    public static final int ordering_delivery_status = 2130903421;
    public static final int ordering_drawer_layout = 2130903422;
    public static final int ordering_dummy_view = 2130903423;
    public static final int ordering_edit_comment_view = 2130903424;
    public static final int ordering_express_meal_header = 2130903425;
    public static final int ordering_express_meal_snippet = 2130903426;
    public static final int ordering_express_meals_fragment = 2130903427;
    public static final int ordering_external_wallet = 2130903428;
    public static final int ordering_fab_home = 2130903429;
    public static final int ordering_favorite_order_list_item = 2130903430;
    public static final int ordering_filter_checkbox_item = 2130903431;
    public static final int ordering_filter_fragment = 2130903432;
    public static final int ordering_filter_item = 2130903433;
    public static final int ordering_filters_cuisine = 2130903434;
    public static final int ordering_first_run_layout = 2130903435;
    public static final int ordering_footer = 2130903436;
    public static final int ordering_free_meal_fragment_layout = 2130903437;
    public static final int ordering_fulfilledbyzomato_snippet = 2130903438;
    public static final int ordering_gallery_comments_likes = 2130903439;
    public static final int ordering_gallery_options = 2130903440;
    public static final int ordering_gallery_tag = 2130903441;
    public static final int ordering_guide_strip = 2130903442;
    public static final int ordering_home_action_bar = 2130903443;
    public static final int ordering_homenew = 2130903444;
    public static final int ordering_image_text_layout = 2130903445;
    public static final int ordering_interstitial_activity_layout = 2130903446;
    public static final int ordering_interstitial_layout = 2130903447;
    public static final int ordering_item_content_snippet = 2130903448;
    public static final int ordering_item_summary_layout = 2130903449;
    public static final int ordering_layout_action_bottom_button = 2130903450;
    public static final int ordering_layout_proceed_button = 2130903451;
    public static final int ordering_layout_stamps = 2130903452;
    public static final int ordering_loyalty_complete = 2130903453;
    public static final int ordering_loyalty_restaurant_list = 2130903454;
    public static final int ordering_loyalty_restaurant_snippet = 2130903455;
    public static final int ordering_manage_payments = 2130903456;
    public static final int ordering_mark_favorite_action_bar = 2130903457;
    public static final int ordering_me_open_order_snippet = 2130903458;
    public static final int ordering_menu_custom_action_bar = 2130903459;
    public static final int ordering_netbanking_fragment = 2130903460;
    public static final int ordering_netbanking_webview = 2130903461;
    public static final int ordering_order_changed_dialog = 2130903462;
    public static final int ordering_order_item = 2130903463;
    public static final int ordering_order_list_snippet = 2130903464;
    public static final int ordering_order_pending_animation = 2130903465;
    public static final int ordering_order_status_fragment = 2130903466;
    public static final int ordering_order_status_item = 2130903467;
    public static final int ordering_order_total_cost_container = 2130903468;
    public static final int ordering_orders_list = 2130903469;
    public static final int ordering_parallax_photo_gallery_page = 2130903470;
    public static final int ordering_payment_cost_container = 2130903471;
    public static final int ordering_payment_details = 2130903472;
    public static final int ordering_phone_verification = 2130903473;
    public static final int ordering_pickup_details = 2130903474;
    public static final int ordering_pk_card_holder = 2130903475;
    public static final int ordering_pk_field_holder = 2130903476;
    public static final int ordering_popup_header = 2130903477;
    public static final int ordering_popup_layout = 2130903478;
    public static final int ordering_quick_filter = 2130903479;
    public static final int ordering_rate_order_fragment = 2130903480;
    public static final int ordering_recharge_wallet = 2130903481;
    public static final int ordering_recommending_users = 2130903482;
    public static final int ordering_referral_custom_dialog_layout = 2130903483;
    public static final int ordering_reorder_fragment = 2130903484;
    public static final int ordering_res_specialevent_layout = 2130903485;
    public static final int ordering_restaurant_snippet = 2130903486;
    public static final int ordering_router = 2130903487;
    public static final int ordering_saved_card_layout = 2130903488;
    public static final int ordering_search_action_bar = 2130903489;
    public static final int ordering_search_filter = 2130903490;
    public static final int ordering_search_header = 2130903491;
    public static final int ordering_search_restaurant = 2130903492;
    public static final int ordering_select_card_dialog_header = 2130903493;
    public static final int ordering_select_card_dialog_layout = 2130903494;
    public static final int ordering_share_promo_layout = 2130903495;
    public static final int ordering_special_instructions_footer_2 = 2130903496;
    /**
     * The misspelled name is kept as it stands because callers reference the constant by this
     * exact name.
     */
    public static final int ordering_special_instuctions_footer = 2130903497;
    public static final int ordering_tab_details_fragment = 2130903498;
    public static final int ordering_tagging_view = 2130903499;
    public static final int ordering_transaction_list_item = 2130903500;
    public static final int ordering_updated_order_fragment = 2130903501;
    public static final int ordering_updated_order_list_snippet = 2130903502;
    public static final int ordering_updated_order_total_cost_container = 2130903503;
    public static final int ordering_user_address_snippet = 2130903504;
    public static final int ordering_user_addresses = 2130903505;
    public static final int ordering_user_addresses_item = 2130903506;
    public static final int ordering_user_snippet = 2130903507;
    public static final int ordering_vendor_add_new_address_headerview = 2130903508;
    public static final int ordering_vendor_add_user_address = 2130903509;
    public static final int ordering_vendor_address_location_list_snippet = 2130903510;
    public static final int ordering_vendor_offer_layout = 2130903511;
    public static final int ordering_vendor_saved_addresses_fragment = 2130903512;
    public static final int ordering_wallet_item = 2130903513;
    public static final int ordering_wallet_recharge = 2130903514;
    public static final int ordering_wallet_selection_fragment = 2130903515;
    public static final int ordering_zgallery = 2130903516;
    public static final int ordering_zphoto = 2130903517;
    public static final int ordering_zwallet_amount_display = 2130903518;
    public static final int ordering_zwallet_fragment_layout = 2130903519;
    public static final int ordering_zwallet_history_fragment_layout = 2130903520;
    public static final int photo_grid_row = 2130903523;
    public static final int photo_row_layout = 2130903524;
    public static final int progress_footer = 2130903528;
    public static final int section_header_item = 2130903575;
    public static final int select_dialog_item_material = 2130903578;
    public static final int select_dialog_multichoice_material = 2130903579;
    public static final int select_dialog_singlechoice_material = 2130903580;
    public static final int separator_end_to_end = 2130903582;
    public static final int separator_with_both_margins = 2130903583;
    public static final int separator_with_left_margin = 2130903584;
    public static final int sheet_grid_item = 2130903587;
    public static final int showcase_button = 2130903590;
    public static final int showcase_layout = 2130903591;
    public static final int snippet_comment = 2130903596;
    public static final int snippet_like = 2130903597;
    public static final int snippet_photo_actions = 2130903598;
    public static final int snippet_social_action = 2130903599;
    public static final int snippets_restaurant = 2130903600;
    public static final int snippets_restaurant_small = 2130903601;
    public static final int snippets_review_text = 2130903602;
    public static final int snippets_review_text_for_list = 2130903603;
    public static final int snippets_user = 2130903604;
    public static final int snippets_user_small = 2130903605;
    public static final int snippets_user_small_highlight = 2130903606;
    public static final int support_simple_spinner_dropdown_item = 2130903609;
    public static final int tagging_suggestions_view = 2130903611;
    public static final int tooltip_textview = 2130903620;
    public static final int user_snippet = 2130903629;
    public static final int vendor_edittext_field = 2130903633;
    public static final int zedittext_title = 2130903638;
    public static final int zloader_button = 2130903640;

    /**
     * All members are static, so an instance carries nothing.
     */
    public R$layout() {
    }
}
