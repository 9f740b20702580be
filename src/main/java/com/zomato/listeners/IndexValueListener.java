/*
 * Callback reporting either a newly selected index or a changed value.
 */
package com.zomato.listeners;

public interface IndexValueListener {
    void onIndexChanged(int selectedIndex);
    void onValueChanged(Object value);
}
