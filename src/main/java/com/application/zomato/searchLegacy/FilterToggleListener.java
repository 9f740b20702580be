/*
 * Click handler that flips the wishlist flag on the fragment's shared filters object. It also
 * toggles the tip helper's follow state for the clicked view when a helper exists, and then
 * reloads the search so the results follow the new filter.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class FilterToggleListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;

    FilterToggleListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.filters.isWishlist()) {
            fragment.filters.setWishlist(false);
            if (fragment.tipHelper != null) {
                fragment.tipHelper.toggleFollow(v);
            }
        } else {
            fragment.filters.setWishlist(true);
            if (fragment.tipHelper != null) {
                fragment.tipHelper.toggleFollow(v);
            }
        }

        // The keyboard is hidden before the reload only when the search box exists and has focus.
        if (fragment.searchEditText != null && fragment.searchEditText.hasFocus()) {
            fragment.hideKeyboard(fragment.searchEditText);
        }
        fragment.reloadSearch();
    }
}
