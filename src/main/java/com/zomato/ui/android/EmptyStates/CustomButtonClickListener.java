/*
 * Adapts a ClickListener to View.OnClickListener for NoContentView's custom button. Each click
 * hands the clicked view straight to the wrapped listener; the stored NoContentView is kept but
 * not read here.
 */
package com.zomato.ui.android.EmptyStates;

import android.view.View;

import com.zomato.listeners.ClickListener;

class CustomButtonClickListener implements View.OnClickListener
{
    final NoContentView noContentView;
    final ClickListener clickListener;

    CustomButtonClickListener(NoContentView noContentView, ClickListener clickListener)
    {
        this.noContentView = noContentView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v)
    {
        // A null listener given at construction only fails here, with a NullPointerException on
        // the first click.
        clickListener.onClick( v );
    }
}
