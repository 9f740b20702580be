package com.library.zomato.ordering.utils;

import com.library.zomato.ordering.R;

/**
 * The pictures of the ordering screens' empty states.
 */
public class OrderEmptyStateDrawables {

    /** No delivery restaurants at the chosen location (yet). */
    public static final int NOT_HERE_YET = R.drawable.no_content;

    /** The user has no saved delivery address. */
    public static final int NO_ADDRESS = R.drawable.zomato_no_address;
}
