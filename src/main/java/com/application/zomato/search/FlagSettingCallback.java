package com.application.zomato.search;

import com.application.zomato.mapUtils.ResultCallback2;

/**
 * Callback whose only effect is to set the activity's viewMode flag to true; the result object is
 * ignored.
 */
class FlagSettingCallback implements ResultCallback2 {
    final SearchMapFragment fragment;

    FlagSettingCallback(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        this.fragment.activity.viewMode = true;
    }
}
