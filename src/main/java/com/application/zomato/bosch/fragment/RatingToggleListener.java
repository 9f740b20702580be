/*
 * Toggles the filters' minimum rating between 3.5 and 0.0 and restyles the rated quick-filter row
 * on filtersPage, without applying filters.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class RatingToggleListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    RatingToggleListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any value other than exactly 3.5 becomes 3.5, so 4.0 goes to 3.5 rather than to 0.0. 3.5
        // is exactly representable as a double, so the equality tests match the value stored here.
        if (fragment.filters.getMinRating() != 3.5)
            fragment.filters.setMinRating(3.5);
        else
            fragment.filters.setMinRating(0.0);
        // This reads back the value just set, so the green branch means the filter is now on and
        // the grey branch means it is now 0.0.
        if (fragment.filters.getMinRating() == 3.5) {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_icon)).setText("Ù");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_icon))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_text))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_icon)).setText("×");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_icon))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_rated_text))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
        }
    }
}
