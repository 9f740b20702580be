/*
 * Mirrors twelve array ids of the app's R class under fixed names, so keyboard code in this
 * package reaches them without importing the app's R; each of de, en and ru has a base, shift,
 * digits and digits_alt set, and a renamed resource breaks compilation here.
 */
package com.bosch.myspin.serversdk;

import com.application.zomato.R;

/**
 * Key row array resource ids of the car-mode keyboard, one set a language, as the app's resource table holds them.
 */
public final class ArrayResources {
    public static final int keyboard_de = R.array.keyboard_de;
    public static final int keyboard_de_digits = R.array.keyboard_de_digits;
    public static final int keyboard_de_digits_alt = R.array.keyboard_de_digits_alt;
    public static final int keyboard_de_shift = R.array.keyboard_de_shift;
    public static final int keyboard_en = R.array.keyboard_en;
    public static final int keyboard_en_digits = R.array.keyboard_en_digits;
    public static final int keyboard_en_digits_alt = R.array.keyboard_en_digits_alt;
    public static final int keyboard_en_shift = R.array.keyboard_en_shift;
    public static final int keyboard_ru = R.array.keyboard_ru;
    public static final int keyboard_ru_digits = R.array.keyboard_ru_digits;
    public static final int keyboard_ru_digits_alt = R.array.keyboard_ru_digits_alt;
    public static final int keyboard_ru_shift = R.array.keyboard_ru_shift;

    /**
     * No instances; the class only carries constants.
     */
    private ArrayResources() {
    }
}
