package com.library.zomato.ordering;

/**
 * Each constant is an Android resource ID for an integer resource. Its value must match the app's
 * resource table, so it is never edited by hand. 2131427334 is 0x7F0B0006: package 0x7F, type
 * 0x0B, entry 6.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131427334;
    public static final int abc_config_activityShortDur = 2131427335;
    /**
     * Entry numbers are not in declaration order. This one is entry 0, and entry 0x0E is absent,
     * so only the value identifies the resource.
     */
    public static final int abc_max_action_buttons = 2131427328;
    public static final int bottom_sheet_slide_duration = 2131427336;
    public static final int cancel_button_image_alpha = 2131427337;
    public static final int design_snackbar_text_max_lines = 2131427329;
    public static final int google_play_services_version = 2131427338;
    public static final int hotline_channel_desc_max_lines = 2131427339;
    public static final int hotline_channel_name_max_lines = 2131427340;
    public static final int status_bar_notification_info_maxnum = 2131427341;
    public static final int tab_strip_text_size13 = 2131427330;
    public static final int z_image_grid_view_num_of_columns = 2131427343;

    /**
     * All members are static, so an instance carries nothing.
     */
    public R$integer() {
    }
}
