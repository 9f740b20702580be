/*
 * Reports taps and long presses on an item by position and view.
 */
package com.zomato.listeners;

import android.view.View;

public interface PositionViewListener {
    void onItemSelected(int position, View view);
    void onItemLongPressed(int position, View view);
}
