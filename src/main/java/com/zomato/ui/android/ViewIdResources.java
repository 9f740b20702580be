/*
 * Binds names to fixed int values as public static final fields of a final class that has no
 * methods or instance state. Fields given a literal at declaration are compile-time constants,
 * which javac copies into each class that reads them. The others are blank finals that the static
 * block assigns once each when this class is initialized, so readers fetch those from this class
 * at run time. Declarations and static-block assignments are both sorted by name in ASCII order,
 * upper-case names first, and that order says nothing about the values.
 */
package com.zomato.ui.android;

/**
 * No constructor is declared, so javac supplies a public no-argument one. Every member is static,
 * so callers read values directly, as in ViewIdResources.BIG, and an instance would carry no data.
 */
public final class ViewIdResources {
    /**
     * Upper-case names are separate fields from the lower-case ones below, because Java names are
     * case-sensitive. NONE holds 2131624066 while none holds 2131623986, and NORMAL, CUSTOM,
     * STANDARD, DARK, LIGHT, MINI, OVERLAY and SECTION_HEADER likewise differ from their
     * lower-case twins. Swapping one spelling for the other still compiles but yields a different
     * number.
     */
    public static final int BIG = 2131624046;
    public static final int BLACK = 2131624084;
    public static final int BODY = 2131624068;
    public static final int BOLD = 2131624059;
    public static final int BOTH_SIDE_INDENT = 2131624063;
    public static final int BUTTON_TEXT = 2131624089;
    public static final int CAPTION = 2131624090;
    public static final int COMMENT = 2131624060;
    public static final int CUSTOM = 2131624009;
    public static final int CUSTOM_COLOR = 2131624052;
    public static final int DARK = 2131624033;
    public static final int DEFAULT = 2131624053;
    public static final int DIRECTION = 2131624061;
    public static final int EBEBEB = 2131624067;
    public static final int EMPTY_CASE = 2131624076;
    public static final int END_TO_END = 2131624064;
    public static final int FACEBOOK = 2131624087;
    /**
     * The three FLOATING_LABEL_ fields hold the consecutive values 2131624070, 2131624071 and
     * 2131624072, in the same order as their names.
     */
    public static final int FLOATING_LABEL_HIGHLIGHT = 2131624070;
    public static final int FLOATING_LABEL_NONE = 2131624071;
    public static final int FLOATING_LABEL_NORMAL = 2131624072;
    public static final int GREY = 2131624103;
    public static final int HERO = 2131624091;
    /**
     * LARGE, LARGEST and MINI hold 2131624056 through 2131624058 in a row, and BIG, REGULAR and
     * SMALL hold 2131624046 through 2131624048. So neighbouring values can group names whose
     * alphabetical places are far apart.
     */
    public static final int LARGE = 2131624056;
    public static final int LARGEST = 2131624057;
    public static final int LEFT_INDENT = 2131624065;
    public static final int LIGHT = 2131624034;
    public static final int LIGHTER = 2131624085;
    public static final int LIGHT_GREY = 2131624086;
    public static final int LIKE = 2131624062;
    public static final int MICRO = 2131624092;
    public static final int MICRO_MINI = 2131624081;
    public static final int MINI = 2131624058;
    public static final int NONE = 2131624066;
    public static final int NORMAL = 2131624082;
    public static final int NORMAL_TEXT_SIZE_SMALL = 2131624083;
    public static final int NO_INTERNET_CASE = 2131624030;
    public static final int ORDER_ONLINE = 2131624054;
    public static final int OVERLAY = 2131624093;
    public static final int PRIMARY = 2131624010;
    public static final int PRIMARY_SIZE = 2131624011;
    public static final int REGULAR = 2131624047;
    /**
     * RESTAURANT_BIG, RESTAURANT_NORMAL and RESTAURANT_SMALL run from 2131624077 to 2131624079.
     * USER, USER_CIRCULAR and USER_SMALL run from 2131624049 to 2131624051, and the three
     * WEEK_BADGE fields run from 2131624100 to 2131624102. In each run the value rises by one per
     * name in declaration order.
     */
    public static final int RESTAURANT_BIG = 2131624077;
    public static final int RESTAURANT_NORMAL = 2131624078;
    public static final int RESTAURANT_SMALL = 2131624079;
    public static final int SECTION_HEADER = 2131624094;
    public static final int SEMIBOLD = 2131624105;
    public static final int SMALL = 2131624048;
    public static final int STANDARD = 2131624012;
    public static final int SUBMIT = 2131624055;
    public static final int SUBTEXT = 2131624095;
    public static final int SUBTEXT_LOWERCASE = 2131624096;
    public static final int TINIER = 2131624097;
    public static final int TINY = 2131624098;
    public static final int TITLE = 2131624069;
    public static final int TWITTER = 2131624088;
    public static final int TYPE_NO_CONTENT = 2131624031;
    public static final int TYPE_SOMETHING_WRONG = 2131624032;
    public static final int UNDERLINE = 2131624099;
    public static final int USER = 2131624049;
    public static final int USER_CIRCULAR = 2131624050;
    public static final int USER_SMALL = 2131624051;
    public static final int WEEK_BADGE = 2131624100;
    public static final int WEEK_BADGE_MICRO_MINI = 2131624101;
    public static final int WEEK_BADGE_SMALL = 2131624102;
    public static final int WHITE = 2131624104;
    /**
     * The lower-case names start here, still sorted by name rather than by value: action0 holds
     * 2131626283, while action_bar_activity_content two lines down holds 2131623937. action0,
     * cancel_action, status_bar_latest_event_content, media_actions, action_divider, line1, time,
     * chronometer, line3, text, info and end_padder together fill 2131626283 through 2131626294,
     * one step apart, though their declarations are spread across the class.
     */
    public static final int action0 = 2131626283;
    public static final int action_bar = 2131624150;
    public static final int action_bar_activity_content = 2131623937;
    public static final int action_bar_container = 2131624149;
    public static final int action_bar_root = 2131624145;
    public static final int action_bar_spinner = 2131623938;
    public static final int action_bar_subtitle = 2131624119;
    public static final int action_bar_title = 2131624118;
    public static final int action_context_bar = 2131624151;
    public static final int action_divider = 2131626287;
    public static final int action_menu_divider = 2131623939;
    public static final int action_menu_presenter = 2131623940;
    public static final int action_mode_bar = 2131624147;
    public static final int action_mode_bar_stub = 2131624146;
    public static final int action_mode_close_button = 2131624120;
    /**
     * This is the first blank final: it has no initializer here and gets 2131624867 in the static
     * block instead. Java requires each such field to be assigned exactly once in that block, so
     * deleting or duplicating its assignment there is a compile error. Because it is not a
     * constant expression, code that reads it is not compiled with the number inlined, and it
     * cannot be used as a switch case label or an annotation value.
     */
    public static final int actions_icon;
    public static final int activity_chooser_view_content = 2131624121;
    public static final int adjust_height = 2131624019;
    public static final int adjust_width = 2131624020;
    public static final int alertTitle = 2131624133;
    public static final int always = 2131624025;
    public static final int auto = 2131624041;
    public static final int auto_fit = 2131624111;
    public static final int beginning = 2131624017;
    public static final int blog_url;
    public static final int blog_url_container;
    public static final int blog_url_icon = 2131627549;
    public static final int bottom = 2131623972;
    public static final int buttonPanel = 2131624128;
    public static final int cancel_action = 2131626284;
    public static final int center = 2131623973;
    public static final int center_horizontal = 2131623974;
    public static final int center_vertical = 2131623975;
    public static final int check_icon;
    public static final int checkbox = 2131624142;
    public static final int checkbox_icon;
    public static final int checkbox_text;
    public static final int chronometer = 2131626290;
    public static final int circular = 2131624080;
    public static final int clamp = 2131624035;
    public static final int clip_horizontal = 2131624005;
    public static final int clip_vertical = 2131624006;
    public static final int collapseActionView = 2131624026;
    /**
     * A shared prefix does not imply neighbouring values. comment_snippet_image, comment, like and
     * time get 2131627774, 2131627776, 2131627777 and 2131627778 in the static block, but
     * comment_snippet_name gets 2131624852, 2922 lower. Between them sit user_comment_snippet at
     * 2131627773 and dummy_user_snippet at 2131627775, with comment_snippet_root at 2131627772
     * just before.
     */
    public static final int comment_snippet_comment;
    public static final int comment_snippet_image;
    public static final int comment_snippet_like;
    public static final int comment_snippet_name;
    public static final int comment_snippet_root = 2131627772;
    public static final int comment_snippet_time;
    public static final int comment_top_separator = 2131627799;
    public static final int comments_user_image_container = 2131624858;
    public static final int comments_user_image_verified;
    public static final int contentPanel = 2131624134;
    public static final int copy_rated_text;
    public static final int custom = 2131624140;
    public static final int customPanel = 2131624139;
    public static final int custom_button;
    /**
     * The custom-label names and their neighbours fill one unbroken run of values, from
     * customlabel_cell_horizontal_house at 2131624985 up to checkbox_icon at 2131625007. Other
     * prefixes are interleaved in that run: left_house is 2131624986, text_house 2131624989, the
     * three separator_ fields 2131624997 to 2131624999, and like_and_comment_view_likes and
     * _comments 2131625004 and 2131625005.
     */
    public static final int customlabel_cell_horizontal_house;
    public static final int customview_customlabel_icon;
    public static final int customview_customlabel_icon_left;
    public static final int customview_customlabel_icon_right;
    public static final int customview_customlabel_iconfont_left;
    public static final int customview_customlabel_iconfont_right;
    public static final int customview_customlabel_proceed;
    public static final int customview_customlabel_subtext;
    public static final int customview_customlabel_title;
    public static final int customview_customlabel_twofields_left_title = 2131625002;
    public static final int customview_customlabel_twofields_right_title = 2131625003;
    public static final int customview_new_container;
    public static final int customview_new_desc;
    public static final int customview_new_label;
    public static final int dark = 2131624042;
    public static final int decor_content_parent = 2131624148;
    public static final int default_activity_button = 2131624124;
    public static final int design_bottom_sheet = 2131625016;
    public static final int design_menu_item_action_area = 2131625023;
    public static final int design_menu_item_action_area_stub = 2131625022;
    public static final int design_menu_item_text = 2131625021;
    public static final int design_navigation_view = 2131625020;
    public static final int disableHome = 2131623984;
    public static final int dummy_user_snippet = 2131627775;
    public static final int edit_query = 2131624152;
    public static final int edit_text;
    public static final int edit_text_title;
    public static final int emptycase_no_content_image;
    public static final int emptycase_no_content_title;
    public static final int emptycase_no_iconfont;
    public static final int emptycases_no_content_text;
    public static final int end = 2131623976;
    public static final int end_padder = 2131626294;
    public static final int enterAlways = 2131623991;
    public static final int enterAlwaysCollapsed = 2131623992;
    public static final int exitUntilCollapsed = 2131623993;
    public static final int expand_activities_button = 2131624122;
    public static final int expanded_menu = 2131624141;
    public static final int featured_photo_caption;
    public static final int featured_photo_container;
    public static final int featured_photo_like_icon;
    public static final int featured_photo_progress_bar;
    public static final int featured_photo_view;
    public static final int fill = 2131624007;
    public static final int fill_horizontal = 2131624008;
    public static final int fill_vertical = 2131623999;
    public static final int fixed = 2131624044;
    public static final int foodie_rank_icon;
    public static final int grid = 2131624114;
    public static final int highlight = 2131624024;
    public static final int home = 2131623948;
    public static final int homeAsUp = 2131623985;
    public static final int horizontal = 2131624015;
    public static final int hybrid = 2131624021;
    public static final int icon;
    public static final int icon_next;
    public static final int icon_only = 2131624038;
    public static final int iconfont_right_click_dummy;
    public static final int ifRoom = 2131624027;
    public static final int image = 2131624123;
    public static final int image_view;
    public static final int image_view_loader;
    public static final int info = 2131626293;
    public static final int inline = 2131624108;
    /**
     * item_1 through item_5, with their _image and _like fields, take values in steps of one
     * starting right after photo_grid_row at 2131627257. So item_n is 2131627258 + 3 × (n − 1);
     * for example, item_4 is 2131627258 + 9 = 2131627267. The pattern breaks on the last entry:
     * overflow_count holds 2131627272 and item_5_like moves up to 2131627273, so no single formula
     * yields every member of this group.
     */
    public static final int item_1;
    public static final int item_1_image;
    public static final int item_1_like;
    public static final int item_2;
    public static final int item_2_image;
    public static final int item_2_like;
    public static final int item_3;
    public static final int item_3_image;
    public static final int item_3_like;
    public static final int item_4;
    public static final int item_4_image;
    public static final int item_4_like;
    public static final int item_5;
    public static final int item_5_image;
    public static final int item_5_like;
    public static final int item_touch_helper_previous_elevation = 2131623953;
    public static final int label;
    public static final int layout_root;
    public static final int layout_text = 2131628066;
    public static final int leaderboard_user_foodie_rank;
    public static final int leaderboard_user_foodie_rank_number;
    public static final int leaderboard_user_foodie_rank_text;
    public static final int left = 2131623977;
    public static final int left_house;
    public static final int light = 2131624043;
    public static final int like;
    public static final int like_and_comment_view;
    public static final int like_and_comment_view_comments;
    public static final int like_and_comment_view_likes;
    public static final int like_snippet_count;
    public static final int like_snippet_heart;
    public static final int like_snippet_separator;
    public static final int like_snippet_text;
    public static final int like_top_separator = 2131627794;
    public static final int line1 = 2131626288;
    public static final int line3 = 2131626291;
    public static final int linear = 2131624115;
    public static final int listMode = 2131623981;
    public static final int list_item = 2131624125;
    public static final int match_header = 2131624117;
    public static final int media_actions = 2131626286;
    public static final int middle = 2131624018;
    public static final int mini = 2131624013;
    public static final int mirror = 2131624036;
    public static final int multiply = 2131624000;
    public static final int name_address_container = 2131627808;
    public static final int navigation_header_container = 2131625019;
    public static final int never = 2131624028;
    public static final int no_content_layout = 2131625095;
    public static final int none = 2131623986;
    public static final int normal = 2131623982;
    public static final int normal_rating_view;
    public static final int overflow_count;
    public static final int overlay;
    public static final int parallax = 2131623997;
    public static final int parentPanel = 2131624130;
    public static final int photo_actions_comment = 2131627784;
    public static final int photo_actions_comments = 2131627787;
    public static final int photo_actions_like = 2131627783;
    public static final int photo_actions_likes = 2131627786;
    public static final int photo_actions_share = 2131627785;
    public static final int photo_grid_row = 2131627257;
    public static final int pin = 2131623998;
    public static final int progress_circular = 2131623959;
    public static final int progress_footer_bar = 2131627288;
    public static final int progress_footer_view = 2131627287;
    public static final int progress_horizontal = 2131623960;
    public static final int radio = 2131624144;
    /**
     * Each star and its two rating fields sit three apart. starN is 2131626026 + 3 × (N − 1),
     * rating_primary_N is one more and rating_secondary_N two more. For N = 4 that gives star4
     * 2131626035, rating_primary_4 2131626036 and rating_secondary_4 2131626037, and the same
     * arithmetic matches the literals here and in the static block for all five N.
     */
    public static final int rating_primary_1 = 2131626027;
    public static final int rating_primary_2 = 2131626030;
    public static final int rating_primary_3 = 2131626033;
    public static final int rating_primary_4 = 2131626036;
    public static final int rating_primary_5 = 2131626039;
    public static final int rating_secondary_1 = 2131626028;
    public static final int rating_secondary_2 = 2131626031;
    public static final int rating_secondary_3 = 2131626034;
    public static final int rating_secondary_4 = 2131626037;
    public static final int rating_secondary_5 = 2131626040;
    public static final int refresh_button;
    public static final int repeat = 2131624037;
    public static final int restaurant_container;
    public static final int restaurant_photo_mask;
    /**
     * The restaurant snippet fields set in the static block fall between restaurant_snippet_root
     * at 2131627805 and review_snippet_read_more at 2131627822, mixed with names such as
     * copy_rated_text at 2131627815 and urban_spoon_rating at 2131627817.
     * restaurant_snippet_separator stands apart at 2131624880, closing a run that starts with
     * restaurant_container at 2131624875 and passes through zreview_user at 2131624877 and
     * review_text_snippet at 2131624878.
     */
    public static final int restaurant_snippet_address;
    public static final int restaurant_snippet_iconfont_right;
    public static final int restaurant_snippet_image;
    public static final int restaurant_snippet_name;
    public static final int restaurant_snippet_rating;
    public static final int restaurant_snippet_root = 2131627805;
    public static final int restaurant_snippet_separator;
    public static final int review_impression_count;
    public static final int review_impressions_container;
    public static final int review_photos;
    public static final int review_snippet_read_more = 2131627822;
    public static final int review_snippet_review_text;
    public static final int review_snippet_review_time;
    public static final int review_text_layout = 2131627821;
    public static final int review_text_snippet;
    public static final int review_with_user;
    public static final int right = 2131623978;
    public static final int satellite = 2131624022;
    public static final int screen = 2131624001;
    public static final int scroll = 2131623994;
    public static final int scrollIndicatorDown = 2131624138;
    public static final int scrollIndicatorUp = 2131624135;
    public static final int scrollView = 2131624136;
    public static final int scrollable = 2131624045;
    /**
     * Values in the search group follow a different order from the names. search_bar is lowest at
     * 2131624153, then come search_badge, search_button, search_edit_frame, search_mag_icon,
     * search_plate and search_src_text in steps of one. They are followed by search_close_btn
     * 2131624160, submit_area 2131624161, search_go_btn 2131624162 and search_voice_btn
     * 2131624163.
     */
    public static final int search_badge = 2131624154;
    public static final int search_bar = 2131624153;
    public static final int search_button = 2131624155;
    public static final int search_close_btn = 2131624160;
    public static final int search_edit_frame = 2131624156;
    public static final int search_go_btn = 2131624162;
    public static final int search_mag_icon = 2131624157;
    public static final int search_plate = 2131624158;
    public static final int search_src_text = 2131624159;
    public static final int search_voice_btn = 2131624163;
    public static final int section_header = 2131626427;
    public static final int select_dialog_listview = 2131624164;
    /**
     * Plain separator gets 2131624454, while the separator_ variants run opposite to their names:
     * left_indent 2131624997, end_to_end 2131624998, both_side_indent 2131624999. The upper-case
     * LEFT_INDENT, END_TO_END and BOTH_SIDE_INDENT fields hold other numbers: 2131624065,
     * 2131624064 and 2131624063.
     */
    public static final int separator;
    public static final int separator_both_side_indent;
    public static final int separator_end_to_end;
    public static final int separator_left_indent;
    public static final int share_button_layout;
    public static final int share_progress;
    public static final int share_text;
    public static final int share_top_separator = 2131625115;
    public static final int sheet;
    public static final int shortcut = 2131624143;
    public static final int showCustom = 2131623987;
    public static final int showHome = 2131623988;
    public static final int showTitle = 2131623989;
    public static final int showcase_action1;
    public static final int showcase_action2 = 2131627748;
    public static final int showcase_description;
    public static final int showcase_imageview;
    public static final int showcase_title;
    /**
     * snackbar_text at 2131625017 and snackbar_action at 2131625018 follow touch_outside at
     * 2131625015 and design_bottom_sheet at 2131625016. The design_ fields from
     * design_navigation_view at 2131625020 to design_menu_item_action_area at 2131625023 come
     * right after navigation_header_container at 2131625019.
     */
    public static final int snackbar_action = 2131625018;
    public static final int snackbar_text = 2131625017;
    public static final int snap = 2131623995;
    public static final int social_action_layout;
    public static final int social_comment_layout;
    public static final int social_like_layout;
    public static final int social_share_layout;
    public static final int social_snippet;
    public static final int social_snippet_comment_icon = 2131627800;
    public static final int social_snippet_comment_text = 2131627801;
    public static final int social_snippet_like_container;
    public static final int social_snippet_like_icon;
    public static final int social_snippet_like_text;
    public static final int social_snippet_share_icon = 2131627803;
    public static final int social_snippet_share_text = 2131627804;
    public static final int spacer = 2131624129;
    public static final int split_action_bar = 2131623966;
    public static final int src_atop = 2131624002;
    public static final int src_in = 2131624003;
    public static final int src_over = 2131624004;
    public static final int staggered_grid = 2131624116;
    public static final int standard = 2131624039;
    /**
     * star1 to star5 are blank finals, while the rating_primary_ and rating_secondary_ fields that
     * sit between them in value are compile-time constants. So a switch over these ids can use the
     * rating_ names as case labels but not the star names.
     */
    public static final int star1;
    public static final int star2;
    public static final int star3;
    public static final int star4;
    public static final int star5;
    public static final int start = 2131623979;
    public static final int status_bar_latest_event_content = 2131626285;
    public static final int sticky = 2131624113;
    public static final int sticky_header_list_tag_changed_visibility;
    public static final int submit_area = 2131624161;
    public static final int tabMode = 2131623983;
    public static final int terrain = 2131624023;
    public static final int text = 2131626292;
    public static final int text2 = 2131625304;
    public static final int textSpacerNoButtons = 2131624137;
    public static final int text_house;
    public static final int text_view;
    public static final int time = 2131626289;
    public static final int title = 2131624127;
    public static final int title_template = 2131624132;
    public static final int top = 2131623980;
    public static final int topPanel = 2131624131;
    public static final int top_social_snippet = 2131627788;
    public static final int touch_outside = 2131625015;
    public static final int tv_subtext;
    public static final int tv_text;
    public static final int up = 2131623968;
    public static final int urban_spoon_rating;
    public static final int useLogo = 2131623990;
    public static final int user_comment_snippet = 2131627773;
    public static final int user_expertise_icon;
    public static final int user_name_and_stats = 2131627830;
    public static final int user_photo_mask;
    public static final int user_restaurant_separator;
    public static final int user_snippet_custom_subtext;
    public static final int user_snippet_follow_action;
    public static final int user_snippet_follow_action_dummy;
    /**
     * user_snippet_image is a blank final set to 2131625053, between the constant
     * user_snippet_image_container at 2131625052 and user_photo_mask at 2131625054. The remaining
     * user_snippet_ fields hold 2131627828 through 2131627836, together with user_name_and_stats
     * at 2131627830 and user_expertise_icon at 2131627833.
     */
    public static final int user_snippet_image;
    public static final int user_snippet_image_container = 2131625052;
    public static final int user_snippet_is_celebrity;
    public static final int user_snippet_is_verified;
    public static final int user_snippet_name;
    public static final int user_snippet_stats;
    public static final int view;
    public static final int view_offset_helper = 2131623971;
    public static final int wide = 2131624040;
    public static final int withText = 2131624029;
    public static final int wrap_content = 2131623996;
    public static final int zimagegrid_grid = 2131624073;
    public static final int zimagegrid_hsv = 2131624074;
    public static final int zimagegrid_hsv_mini = 2131624075;
    /**
     * zloader_button_root at 2131628065 and layout_text at 2131628066 are constants. Their numeric
     * neighbours tv_text 2131628067, tv_subtext 2131628068, edit_text_title 2131628061 and
     * edit_text 2131628062 are set in the static block instead.
     */
    public static final int zloader_button_root = 2131628065;
    public static final int zprogressview;
    public static final int zreview_tabs = 2131627820;
    public static final int zreview_user;

    /**
     * Runs once, when the class is initialized. That happens on the first read of any blank final
     * above; reading only compile-time constants never triggers it. Every right-hand side is a
     * literal and no assignment reads another field, so the order of these lines does not affect
     * the results. Any blank final added above needs exactly one line here, or the class will not
     * compile.
     */
    static
    {
        actions_icon = 2131624867;
        blog_url = 2131627548;
        blog_url_container = 2131627547;
        check_icon = 2131626095;
        checkbox_icon = 2131625007;
        checkbox_text = 2131625006;
        comment_snippet_comment = 2131627776;
        comment_snippet_image = 2131627774;
        comment_snippet_like = 2131627777;
        comment_snippet_name = 2131624852;
        comment_snippet_time = 2131627778;
        comments_user_image_verified = 2131624860;
        copy_rated_text = 2131627815;
        custom_button = 2131625101;
        customlabel_cell_horizontal_house = 2131624985;
        customview_customlabel_icon = 2131625000;
        customview_customlabel_icon_left = 2131624987;
        customview_customlabel_icon_right = 2131624995;
        customview_customlabel_iconfont_left = 2131624988;
        customview_customlabel_iconfont_right = 2131624996;
        customview_customlabel_proceed = 2131625001;
        customview_customlabel_subtext = 2131624991;
        customview_customlabel_title = 2131624990;
        customview_new_container = 2131624992;
        customview_new_desc = 2131624994;
        customview_new_label = 2131624993;
        edit_text = 2131628062;
        edit_text_title = 2131628061;
        emptycase_no_content_image = 2131625096;
        emptycase_no_content_title = 2131625098;
        emptycase_no_iconfont = 2131625097;
        emptycases_no_content_text = 2131625099;
        featured_photo_caption = 2131627827;
        featured_photo_container = 2131627823;
        featured_photo_like_icon = 2131627825;
        featured_photo_progress_bar = 2131627826;
        featured_photo_view = 2131627824;
        foodie_rank_icon = 2131626114;
        icon = 2131624126;
        icon_next = 2131624258;
        iconfont_right_click_dummy = 2131627809;
        image_view = 2131625917;
        image_view_loader = 2131625948;
        item_1 = 2131627258;
        item_1_image = 2131627259;
        item_1_like = 2131627260;
        item_2 = 2131627261;
        item_2_image = 2131627262;
        item_2_like = 2131627263;
        item_3 = 2131627264;
        item_3_image = 2131627265;
        item_3_like = 2131627266;
        item_4 = 2131627267;
        item_4_image = 2131627268;
        item_4_like = 2131627269;
        item_5 = 2131627270;
        item_5_image = 2131627271;
        // item_5_like gets 2131627273 and skips 2131627272, which overflow_count takes further
        // down.
        item_5_like = 2131627273;
        label = 2131627731;
        layout_root = 2131625332;
        leaderboard_user_foodie_rank = 2131626113;
        leaderboard_user_foodie_rank_number = 2131626115;
        leaderboard_user_foodie_rank_text = 2131626116;
        left_house = 2131624986;
        like = 2131625949;
        like_and_comment_view = 2131627789;
        like_and_comment_view_comments = 2131625005;
        like_and_comment_view_likes = 2131625004;
        like_snippet_count = 2131627782;
        like_snippet_heart = 2131627781;
        like_snippet_separator = 2131627780;
        like_snippet_text = 2131627779;
        normal_rating_view = 2131627816;
        overflow_count = 2131627272;
        // Lower-case overlay is set to 2131624112, a value distinct from the compile-time constant
        // OVERLAY at 2131624093.
        overlay = 2131624112;
        refresh_button = 2131625100;
        restaurant_container = 2131624875;
        restaurant_photo_mask = 2131627807;
        restaurant_snippet_address = 2131627812;
        restaurant_snippet_iconfont_right = 2131627813;
        restaurant_snippet_image = 2131627806;
        restaurant_snippet_name = 2131627810;
        restaurant_snippet_rating = 2131627811;
        restaurant_snippet_separator = 2131624880;
        review_impression_count = 2131627791;
        review_impressions_container = 2131627790;
        review_photos = 2131627819;
        review_snippet_review_text = 2131627818;
        review_snippet_review_time = 2131627814;
        review_text_snippet = 2131624878;
        review_with_user = 2131627531;
        // Plain separator gets 2131624454, far from the separator_ variants at 2131624997 to
        // 2131624999 assigned a few lines below.
        separator = 2131624454;
        separator_both_side_indent = 2131624999;
        separator_end_to_end = 2131624998;
        separator_left_indent = 2131624997;
        share_button_layout = 2131626094;
        share_progress = 2131626096;
        share_text = 2131626097;
        // sheet gets 2131623962, close to the constants progress_horizontal at 2131623960 and
        // split_action_bar at 2131623966.
        sheet = 2131623962;
        showcase_action1 = 2131627747;
        showcase_description = 2131624983;
        showcase_imageview = 2131627746;
        showcase_title = 2131624981;
        social_action_layout = 2131627792;
        social_comment_layout = 2131627798;
        social_like_layout = 2131627793;
        social_share_layout = 2131627802;
        social_snippet = 2131624879;
        social_snippet_like_container = 2131627795;
        social_snippet_like_icon = 2131627796;
        social_snippet_like_text = 2131627797;
        // The star values step by three, which leaves room for the matching rating_primary_ and
        // rating_secondary_ constants declared earlier.
        star1 = 2131626026;
        star2 = 2131626029;
        star3 = 2131626032;
        star4 = 2131626035;
        star5 = 2131626038;
        // This value, 2131623967, falls between the constants split_action_bar at 2131623966 and
        // up at 2131623968.
        sticky_header_list_tag_changed_visibility = 2131623967;
        text_house = 2131624989;
        text_view = 2131625950;
        tv_subtext = 2131628068;
        tv_text = 2131628067;
        urban_spoon_rating = 2131627817;
        user_expertise_icon = 2131627833;
        user_photo_mask = 2131625054;
        user_restaurant_separator = 2131624876;
        user_snippet_custom_subtext = 2131627835;
        user_snippet_follow_action = 2131627836;
        user_snippet_follow_action_dummy = 2131627831;
        user_snippet_image = 2131625053;
        user_snippet_is_celebrity = 2131627829;
        user_snippet_is_verified = 2131627828;
        user_snippet_name = 2131627832;
        user_snippet_stats = 2131627834;
        // view gets 2131627722. Like every line in this block it stores a literal, so the value is
        // fixed at class initialization and, the field being final, cannot change afterwards.
        view = 2131627722;
        zprogressview = 2131625357;
        zreview_user = 2131624877;
    }
}
