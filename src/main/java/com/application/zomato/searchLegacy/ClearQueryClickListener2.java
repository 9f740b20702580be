/*
 * Clear-button handler for the overlay search field. When the field holds text, it empties the
 * field and asks the input method to show the keyboard for it. It then hides the search action,
 * shows the tags list and hides the suggestions list. A missing or empty field leaves everything
 * unchanged.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearQueryClickListener2 implements View.OnClickListener {

    final OverlaySearchFragment owner;

    ClearQueryClickListener2(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.searchInput != null && this.owner.searchInput.getText() != null && this.owner.searchInput.getText().length() > 0) {
            this.owner.searchInput.setText("");
            ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.owner.searchInput, 0);
            this.owner.searchAction.setVisibility(View.INVISIBLE);
            this.owner.tagsList.setVisibility(View.VISIBLE);
            this.owner.suggestionsList.setVisibility(View.GONE);
        }
    }
}
