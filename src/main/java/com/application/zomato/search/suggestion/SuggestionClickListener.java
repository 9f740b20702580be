/*
 * Forwards a tap on a suggestion row to the adapter's listener. It passes the item at the captured
 * position, read from the adapter's list at tap time.
 */
package com.application.zomato.search.suggestion;

import android.view.View;
import android.view.View.OnClickListener;


class SuggestionClickListener implements OnClickListener {
    final SuggestionsAdapter adapter;
    final int position;

    SuggestionClickListener(SuggestionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.clickListener.onSuggestionSelected(this.adapter.items.get(this.position), this.position);
    }
}
