/*
 * Click handler that closes the cuisine picker. It hides the keyboard, copies the adapter's
 * selected ids and tag names into the filter data, and shows the joined names on the filters page.
 * It then calls showCuisinePage.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class CuisineSelectListener implements View.OnClickListener {
    final FilterFragment fragment;

    CuisineSelectListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (fragment.filterData != null && fragment.cuisineAdapter != null) {
            // The adapter list is reordered and redrawn before its selection is read and copied
            // into filterData.
            fragment.cuisineAdapter.refreshOrder();
            fragment.cuisineAdapter.notifyDataSetChanged();

            fragment.filterData.setCuisineIds(fragment.cuisineAdapter.getSelectedIds());
            String cuisineString = fragment.joinNames(fragment.cuisineAdapter.getTags());

            fragment.filterData.setLabels(fragment.cuisineAdapter.getTags());

            // A non-empty joined string shows the summary line and reveals the accept button. A
            // null or empty result hides the summary and leaves the accept button untouched.
            if (fragment.filtersPage != null && cuisineString != null && !cuisineString.equals("")) {
                TextView cuisineView = (TextView) fragment.filtersPage.findViewById(R.id.selected_cuisine_string);
                cuisineView.setText(cuisineString);
                cuisineView.setVisibility(View.VISIBLE);

                fragment.showAcceptButton();
            } else if (fragment.filtersPage != null) {
                TextView cuisineView = (TextView) fragment.filtersPage.findViewById(R.id.selected_cuisine_string);
                cuisineView.setVisibility(View.GONE);
            }
        }
        // This runs even when nothing was copied because filterData or the adapter was null.
        fragment.showCuisinePage();
    }
}
