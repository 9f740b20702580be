/*
 * Callback for a change of a selection range, given as start and end offsets.
 */
package com.application.zomato.views;

public interface SelectionListener{

    void onSelectionChanged(int selStart, int selEnd);

}
