/*
 * Reports taps and long presses on a view, without a position.
 */
package com.zomato.listeners;

import android.view.View;

public interface ViewActionListener {
    void onViewSelected(View view);
    void onViewLongPressed(View view);
}
