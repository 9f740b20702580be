/*
 * Receives the bounds MeasurableLinearLayout reports after each layout pass.
 */
package com.zomato.ui.android.customViewGroups;

public interface MeasurableLayoutCallback {

    void onLayoutBounds(int l, int t, int r, int b);
}
