package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Toggles the establishment adapter's single selection for the row it was created for, writing the
 * adapter's fields directly and asking the list to redraw the tick.
 */
class EstablishmentItemClickListener implements View.OnClickListener
{
    final EstablishmentFilterAdapter adapter;
    final int id;
    final String name;
    
    EstablishmentItemClickListener(final EstablishmentFilterAdapter adapter, final int id, final String name) {
        this.adapter = adapter;
        this.id = id;
        this.name = name;
    }
    
    @Override
    public void onClick(final View view) {
        // Clicking the selected item again clears the selection
        if (this.adapter.selectedId == this.id) {
            this.adapter.selectedId = 0;
            this.adapter.selectedName = "";
        }
        else {
            this.adapter.selectedId = this.id;
            this.adapter.selectedName = this.name;
        }
        // Redraw is needed because getView is what shows or hides each row's tick based on
        // selectedId.
        this.adapter.notifyDataSetChanged();
    }
}
