package com.application.zomato.searchLegacy;

/**
 * Shows or hides the map later, skipping the call if the fragment has already detached.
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
            fragment.showMap(visible);
    }
}
