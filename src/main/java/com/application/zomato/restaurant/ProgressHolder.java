/*
 * Holds the restaurant page's container for the progress bar and the no-content view, each found
 * once by id from the given view; a field stays null if its id is absent.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.ProgressView.ZProgressView;

class ProgressHolder {
    View container;
    NoContentView noContentView;
    ZProgressView progressBar;

    ProgressHolder(View view) {
        container = view.findViewById(R.id.restaurant_progress_and_no_content);
        noContentView = (NoContentView) view.findViewById(R.id.restaurant_no_content_view);
        progressBar = (ZProgressView) view.findViewById(R.id.restaurant_progress_bar);
    }
}
