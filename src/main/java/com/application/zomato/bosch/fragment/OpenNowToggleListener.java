/*
 * Restyles the open-now quick-filter icon and label on filtersPage from filters.isFlagged(). They
 * turn green with one glyph when the flag is set and grey with the other when it is not; the flag
 * is only read here.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class OpenNowToggleListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    OpenNowToggleListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.filters.isFlagged()) {

        }
        // The same two glyphs and the same green and grey colours are used by the bookmark,
        // exclude-chain and rating quick filters, so these rows look alike. The views must already
        // exist in filtersPage.
        if (fragment.filters.isFlagged()) {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_icon)).setText("Ù");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_icon))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_text))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_icon)).setText("×");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_icon))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_open_now_text))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
        }
    }
}
