package com.zomato.ui.android.baseClasses;

/**
 * The same fragment base as {@link com.library.zomato.ordering.order.ZomatoFragment}, under the
 * name the address and menu fragments extend.
 */
public abstract class ZomatoFragment extends com.library.zomato.ordering.order.ZomatoFragment {
}
