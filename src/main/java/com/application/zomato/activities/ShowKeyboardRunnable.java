/*
 * Runnable that asks the input method service to show the soft keyboard for the given search field
 * with no flags. It uses the activity only to reach the system service.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {

    final EditText searchField;
    final ChooseRestaurantForPhoto photo;

    ShowKeyboardRunnable(ChooseRestaurantForPhoto photo, EditText searchField) {
        this.photo = photo;
        this.searchField = searchField;
    }
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) photo.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchField, 0);
    }
}
