/*
 * Adapts a ClickListener to View.OnClickListener for NoContentView's refresh icon, passing each
 * click's view to the wrapped listener; the stored NoContentView is not read here.
 */
package com.zomato.ui.android.EmptyStates;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshClickListener implements View.OnClickListener
{
    final NoContentView noContentView;
    final ClickListener clickListener;

    RefreshClickListener(NoContentView noContentView, ClickListener clickListener)
    {
        this.noContentView = noContentView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v)
    {
        // A null listener given at construction only fails here, on the first click.
        clickListener.onClick(v);
    }
}
