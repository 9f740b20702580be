/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package com.application.zomato.restaurant;

public interface Marker2 {
}
