package com.zomato.core.helpers;

/**
 * The same helpers as {@link com.zomato.commons.utils.StringUtils}, under the name this package's callers import.
 */
public class StringUtils extends com.zomato.commons.utils.StringUtils {
}
