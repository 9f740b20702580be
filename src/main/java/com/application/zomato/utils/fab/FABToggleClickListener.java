/*
 * Click listener that calls toggle on the FABControl it was built with, whichever view was
 * clicked.
 */
package com.application.zomato.utils.fab;

import android.view.View;

class FABToggleClickListener implements View.OnClickListener {

    final FABControl control;

    FABToggleClickListener(FABControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.toggle();
    }
}
