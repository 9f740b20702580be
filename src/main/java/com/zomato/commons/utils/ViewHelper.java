package com.zomato.commons.utils;

/**
 * The same helpers as {@link com.zomato.library.utils.KeyboardUtils}, under the name the restaurant page imports.
 */
public class ViewHelper extends com.zomato.library.utils.KeyboardUtils {
}
