/*
 * Forwards a tap on the daily-menu button to the holder's actionText view through performClick, so
 * both views run the same click handler and the button needs no logic of its own.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class DailyMenuButtonClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;
    final SearchResultViewHolder holder;

    DailyMenuButtonClickListener(final SearchResultsAdapter adapter, final SearchResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        this.holder.actionText.performClick();
    }
}
