/*
 * Click handler that switches the minimum-rating filter between 3.5 and 0. Any value other than
 * 3.5, 4.0 included, becomes 3.5, and 3.5 becomes 0. It then toggles the tip helper's follow
 * state, hides the keyboard if the search box has focus, and reloads the search.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class RatingFilterToggleListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;

    RatingFilterToggleListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.filters.getMinRating() != 3.5) {
            fragment.filters.setMinRating(3.5D);
            if (fragment.tipHelper != null) {
                fragment.tipHelper.toggleFollow(v);
            }
        } else {
            fragment.filters.setMinRating(0D);
            if (fragment.tipHelper != null) {
                fragment.tipHelper.toggleFollow(v);
            }
        }

        if (fragment.searchEditText != null && fragment.searchEditText.hasFocus()) {
            fragment.hideKeyboard(fragment.searchEditText);
        }
        fragment.reloadSearch();
    }
}
