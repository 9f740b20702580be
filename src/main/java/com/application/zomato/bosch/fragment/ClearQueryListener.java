/*
 * Click handler that empties the EditText it was built with. Setting the text to "" also fires any
 * TextWatcher attached to that field.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.EditText;

class ClearQueryListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final EditText text;

    ClearQueryListener(SearchResultsFragment searchResultsFragment, EditText editText) {
        this.fragment = searchResultsFragment;
        this.text = editText;
    }

    public void onClick(View v) {
        this.text.setText("");
    }
}
