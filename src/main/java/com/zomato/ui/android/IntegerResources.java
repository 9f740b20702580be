/*
 * Holds ten fixed int values as public static final fields; nine are compile-time constants set at
 * declaration, and one is a blank final.
 */
package com.zomato.ui.android;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 2131427334;
    public static final int abc_config_activityShortDur = 2131427335;
    public static final int abc_max_action_buttons = 2131427328;
    public static final int bottom_sheet_slide_duration = 2131427336;
    public static final int cancel_button_image_alpha = 2131427337;
    public static final int design_snackbar_text_max_lines = 2131427329;
    public static final int google_play_services_version = 2131427338;
    public static final int status_bar_notification_info_maxnum = 2131427341;
    /**
     * Set only in the static block, so it is not a constant expression and can't serve as a switch
     * case label.
     */
    public static final int tab_strip_text_size13;
    public static final int z_image_grid_view_num_of_columns = 2131427343;

    static {
        tab_strip_text_size13 = 2131427330;
    }
}
