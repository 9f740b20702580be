/*
 * Click handler that sets its EditText to the empty string. Any TextWatcher on the field sees this
 * change like any other edit.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final EditText text;

    ClearTextListener(SearchResultsFragment searchResultsFragment, EditText editText) {
        this.fragment = searchResultsFragment;
        this.text = editText;
    }

    public void onClick(View v) {
        this.text.setText("");
    }
}
