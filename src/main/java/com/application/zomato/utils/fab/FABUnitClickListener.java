/*
 * Click listener that turns a click on any view into performClick on the FABUnit given at
 * construction.
 */
package com.application.zomato.utils.fab;

import android.view.View;

class FABUnitClickListener implements View.OnClickListener {

    final FABControl control;
    final FABUnit unit;

    FABUnitClickListener(FABControl control, FABUnit unit) {
        this.control = control;
        this.unit = unit;
    }

    @Override
    public void onClick(View v) {
        unit.performClick();
    }
}
