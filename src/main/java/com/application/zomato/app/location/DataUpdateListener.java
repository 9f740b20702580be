/*
 * Callback interface for a loaded City, a clear, or a refresh.
 */
package com.application.zomato.app.location;

import com.application.zomato.data.City;

public interface DataUpdateListener {
    void onDataLoaded(City city);
    void onDataCleared();
    void onDataRefresh();
}
