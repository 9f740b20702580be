/*
 * Click handler that adds or removes an "open" custom parameter on the fragment's filters. It then
 * toggles the tip helper's follow state when a helper exists, hides the keyboard if the search box
 * has focus, and reloads the search.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import java.util.Calendar;

class OpenNowFilterListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;

    OpenNowFilterListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (!fragment.filters.hasCustomParam("open")) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // The value joins padNumber of the 24-hour hour with padNumber of the minute, both
            // read from the device clock at click time.
            fragment.filters.putCustomParam("open", fragment.padNumber(hour) + fragment.padNumber(min));
            if (fragment.tipHelper != null) {
                fragment.tipHelper.toggleFollow(v);
            }
        } else {
            fragment.filters.removeCustomParam("open");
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
