package com.application.zomato.app.location;

/**
 * The name the search suggestions hear city loads by; the same callbacks as DataUpdateListener.
 */
public interface LocationDataListener extends DataUpdateListener {
}
