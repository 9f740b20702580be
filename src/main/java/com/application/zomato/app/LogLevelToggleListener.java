/*
 * Keeps logLevelSpinner in step with zomatoLogToggle. Turning it on restores the stored
 * NETWORK_LOG_LEVEL (default 1) and enables the spinner. Turning it off resets the spinner to
 * position 0 and disables it, so saving while off stores level 0.
 */
package com.application.zomato.app;

import android.widget.CompoundButton;

import com.application.zomato.prefs.AppPreferences;

class LogLevelToggleListener implements CompoundButton.OnCheckedChangeListener {

    final DevOptionsFragment fragment;

    LogLevelToggleListener(DevOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.viewHolder.logLevelSpinner.setSelection(AppPreferences.getInt(
                            "NETWORK_LOG_LEVEL",
                            1)
            );
            fragment.viewHolder.logLevelSpinner.setEnabled(true);
        } else {
            fragment.viewHolder.logLevelSpinner.setSelection(0);
            fragment.viewHolder.logLevelSpinner.setEnabled(false);
        }
    }
}
