/*
 * Shows the applied deal's title and description in a showcase dialog with a red OK button when
 * the deal overlay is tapped, reaching the fragment through the animator listener and its
 * DealSelectionCallback.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class DealInfoClickListener implements android.view.View.OnClickListener
{

    final DealAppliedAnimatorListener owner;

    DealInfoClickListener(DealAppliedAnimatorListener owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        // Does nothing once host.deal has been removed.
        if (owner.owner.host.deal == null)
        {
            return;
        }
        // The deal is read at click time, so the dialog shows whichever deal is applied when
        // tapped.
        ShowcaseDialogs.showShowcase(owner.owner.host.activity, null, owner.owner.host.deal.getTitle(), owner.owner.host.deal.getDescription(), owner.owner.host.getString(StringIds.ok), owner.owner.host.getResources().getColor(ColorIds.color_red), null, false).show();
    }
}
