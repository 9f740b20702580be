package com.application.zomato.search;

/**
 * How map results are chosen: a drawn area, the default search, or searching the visible map
 * region.
 */
public enum MapSearchMode {
    DRAW, DEFAULT, SEARCH_HERE
}
