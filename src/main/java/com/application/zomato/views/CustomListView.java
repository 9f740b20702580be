/*
 * ListView subclass whose only addition is an override of setSelectionFromTop.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes both arguments straight to ListView, so behavior matches the inherited method.
     */
    @Override
    public void setSelectionFromTop(int position, int y){
        super.setSelectionFromTop(position, y);
    }
}
