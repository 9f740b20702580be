/*
 * Bridges each report checkbox to ReportError.onOptionChanged, passing the box itself so the
 * activity can tell which option changed by its view id.
 */
package com.application.zomato.activities;

import android.widget.CompoundButton;

/**
 * Passes a ticked or cleared problem on the report screen to the screen.
 */
class ReportOptionListener implements CompoundButton.OnCheckedChangeListener {

    final ReportError reportError;

    ReportOptionListener(ReportError reportErrorActivity) {
        reportError = reportErrorActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton option, boolean checked) {
        reportError.onOptionChanged(option, checked);
    }
}
