package com.application.zomato.search;

/**
 * Whether results show as a list or on the map.
 */
public enum ViewMode {
    LIST, MAP
}
