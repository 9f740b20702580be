/*
 * Click listener for the plus tab. It hides the floating tab and fades in the toolbar background,
 * then records the tap with the fragment's trigger identifier.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class PlusTabClick implements View.OnClickListener {
    final RestaurantPageFragment fragment;
    final FabToolbarHolder holder;

    PlusTabClick(final RestaurantPageFragment fragment, final FabToolbarHolder holder) {
        super();
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        revealPanel(holder);
        fragment.trackButtonTap("tapped_plus_tab", fragment.triggerIdentifier);
    }

    private void revealPanel(final FabToolbarHolder holder) {
        // The floating tab is hidden before the background starts to appear.
        holder.fabTab.hide();
        // The background must be visible before the fade, or the alpha animation would not show.
        // It then rises to fully opaque over 600 ms with ease-in-out, and PlusTabRevealListener
        // receives the animation events along with this handler and the holder.
        holder.background.setVisibility(View.VISIBLE);
        holder.background.animate()
                .setDuration(600L)
                .alpha(1.0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new PlusTabRevealListener(this, holder))
                .start();
    }
}
