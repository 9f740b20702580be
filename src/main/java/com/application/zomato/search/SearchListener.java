package com.application.zomato.search;

import com.application.zomato.searchLegacy.SearchFilters;

/**
 * Listener notified when a search load starts
 * and when search data is set
 */
public interface SearchListener {

    /**
     * Both methods run on the caller's thread: onSearchDataSet when filters are applied,
     * onLoadStarted when the filter page is left; no ordering between them is implied.
     */
    public void onSearchDataSet(SearchFilters filters);
    public void onLoadStarted();

}
