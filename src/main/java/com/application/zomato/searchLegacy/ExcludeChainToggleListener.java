/*
 * Click handler that flips the exclude-chains flag in the filter data and redraws its checkbox on
 * the filters page to match the new value.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class ExcludeChainToggleListener implements View.OnClickListener {
    final FilterFragment fragment;

    ExcludeChainToggleListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {

        // The flag is flipped first, so the branch below reads the new value. While the flag is
        // set, buildQueryString adds exclude_chains=1.
        fragment.filterData.setExcludeChains(!fragment.filterData.isExcludeChains());

        // Checked means the selected glyph in green, and unchecked means the unselected glyph in
        // darkest grey. The label stays black in both cases.
        if (fragment.filterData.isExcludeChains()) {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText(fragment.activity.getResources().getString(R.string.iconfont_selected_checkbox));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green_feedback));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
            // Only switching the filter on reveals the accept button.
            fragment.showAcceptButton();
        } else {
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText(fragment.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_darkest_grey));
            ((TextView) fragment.filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
        }
    }
}
