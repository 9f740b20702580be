package com.application.zomato.search;

import com.application.zomato.restaurant.ResultCallback2;

/**
 * Callback whose only effect is to set the activity's mapControlsShown flag to true, so the map
 * controls show again on the next camera move; the result object is ignored.
 */
class FlagSettingCallback implements ResultCallback2 {
    final SearchMapFragment fragment;

    FlagSettingCallback(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        this.fragment.activity.mapControlsShown = true;
    }
}
