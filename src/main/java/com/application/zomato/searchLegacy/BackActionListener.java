/*
 * Runs the delayed hide with the animate flag it was created with; hideOverlay is called only if
 * the fragment is still added, so a detached fragment is skipped.
 */
package com.application.zomato.searchLegacy;

/**
 * Delayed step of closeOverlay: hides the search overlay once the keyboard has gone.
 */
class BackActionListener implements Runnable
{
    final OverlaySearchFragment fragment;
    final boolean animate;

    BackActionListener(OverlaySearchFragment fragment, boolean animate)
    {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        if (fragment.isAdded()) {
            fragment.hideOverlay(animate);
        }
    }
}
