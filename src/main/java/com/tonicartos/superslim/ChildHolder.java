/*
 * Carries one child view in a final field fixed at construction.
 */
package com.tonicartos.superslim;

import android.view.View;

/**
 * A child view a layout helper is about to add.
 */
public class ChildHolder {

    public final View view;

    public ChildHolder(View view) {
        this.view = view;
    }
}
