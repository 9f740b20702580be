package com.library.zomato.ordering;

/**
 * Each constant is an Android resource identifier for an animation. Because the fields are static
 * final ints, callers compile the literal value into their own code. Changing a value here
 * therefore does nothing for code already compiled against the old one until that code is
 * recompiled.
 */
public final class R$anim {
    /**
     * The ID splits into package, type and entry: 2130968576 is 0x7F040000, so the package byte is
     * 0x7F, the type byte is 0x04 and the entry is 0x0000. Every animation here shares the 0x7F04
     * prefix.
     */
    public static final int abc_fade_in = 2130968576;
    public static final int abc_fade_out = 2130968577;
    public static final int abc_grow_fade_in_from_bottom = 2130968578;
    public static final int abc_popup_enter = 2130968579;
    public static final int abc_popup_exit = 2130968580;
    public static final int abc_shrink_fade_out_from_bottom = 2130968581;
    public static final int abc_slide_in_bottom = 2130968582;
    public static final int abc_slide_in_top = 2130968583;
    public static final int abc_slide_out_bottom = 2130968584;
    public static final int abc_slide_out_top = 2130968585;
    /**
     * Entry numbers skip (0x0009 here, then 0x000C). IDs are only unique, not contiguous, so do
     * not iterate over a numeric range to find animations.
     */
    public static final int anim_high_raise = 2130968588;
    public static final int design_bottom_sheet_slide_in = 2130968589;
    public static final int design_bottom_sheet_slide_out = 2130968590;
    public static final int design_fab_in = 2130968591;
    public static final int design_fab_out = 2130968592;
    public static final int design_snackbar_in = 2130968593;
    public static final int design_snackbar_out = 2130968594;
    public static final int hotline_slide_down = 2130968597;
    public static final int hotline_slide_up = 2130968598;
    public static final int no_anim = 2130968602;
    public static final int popup_hide = 2130968603;
    public static final int popup_show = 2130968604;
    public static final int scale_translate_anim = 2130968607;
    public static final int scale_translate_reverse_anim = 2130968608;
    public static final int slide_in_bottom = 2130968610;
    public static final int slide_in_bottom_overshoot = 2130968611;
    public static final int slide_in_right = 2130968612;
    public static final int slide_out_bottom = 2130968613;
    public static final int slide_out_dialog = 2130968614;
    public static final int slide_out_right = 2130968615;
    public static final int slide_up_dialog = 2130968616;
    public static final int translate_anim = 2130968617;
    public static final int translatey_anim = 2130968618;

    /**
     * Callers only read the static fields. An instance carries no state.
     */
    public R$anim() {
    }
}
