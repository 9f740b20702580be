/*
 * Holds named int id constants in one final class, one field per id. Every field except
 * calligraphy_tag_id has a constant initializer, which makes it a compile-time constant: it can be
 * used as a switch case label and its value is copied into any class that reads it, so a changed
 * value only reaches those classes once they are rebuilt too.
 */
package font.style;

public final class IdRes {
    public static final int calligraphy_tag_id;
    public static final int action_bar = 2131624150;
    public static final int action_bar_activity_content = 2131623937;
    public static final int action_bar_container = 2131624149;
    public static final int action_bar_root = 2131624145;
    public static final int action_bar_spinner = 2131623938;
    public static final int action_bar_subtitle = 2131624119;
    public static final int action_bar_title = 2131624118;
    public static final int action_context_bar = 2131624151;
    public static final int action_menu_divider = 2131623939;
    public static final int action_menu_presenter = 2131623940;
    public static final int action_mode_bar = 2131624147;
    public static final int action_mode_bar_stub = 2131624146;
    public static final int action_mode_close_button = 2131624120;
    public static final int activity_chooser_view_content = 2131624121;
    public static final int alertTitle = 2131624133;
    public static final int always = 2131624025;
    public static final int beginning = 2131624017;
    public static final int buttonPanel = 2131624128;
    public static final int checkbox = 2131624142;
    public static final int collapseActionView = 2131624026;
    public static final int contentPanel = 2131624134;
    public static final int custom = 2131624140;
    public static final int customPanel = 2131624139;
    public static final int decor_content_parent = 2131624148;
    public static final int default_activity_button = 2131624124;
    public static final int disableHome = 2131623984;
    public static final int edit_query = 2131624152;
    public static final int end = 2131623976;
    public static final int expand_activities_button = 2131624122;
    public static final int expanded_menu = 2131624141;
    public static final int home = 2131623948;
    public static final int homeAsUp = 2131623985;
    public static final int icon = 2131624126;
    public static final int ifRoom = 2131624027;
    public static final int image = 2131624123;
    public static final int listMode = 2131623981;
    public static final int list_item = 2131624125;
    public static final int middle = 2131624018;
    public static final int multiply = 2131624000;
    public static final int never = 2131624028;
    public static final int none = 2131623986;
    public static final int normal = 2131623982;
    public static final int parentPanel = 2131624130;
    public static final int progress_circular = 2131623959;
    public static final int progress_horizontal = 2131623960;
    public static final int radio = 2131624144;
    public static final int screen = 2131624001;
    public static final int scrollView = 2131624136;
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
    public static final int select_dialog_listview = 2131624164;
    public static final int shortcut = 2131624143;
    public static final int showCustom = 2131623987;
    public static final int showHome = 2131623988;
    public static final int showTitle = 2131623989;
    public static final int split_action_bar = 2131623966;
    public static final int src_atop = 2131624002;
    public static final int src_in = 2131624003;
    public static final int src_over = 2131624004;
    public static final int submit_area = 2131624161;
    public static final int tabMode = 2131623983;
    public static final int textSpacerNoButtons = 2131624137;
    public static final int title = 2131624127;
    public static final int title_template = 2131624132;
    public static final int topPanel = 2131624131;
    public static final int up = 2131623968;
    public static final int useLogo = 2131623990;
    public static final int withText = 2131624029;
    public static final int wrap_content = 2131623996;

    static {
        // Assigned in the static initializer rather than at its declaration, so calligraphy_tag_id
        // is not a constant expression: readers load it from this class at run time, and it cannot
        // be used as a switch case label.
        calligraphy_tag_id = 2131623941;
    }
}
