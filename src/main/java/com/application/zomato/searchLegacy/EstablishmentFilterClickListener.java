/*
 * Shows the establishment filter page. When both the adapter and the filter data exist, it marks
 * the currently chosen establishment type in the list and redraws it.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class EstablishmentFilterClickListener implements View.OnClickListener {
    final FiltersLoadTask task;

    EstablishmentFilterClickListener(FiltersLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.showEstablishmentPage();

        if (task.fragment.filterHelper != null && task.fragment.filterData != null) {
            task.fragment.filterHelper.setSelectedId(task.fragment.filterData.getEstablishmentType());
            task.fragment.filterHelper.notifyDataSetChanged();
        }
    }
}
