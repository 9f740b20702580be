/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.application.zomato.utils;

public interface RatingEventListener {
}
