/*
 * Two marker layers, DEFAULT and OVERLAY, holding no data.
 */
package com.application.zomato.search;

public enum MarkerLayerType {
    DEFAULT,
    OVERLAY
}
