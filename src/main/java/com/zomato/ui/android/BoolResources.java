/*
 * Holds nine int constants, declared in name order rather than value order; as compile-time
 * constants they are copied into every class that reads them when that class is compiled, so a
 * changed value needs those classes rebuilt.
 */
package com.zomato.ui.android;

public final class BoolResources {

    public static final int abc_action_bar_embed_tabs = 2131230723;
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131230721;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131230726;
    public static final int abc_allow_stacked_button_bar = 2131230720;
    public static final int abc_config_actionMenuItemAllCaps = 2131230727;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131230722;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131230728;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131230729;
    public static final int bottomsheet_is_tablet = 2131230724;
}
