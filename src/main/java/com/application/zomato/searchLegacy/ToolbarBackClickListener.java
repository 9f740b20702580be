/*
 * Click handler that sends any tap on its view to the SearchResults screen's onBackPressed, the
 * same path the system back key takes.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final SearchResults activity;

    ToolbarBackClickListener(SearchResults activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
