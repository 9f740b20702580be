/*
 * Maps names to fixed int values through public static final fields of one class, so other code
 * can refer to each value by name instead of writing the number. Most fields get their value in
 * the declaration, which in Java makes them constant variables that the compiler copies into any
 * class that reads them. The fields declared without a value are filled in by the static block at
 * the end, so reads of those go to the field at run time and first cause this class to be
 * initialized. The class holds no other state and no methods. Upper-case and lower-case spellings
 * of one word are separate fields with different values.
 */
package com.zomato.zmultipleimagelibrary;

/**
 * Declared final so no subclass can exist. With no constructor written, Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static. Read the values
 * through the class name, for example ResourceIds.toolbar.
 */
public final class ResourceIds {
    /**
     * Each value in this upper-case run is a compile-time constant, so a class that reads it gets
     * the number written into its own class file when it is compiled. Changing a number here
     * therefore reaches such a caller only once that caller is recompiled as well. The same holds
     * for every field below that has an initializer on its declaration.
     */
    public static final int BIG = 2131624046;
    public static final int BLACK = 2131624084;
    public static final int BODY = 2131624068;
    public static final int BOLD = 2131624059;
    public static final int BOTH_SIDE_INDENT = 2131624063;
    public static final int BUTTON_TEXT = 2131624089;
    public static final int CAPTION = 2131624090;
    public static final int COMMENT = 2131624060;
    /**
     * CUSTOM holds 2131624009, lower-case custom holds 2131624140 and CUSTOM_COLOR holds
     * 2131624052. They are three unrelated fields, so a caller must name exactly the one it means.
     */
    public static final int CUSTOM = 2131624009;
    public static final int CUSTOM_COLOR = 2131624052;
    /**
     * DARK holds 2131624033 while lower-case dark further down holds 2131624042. Java treats the
     * two names as unrelated fields, so picking the wrong case still compiles and silently yields
     * the other number.
     */
    public static final int DARK = 2131624033;
    public static final int DEFAULT = 2131624053;
    public static final int DIRECTION = 2131624061;
    public static final int EBEBEB = 2131624067;
    public static final int EMPTY_CASE = 2131624076;
    public static final int END_TO_END = 2131624064;
    public static final int FACEBOOK = 2131624087;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2131624070;
    public static final int FLOATING_LABEL_NONE = 2131624071;
    public static final int FLOATING_LABEL_NORMAL = 2131624072;
    public static final int GREY = 2131624103;
    public static final int HERO = 2131624091;
    public static final int LARGE = 2131624056;
    public static final int LARGEST = 2131624057;
    public static final int LEFT_INDENT = 2131624065;
    /**
     * LIGHT is 2131624034 and lower-case light is 2131624043, nine apart, while LIGHTER and
     * LIGHT_GREY are separate fields again (2131624085 and 2131624086). As with DARK and dark, the
     * exact spelling of the name decides which value a caller receives.
     */
    public static final int LIGHT = 2131624034;
    public static final int LIGHTER = 2131624085;
    public static final int LIGHT_GREY = 2131624086;
    public static final int LIKE = 2131624062;
    public static final int MICRO = 2131624092;
    public static final int MICRO_MINI = 2131624081;
    public static final int MINI = 2131624058;
    /**
     * NONE is 2131624066 but lower-case none is 2131623986, 80 lower. The case variants are not
     * numeric neighbours, and nothing in this class relates one to the other by arithmetic.
     */
    public static final int NONE = 2131624066;
    /**
     * NORMAL is 2131624082 and lower-case normal is 2131623982, exactly 100 apart.
     * NORMAL_TEXT_SIZE_SMALL, at 2131624083, is the value just above NORMAL.
     */
    public static final int NORMAL = 2131624082;
    public static final int NORMAL_TEXT_SIZE_SMALL = 2131624083;
    public static final int NO_INTERNET_CASE = 2131624030;
    public static final int ORDER_ONLINE = 2131624054;
    public static final int OVERLAY = 2131624093;
    public static final int PRIMARY = 2131624010;
    public static final int PRIMARY_SIZE = 2131624011;
    public static final int REGULAR = 2131624047;
    public static final int RESTAURANT_BIG = 2131624077;
    public static final int RESTAURANT_NORMAL = 2131624078;
    public static final int RESTAURANT_SMALL = 2131624079;
    /**
     * SECTION_HEADER (2131624094) and lower-case section_header (2131626427) are distinct fields,
     * as are TITLE (2131624069) and title (2131624127) and OVERLAY (2131624093) and overlay
     * (2131624112). Each pair needs the exact case at the call site.
     */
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
     * Lower-case names start here and are declared in the same way as the upper-case run above.
     * Values do not rise with a field's position in the list: action0 is 2131626283, while the
     * next field, action_bar, is the smaller 2131624150.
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
     * actionmode_subtitle and actionmode_title are separate fields from action_bar_subtitle and
     * action_bar_title above, for example 2131627891 against 2131624119. The underscores and words
     * in a name matter when choosing one.
     */
    public static final int actionmode_subtitle = 2131627891;
    public static final int actionmode_title = 2131627892;
    public static final int actions_icon = 2131624867;
    public static final int activity_chooser_view_content = 2131624121;
    public static final int adjust_height = 2131624019;
    public static final int adjust_width = 2131624020;
    /**
     * This declaration has no initializer. As a blank final it must be assigned exactly once in
     * the static block below, or the class fails to compile. It is not a constant variable, so a
     * caller reads the field at run time rather than a copy fixed at the caller's compile time.
     * For the same reason it cannot serve as a switch case label or an annotation value, which
     * need constant expressions.
     */
    public static final int album_select_gridview_header_camera;
    public static final int album_select_gridview_header_instagram;
    public static final int album_select_gridview_header_zomato;
    public static final int alertTitle = 2131624133;
    public static final int always = 2131624025;
    public static final int auto = 2131624041;
    public static final int auto_fit = 2131624111;
    /**
     * This blank final receives 2131625967 in the static block, and proceed_button is assigned the
     * next number there, 2131625968.
     */
    public static final int back_iconfont;
    public static final int beginning = 2131624017;
    public static final int blog_url = 2131627548;
    public static final int blog_url_container = 2131627547;
    public static final int blog_url_icon = 2131627549;
    public static final int bottom = 2131623972;
    public static final int buttonPanel = 2131624128;
    public static final int cancel_action = 2131626284;
    public static final int center = 2131623973;
    public static final int center_horizontal = 2131623974;
    public static final int center_vertical = 2131623975;
    public static final int check_icon = 2131626095;
    public static final int checkbox = 2131624142;
    public static final int checkbox_icon = 2131625007;
    public static final int checkbox_text = 2131625006;
    public static final int chronometer = 2131626290;
    public static final int circular = 2131624080;
    public static final int clamp = 2131624035;
    public static final int clip_horizontal = 2131624005;
    public static final int clip_vertical = 2131624006;
    public static final int collapseActionView = 2131624026;
    public static final int comment_snippet_comment = 2131627776;
    public static final int comment_snippet_image = 2131627774;
    public static final int comment_snippet_like = 2131627777;
    public static final int comment_snippet_name = 2131624852;
    public static final int comment_snippet_root = 2131627772;
    public static final int comment_snippet_time = 2131627778;
    public static final int comment_top_separator = 2131627799;
    public static final int comments_user_image_container = 2131624858;
    public static final int comments_user_image_verified = 2131624860;
    public static final int contentPanel = 2131624134;
    public static final int copy_rated_text = 2131627815;
    public static final int custom = 2131624140;
    public static final int customPanel = 2131624139;
    public static final int custom_button = 2131625101;
    public static final int customlabel_cell_horizontal_house = 2131624985;
    public static final int customview_customlabel_icon = 2131625000;
    public static final int customview_customlabel_icon_left = 2131624987;
    public static final int customview_customlabel_icon_right = 2131624995;
    public static final int customview_customlabel_iconfont_left = 2131624988;
    public static final int customview_customlabel_iconfont_right = 2131624996;
    public static final int customview_customlabel_proceed = 2131625001;
    public static final int customview_customlabel_subtext = 2131624991;
    public static final int customview_customlabel_title = 2131624990;
    public static final int customview_customlabel_twofields_left_title = 2131625002;
    public static final int customview_customlabel_twofields_right_title = 2131625003;
    public static final int customview_new_container = 2131624992;
    public static final int customview_new_desc = 2131624994;
    public static final int customview_new_label = 2131624993;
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
    public static final int edit_text = 2131628062;
    public static final int edit_text_title = 2131628061;
    public static final int emptycase_no_content_image = 2131625096;
    public static final int emptycase_no_content_title = 2131625098;
    public static final int emptycase_no_iconfont = 2131625097;
    public static final int emptycases_no_content_text = 2131625099;
    public static final int end = 2131623976;
    public static final int end_padder = 2131626294;
    public static final int enterAlways = 2131623991;
    public static final int enterAlwaysCollapsed = 2131623992;
    public static final int exitUntilCollapsed = 2131623993;
    public static final int expand_activities_button = 2131624122;
    public static final int expanded_menu = 2131624141;
    public static final int featured_photo_caption = 2131627827;
    public static final int featured_photo_container = 2131627823;
    public static final int featured_photo_like_icon = 2131627825;
    public static final int featured_photo_progress_bar = 2131627826;
    public static final int featured_photo_view = 2131627824;
    public static final int fill = 2131624007;
    public static final int fill_horizontal = 2131624008;
    public static final int fill_vertical = 2131623999;
    public static final int fixed = 2131624044;
    public static final int foodie_rank_icon = 2131626114;
    public static final int frame_layout_album_select = 2131625710;
    public static final int grid = 2131624114;
    /**
     * Both grid_view fields are blank finals. Their static-block values, 2131624227 and
     * 2131624352, are each one above progress_bar_album_select (2131624226) and
     * progress_bar_image_select (2131624351) respectively.
     */
    public static final int grid_view_album_select;
    public static final int grid_view_image_select;
    public static final int highlight = 2131624024;
    public static final int hint_text;
    public static final int home = 2131623948;
    public static final int homeAsUp = 2131623985;
    public static final int horizontal = 2131624015;
    public static final int hybrid = 2131624021;
    public static final int icon = 2131624126;
    public static final int icon_next = 2131624258;
    public static final int icon_only = 2131624038;
    public static final int iconfont_right_click_dummy = 2131627809;
    public static final int ifRoom = 2131624027;
    public static final int image = 2131624123;
    public static final int image_view = 2131625917;
    /**
     * image_view_album_image and image_view_image_select take 2131625711 and 2131625715 in the
     * static block. The three text_view_album fields receive 2131625712 to 2131625714 between
     * them, and view_alpha receives 2131625716 just after.
     */
    public static final int image_view_album_image;
    public static final int image_view_image_select;
    public static final int image_view_loader = 2131625948;
    public static final int info = 2131626293;
    public static final int inline = 2131624108;
    /**
     * The item_N fields come in threes (base, image, like), and each step of N adds 3 to all three
     * values. For example, item_1 is 2131627258 and item_2 is 2131627261. The pattern holds
     * through item_4, but item_5_like does not follow it.
     */
    public static final int item_1 = 2131627258;
    public static final int item_1_image = 2131627259;
    public static final int item_1_like = 2131627260;
    public static final int item_2 = 2131627261;
    public static final int item_2_image = 2131627262;
    public static final int item_2_like = 2131627263;
    public static final int item_3 = 2131627264;
    public static final int item_3_image = 2131627265;
    public static final int item_3_like = 2131627266;
    public static final int item_4 = 2131627267;
    public static final int item_4_image = 2131627268;
    public static final int item_4_like = 2131627269;
    public static final int item_5 = 2131627270;
    public static final int item_5_image = 2131627271;
    /**
     * item_5_like is 2131627273 rather than the 2131627272 the stride would give, because
     * overflow_count holds 2131627272. Extending the run with another item cannot assume the next
     * numbers are free.
     */
    public static final int item_5_like = 2131627273;
    public static final int item_touch_helper_previous_elevation = 2131623953;
    public static final int label = 2131627731;
    public static final int layout_root = 2131625332;
    public static final int layout_text = 2131628066;
    public static final int leaderboard_user_foodie_rank = 2131626113;
    public static final int leaderboard_user_foodie_rank_number = 2131626115;
    public static final int leaderboard_user_foodie_rank_text = 2131626116;
    public static final int left = 2131623977;
    public static final int left_house = 2131624986;
    public static final int light = 2131624043;
    public static final int like = 2131625949;
    public static final int like_and_comment_view = 2131627789;
    public static final int like_and_comment_view_comments = 2131625005;
    public static final int like_and_comment_view_likes = 2131625004;
    public static final int like_snippet_count = 2131627782;
    public static final int like_snippet_heart = 2131627781;
    public static final int like_snippet_separator = 2131627780;
    public static final int like_snippet_text = 2131627779;
    public static final int like_top_separator = 2131627794;
    public static final int line1 = 2131626288;
    public static final int line3 = 2131626291;
    public static final int linear = 2131624115;
    public static final int listMode = 2131623981;
    public static final int list_item = 2131624125;
    public static final int match_header = 2131624117;
    public static final int media_actions = 2131626286;
    public static final int menu_item_add_image = 2131628093;
    public static final int menu_item_camera;
    public static final int middle = 2131624018;
    public static final int mini = 2131624013;
    public static final int mirror = 2131624036;
    public static final int multiply = 2131624000;
    public static final int name_address_container = 2131627808;
    public static final int navigation_header_container = 2131625019;
    public static final int never = 2131624028;
    public static final int no_content_layout = 2131625095;
    /**
     * This blank final is set to 2131624323 in the static block. It is a different field from
     * no_content_layout (2131625095) just above it.
     */
    public static final int no_content_view;
    public static final int none = 2131623986;
    public static final int normal = 2131623982;
    public static final int normal_rating_view = 2131627816;
    /**
     * Holds 2131627272, the number between item_5_image at 2131627271 and item_5_like at
     * 2131627273.
     */
    public static final int overflow_count = 2131627272;
    public static final int overlay = 2131624112;
    public static final int parallax = 2131623997;
    public static final int parentPanel = 2131624130;
    public static final int photo_actions_comment = 2131627784;
    public static final int photo_actions_comments = 2131627787;
    public static final int photo_actions_like = 2131627783;
    public static final int photo_actions_likes = 2131627786;
    public static final int photo_actions_share = 2131627785;
    public static final int photo_grid_row = 2131627257;
    public static final int pin = 2131623998;
    public static final int proceed_button;
    public static final int progress_bar_album_select;
    public static final int progress_bar_image_select;
    public static final int progress_circular = 2131623959;
    public static final int progress_footer_bar = 2131627288;
    public static final int progress_footer_view = 2131627287;
    public static final int progress_horizontal = 2131623960;
    public static final int radio = 2131624144;
    /**
     * The rating_primary_N and rating_secondary_N values interleave with the starN fields further
     * down. For N = 1, star1, rating_primary_1 and rating_secondary_1 are 2131626026, 2131626027
     * and 2131626028. Each later N adds 3 to all three, so star5, rating_primary_5 and
     * rating_secondary_5 are 2131626038, 2131626039 and 2131626040.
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
    public static final int refresh_button = 2131625100;
    public static final int repeat = 2131624037;
    public static final int restaurant_container = 2131624875;
    public static final int restaurant_photo_mask = 2131627807;
    public static final int restaurant_snippet_address = 2131627812;
    public static final int restaurant_snippet_iconfont_right = 2131627813;
    public static final int restaurant_snippet_image = 2131627806;
    public static final int restaurant_snippet_name = 2131627810;
    public static final int restaurant_snippet_rating = 2131627811;
    public static final int restaurant_snippet_root = 2131627805;
    public static final int restaurant_snippet_separator = 2131624880;
    public static final int review_impression_count = 2131627791;
    public static final int review_impressions_container = 2131627790;
    public static final int review_photos = 2131627819;
    public static final int review_snippet_read_more = 2131627822;
    public static final int review_snippet_review_text = 2131627818;
    public static final int review_snippet_review_time = 2131627814;
    public static final int review_text_layout = 2131627821;
    public static final int review_text_snippet = 2131624878;
    public static final int review_with_user = 2131627531;
    public static final int right = 2131623978;
    public static final int root = 2131624709;
    public static final int satellite = 2131624022;
    public static final int screen = 2131624001;
    public static final int scroll = 2131623994;
    public static final int scrollIndicatorDown = 2131624138;
    public static final int scrollIndicatorUp = 2131624135;
    public static final int scrollView = 2131624136;
    public static final int scrollable = 2131624045;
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
    public static final int separator = 2131624454;
    public static final int separator_both_side_indent = 2131624999;
    public static final int separator_end_to_end = 2131624998;
    public static final int separator_left_indent = 2131624997;
    public static final int share_button_layout = 2131626094;
    public static final int share_progress = 2131626096;
    public static final int share_text = 2131626097;
    public static final int share_top_separator = 2131625115;
    public static final int sheet = 2131623962;
    public static final int shortcut = 2131624143;
    public static final int showCustom = 2131623987;
    public static final int showHome = 2131623988;
    public static final int showTitle = 2131623989;
    public static final int showcase_action1 = 2131627747;
    public static final int showcase_action2 = 2131627748;
    public static final int showcase_description = 2131624983;
    public static final int showcase_imageview = 2131627746;
    public static final int showcase_title = 2131624981;
    public static final int snackbar_action = 2131625018;
    public static final int snackbar_text = 2131625017;
    public static final int snap = 2131623995;
    public static final int social_action_layout = 2131627792;
    public static final int social_comment_layout = 2131627798;
    public static final int social_like_layout = 2131627793;
    public static final int social_share_layout = 2131627802;
    public static final int social_snippet = 2131624879;
    public static final int social_snippet_comment_icon = 2131627800;
    public static final int social_snippet_comment_text = 2131627801;
    public static final int social_snippet_like_container = 2131627795;
    public static final int social_snippet_like_icon = 2131627796;
    public static final int social_snippet_like_text = 2131627797;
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
     * Each starN is the lowest of its group of three values and sits one below rating_primary_N,
     * as traced at rating_primary_1.
     */
    public static final int star1 = 2131626026;
    public static final int star2 = 2131626029;
    public static final int star3 = 2131626032;
    public static final int star4 = 2131626035;
    public static final int star5 = 2131626038;
    public static final int start = 2131623979;
    public static final int status_bar_latest_event_content = 2131626285;
    public static final int sticky = 2131624113;
    public static final int sticky_header_list_tag_changed_visibility = 2131623967;
    public static final int submit_area = 2131624161;
    public static final int tabMode = 2131623983;
    public static final int terrain = 2131624023;
    public static final int text = 2131626292;
    public static final int text2 = 2131625304;
    public static final int textSpacerNoButtons = 2131624137;
    public static final int text_house = 2131624989;
    public static final int text_view = 2131625950;
    /**
     * The four text_view fields from here down are blank finals. text_view_permission_denied gets
     * 2131624225, far below the three text_view_album values, which run from 2131625712 to
     * 2131625714.
     */
    public static final int text_view_album_name;
    public static final int text_view_album_photo_count;
    public static final int text_view_album_selected_image_count;
    public static final int text_view_permission_denied;
    public static final int time = 2131626289;
    public static final int title = 2131624127;
    public static final int title_template = 2131624132;
    /**
     * toolbar and toolbar_title are blank finals, assigned 2131624224 and 2131627890 in the static
     * block. Code comparing against them has to use ordinary equality checks rather than switch
     * case labels.
     */
    public static final int toolbar;
    public static final int toolbar_title;
    public static final int top = 2131623980;
    public static final int topPanel = 2131624131;
    public static final int top_social_snippet = 2131627788;
    public static final int touch_outside = 2131625015;
    public static final int tv_subtext = 2131628068;
    public static final int tv_text = 2131628067;
    public static final int up = 2131623968;
    public static final int urban_spoon_rating = 2131627817;
    public static final int useLogo = 2131623990;
    public static final int user_comment_snippet = 2131627773;
    public static final int user_expertise_icon = 2131627833;
    public static final int user_name_and_stats = 2131627830;
    public static final int user_photo_mask = 2131625054;
    public static final int user_restaurant_separator = 2131624876;
    public static final int user_snippet_custom_subtext = 2131627835;
    public static final int user_snippet_follow_action = 2131627836;
    public static final int user_snippet_follow_action_dummy = 2131627831;
    public static final int user_snippet_image = 2131625053;
    public static final int user_snippet_image_container = 2131625052;
    public static final int user_snippet_is_celebrity = 2131627829;
    public static final int user_snippet_is_verified = 2131627828;
    public static final int user_snippet_name = 2131627832;
    public static final int user_snippet_stats = 2131627834;
    public static final int view = 2131627722;
    /**
     * This is the last blank final. Its static-block value, 2131625716, is one above
     * image_view_image_select.
     */
    public static final int view_alpha;
    public static final int view_offset_helper = 2131623971;
    public static final int wide = 2131624040;
    public static final int withText = 2131624029;
    public static final int wrap_content = 2131623996;
    public static final int zimagegrid_grid = 2131624073;
    public static final int zimagegrid_hsv = 2131624074;
    public static final int zimagegrid_hsv_mini = 2131624075;
    public static final int zloader_button_root = 2131628065;
    public static final int zprogressview = 2131625357;
    public static final int zreview_tabs = 2131627820;
    /**
     * This is the last field with an inline value. All blank finals declared above get their
     * numbers in the static block that follows.
     */
    public static final int zreview_user = 2131624877;

    // Assigned here rather than inline so callers do not inline these ids at compile time.
    static {
        // The block runs once, when the JVM initializes this class, which happens on first real
        // use, such as reading one of these blank finals. Reading an inline constant does not
        // trigger it, because the caller already holds a copy of that value. Each line pairs with
        // one declaration above that has no initializer and assigns that field exactly once.
        album_select_gridview_header_camera = 2131624441;
        album_select_gridview_header_instagram = 2131624442;
        album_select_gridview_header_zomato = 2131624443;
        back_iconfont = 2131625967;
        grid_view_album_select = 2131624227;
        grid_view_image_select = 2131624352;
        hint_text = 2131626087;
        image_view_album_image = 2131625711;
        image_view_image_select = 2131625715;
        // menu_item_camera gets 2131628090, three below the inline constant menu_item_add_image at
        // 2131628093.
        menu_item_camera = 2131628090;
        no_content_view = 2131624323;
        proceed_button = 2131625968;
        progress_bar_album_select = 2131624226;
        progress_bar_image_select = 2131624351;
        text_view_album_name = 2131625712;
        text_view_album_photo_count = 2131625714;
        text_view_album_selected_image_count = 2131625713;
        text_view_permission_denied = 2131624225;
        // toolbar gets 2131624224. With text_view_permission_denied, progress_bar_album_select and
        // grid_view_album_select, it forms the consecutive run 2131624224 to 2131624227.
        toolbar = 2131624224;
        toolbar_title = 2131627890;
        // This is the final assignment. A new field declared above without a value needs its own
        // line in this block to compile, while a new field with an inline value needs none.
        view_alpha = 2131625716;
    }
}
