package com.library.zomato.ordering.listeners;

import com.library.zomato.ordering.data.UserAddress;
import com.zomato.model.LocationSuggestion;

/**
 * Receives either a changed UserAddress or a LocationSuggestion, as two separate notifications.
 */
public interface LocationChangedCallback {
    void addressChanged(UserAddress userAddress);
    void locationChanged(LocationSuggestion locationSuggestion);
}
