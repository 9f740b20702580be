package com.library.zomato.ordering.listeners;

import java.util.HashMap;

/**
 * Passes a map of filter query parameters together with an int visibility value.
 */
public interface PassFilterData {
    public void passFilterData(HashMap<String, String> filterQueryMap, int visibility);
}
