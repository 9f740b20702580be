package com.library.zomato.ordering;

/**
 * Raw resource IDs use type byte 0x06, and each opens as an unprocessed byte stream.
 */
public final class R$raw {
    public static final int gtm_analytics = 2131099648;
    public static final int normalize = 2131099649;

    /**
     * All members are static.
     */
    public R$raw() {
    }
}
