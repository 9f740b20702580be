package com.zomato.analytics.utils;

/**
 * The same helpers as {@link com.zomato.library.utils.KeyboardUtils}, under the name this package's callers import.
 */
public class KeyboardUtils extends com.zomato.library.utils.KeyboardUtils {
}
