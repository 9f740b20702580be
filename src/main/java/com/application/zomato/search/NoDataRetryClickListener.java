package com.application.zomato.search;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.IconFonts.IconFont;

/**
 * Retry from the empty state: restarts location detection and swaps the retry UI for a
 * detecting-location message.
 */
class NoDataRetryClickListener implements View.OnClickListener {

    final SearchResultsActivity activity;

    NoDataRetryClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started before the UI changes; the views touched below must exist in the activity layout
        // or these lookups throw.
        activity.startLocationCheck(true);
        ((TextView)activity.findViewById(R.id.search_results_no_data_text)).setVisibility(View.VISIBLE);
        ((TextView)activity.findViewById(R.id.search_results_no_data_text)).setText(R.string.detecting_location);
        ((IconFont)activity.findViewById(R.id.empty_icon_no_data)).setText(R.string.zicon_paperplane);
        activity.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
    }
}
