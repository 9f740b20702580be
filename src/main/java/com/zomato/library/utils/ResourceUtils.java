package com.zomato.library.utils;

/**
 * The same helpers as {@link com.zomato.commons.utils.ResourceUtils}, under the name this package's callers import.
 */
public class ResourceUtils extends com.zomato.commons.utils.ResourceUtils {
}
