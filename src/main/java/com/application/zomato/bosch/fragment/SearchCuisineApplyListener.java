/*
 * Applies the cuisine choice on click: it copies previousNames into selectedNames, hides the
 * keyboard, writes the chosen names into cuisineText and then calls toggleCuisinePanel.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

class SearchCuisineApplyListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    SearchCuisineApplyListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onClick(View arg0) {
        this.fragment.selectedNames.clear();
        // The old list is cleared and dropped, and selectedNames becomes a shallow copy, so later
        // changes to previousNames do not reach it.
        this.fragment.selectedNames = (ArrayList) this.fragment.previousNames.clone();
        ((InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(arg0.getWindowToken(), 0);
        String name;
        // With nothing chosen, the label shows ALL_CUISINES in grey regular type. Only this branch
        // sets the typeface, so a chosen list keeps the current one.
        if (this.fragment.selectedNames == null || this.fragment.selectedNames.size() <= 0) {
            this.fragment.cuisineText.setText(R.string.ALL_CUISINES);
            this.fragment.cuisineText.setTextColor(this.fragment.activity.getResources().getColor(ZTextView.greyColor));
            this.fragment.cuisineText.setTypeface(FontCache.getTypeface(this.fragment.activity.getApplicationContext(), FontStyle.Regular));
        } else {
            // Entries look like "name:..."; only the part before the colon is shown
            name = this.fragment.selectedNames.get(0);
            // For example, entries "Italian:55" and "Thai:95" give "Italian, Thai". An entry with
            // no colon makes indexOf return -1, and subSequence then throws.
            name = (String) name.subSequence(0, name.indexOf(":"));
            for (int i = 1; i < this.fragment.selectedNames.size(); i++) {
                String cuisine = this.fragment.selectedNames.get(i);
                name = name + ", " + ((String) cuisine.subSequence(0, cuisine.indexOf(":")));
            }
            this.fragment.cuisineText.setText(name);
            this.fragment.cuisineText.setTextColor(this.fragment.activity.getResources().getColor(R.color.color_green));
        }
        this.fragment.toggleCuisinePanel();
    }
}
