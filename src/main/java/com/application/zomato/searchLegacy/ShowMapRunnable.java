package com.application.zomato.searchLegacy;

/**
 * Uncovers the map later by hiding the search overlay over it (animated when visible is true),
 * skipping the call if the fragment has already detached.
 */
class ShowMapRunnable implements Runnable
{
    final boolean visible;
    final OverlaySearchFragment fragment;

    ShowMapRunnable(OverlaySearchFragment fragment, boolean visible)
    {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        if (fragment.isAdded())
            fragment.hideOverlay(visible);
    }
}
