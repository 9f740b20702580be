/*
 * Marks the tapped session as selected, rebinds every cell so the highlight moves, then reports
 * the session. Tapping the same cell again reports it again.
 */
package com.zomato.android.book.adapters;

import android.view.View;

class TimeSlotClickListener implements View.OnClickListener {
    final TimeSlotAdapter adapter;
    final int position;

    TimeSlotClickListener(TimeSlotAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        adapter.listener.onResult(adapter.slots.get(position));
    }
}
