/*
 * Listens to the animation that collapses an applied deal's overlay. At its start it shows the
 * pager again; at its end it hides the fragment's five overlay views, removes them from the given
 * layout and gives that layout fresh params. Cancel and repeat do nothing.
 */
package com.zomato.android.book.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.android.book.CustomUI.WrapContentHeightViewPager;

class DealCollapseListener implements android.animation.Animator.AnimatorListener
{

    final BookingFragment host;
    final WrapContentHeightViewPager pager;
    final RelativeLayout layout;

    DealCollapseListener(BookingFragment host, WrapContentHeightViewPager pager, RelativeLayout layout)
    {
        this.host = host;
        this.pager = pager;
        this.layout = layout;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        host.optionsLayout.setVisibility(View.GONE);
        host.titleView.setVisibility(View.GONE);
        host.subtitleView.setVisibility(View.GONE);
        host.priceView.setVisibility(View.GONE);
        host.bookButton.setVisibility(View.GONE);
        // Removing the views lets DealAppliedAnimatorListener add the same instances again later,
        // since a view can have only one parent.
        layout.removeView(host.optionsLayout);
        layout.removeView(host.titleView);
        layout.removeView(host.subtitleView);
        layout.removeView(host.priceView);
        layout.removeView(host.bookButton);
        // New params carry no margins or relative rules, so any the layout had before are dropped.
        layout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        pager.setVisibility(View.VISIBLE);
    }
}
