/*
 * Listens to the deal-applied animation built by DealSelectionCallback. At its start it makes the
 * fragment's five overlay views visible, gives the subtitle and price text a big right padding and
 * adds all five to the parent layout; at its end it hides the deals pager and lets taps on the
 * overlay box open the deal's details. Cancel and repeat do nothing.
 */
package com.zomato.android.book.activities;

import android.animation.Animator;
import android.view.View;

import com.zomato.android.book.BookDimenIds;

class DealAppliedAnimatorListener implements android.animation.Animator.AnimatorListener
{

    final DealSelectionCallback owner;

    DealAppliedAnimatorListener(DealSelectionCallback owner)
    {
        this.owner = owner;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        owner.host.viewPager.setVisibility(View.GONE);
        // The info listener is attached only once the animation ends, so taps during the animation
        // open nothing.
        owner.host.optionsLayout.setOnClickListener(new DealInfoClickListener(this));
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        owner.host.optionsLayout.setVisibility(View.VISIBLE);
        owner.host.titleView.setVisibility(View.VISIBLE);
        owner.host.subtitleView.setVisibility(View.VISIBLE);
        owner.host.priceView.setVisibility(View.VISIBLE);
        owner.host.bookButton.setVisibility(View.VISIBLE);
        owner.host.subtitleView.setPadding(0, 0, owner.host.getResources().getDimensionPixelOffset(BookDimenIds.padding_big), 0);
        owner.host.priceView.setPadding(0, 0, owner.host.getResources().getDimensionPixelOffset(BookDimenIds.padding_big), 0);
        // addView throws if a view still has a parent, so these views must have been removed, as
        // DealCollapseListener does, before the next deal is applied; later additions draw on top
        // of earlier ones.
        owner.parentLayout.addView(owner.host.optionsLayout);
        owner.parentLayout.addView(owner.host.titleView);
        owner.parentLayout.addView(owner.host.subtitleView);
        owner.parentLayout.addView(owner.host.priceView);
        owner.parentLayout.addView(owner.host.bookButton);
    }
}
