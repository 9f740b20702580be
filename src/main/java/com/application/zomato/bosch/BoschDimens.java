/*
 * Two shared, mutable int sizes, 15 and 22; any class may reassign them.
 */
package com.application.zomato.bosch;

public class BoschDimens {

    public static int smallSize = 15, largeSize = 22;
}
