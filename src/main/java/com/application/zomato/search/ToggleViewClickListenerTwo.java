package com.application.zomato.search;

import android.view.View;

class ToggleViewClickListenerTwo implements View.OnClickListener {

    final SearchResultsActivity activity;

    ToggleViewClickListenerTwo(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchSuggestions(v);
    }
}
