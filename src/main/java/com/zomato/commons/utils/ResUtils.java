/*
 * Pure renames of inherited methods, so ResourceUtils.init must have run before any of them is
 * called.
 */
package com.zomato.commons.utils;

/**
 * {@link ResourceUtils} under the shorter names the booking screens call.
 */
public class ResUtils extends ResourceUtils {

    public static int getColorResource(int id) {
        return getColor(id);
    }

    public static int getDimenPixel(int id) {
        return getDimensionPixelSize(id);
    }
}
