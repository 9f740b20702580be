/*
 * Mirrors nine string ids of the app's R class under fixed names for the keyboard code in this
 * package; a renamed string breaks compilation here.
 */
package com.bosch.myspin.serversdk;

import com.application.zomato.R;

/**
 * Label string resource ids of the car-mode keyboard, as the app's resource table holds them.
 */
public final class StringResources {
    /**
     * keyboard_abc_ru is the only label with a language suffix; the others carry none.
     */
    public static final int keyboard_abc = R.string.keyboard_abc;
    public static final int keyboard_abc_ru = R.string.keyboard_abc_ru;
    public static final int keyboard_done = R.string.keyboard_done;
    public static final int keyboard_go = R.string.keyboard_go;
    public static final int keyboard_next = R.string.keyboard_next;
    public static final int keyboard_ok = R.string.keyboard_ok;
    public static final int keyboard_prev = R.string.keyboard_prev;
    public static final int keyboard_search = R.string.keyboard_search;
    public static final int keyboard_space = R.string.keyboard_space;

    /**
     * No instances; the class only carries constants.
     */
    private StringResources() {
    }
}
