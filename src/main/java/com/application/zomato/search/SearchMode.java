/*
 * Four search states, DRAW, SEARCH, NEARBY and DEFAULT, holding no data.
 */
package com.application.zomato.search;

public enum SearchMode {
    DRAW,
    SEARCH,
    NEARBY,
    DEFAULT
}
