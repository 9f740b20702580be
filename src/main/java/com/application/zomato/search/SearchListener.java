package com.application.zomato.search;

import com.application.zomato.searchLegacy.SearchFilters;

/**
 * Listener notified when a search load starts
 * and when search data is set
 */
public interface SearchListener {

    /**
     * Both methods run on the caller's thread; the shown code never invokes them, so no ordering
     * between them is implied here.
     */
    public void onSearchDataSet(SearchFilters filters);
    public void onLoadStarted();

}
