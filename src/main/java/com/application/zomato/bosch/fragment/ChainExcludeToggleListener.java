/*
 * Flips the exclude-chains flag in the fragment's filters and restyles the exclude-chain
 * quick-filter row on filtersPage, without applying filters. The icon and the label go green with
 * one glyph when chains are excluded and grey with the other when they are not.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class ChainExcludeToggleListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    ChainExcludeToggleListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is inverted before it is read, so the branch below always styles the new state;
        // for example, true becomes false and takes the grey branch.
        fragment.filters.setExcludeChains(!fragment.filters.isExcludeChains());
        // The icon and text views are looked up by id in filtersPage each time, so that view must
        // be inflated before a click arrives.
        if (fragment.filters.isExcludeChains()) {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText("Ù");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_text))
                    .setTextColor(fragment.getResources().getColor(R.color.color_green));
        } else {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText("×");
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_text))
                    .setTextColor(fragment.getResources().getColor(ZTextView.greyColor));
        }
    }
}
