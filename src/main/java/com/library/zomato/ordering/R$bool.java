package com.library.zomato.ordering;

/**
 * These IDs name boolean resources, so the value must be resolved through the resources at
 * runtime. The constant itself is never the true or false value. 2131230720 is 0x7F080000, which
 * gives type byte 0x08.
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131230723;
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131230721;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131230726;
    /**
     * Entry numbers do not follow the alphabetical field order: this is entry 0, while the first
     * field is entry 3.
     */
    public static final int abc_allow_stacked_button_bar = 2131230720;
    public static final int abc_config_actionMenuItemAllCaps = 2131230727;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131230722;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131230728;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131230729;
    public static final int bottomsheet_is_tablet = 2131230724;
    /**
     * This and bottomsheet_is_tablet are separate IDs, so each can resolve to its own
     * configuration-dependent value.
     */
    public static final int isTablet = 2131230725;

    public R$bool() {
    }
}
