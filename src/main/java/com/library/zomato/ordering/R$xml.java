package com.library.zomato.ordering;

/**
 * XML resource IDs use type byte 0x05, so 2131034112 is 0x7F050000.
 */
public final class R$xml {
    public static final int app_tracker = 2131034112;
    public static final int global_tracker = 2131034113;

    /**
     * All members are static.
     */
    public R$xml() {
    }
}
