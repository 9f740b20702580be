/*
 * Opens the cuisine filter page. If the cuisine adapter exists, it is first reloaded with the
 * cuisine ids and labels currently held in filterData.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import java.util.ArrayList;

class CuisineFilterClickListener implements View.OnClickListener {
    final FiltersLoadTask task;

    CuisineFilterClickListener(FiltersLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.fragment.cuisineAdapter != null) {
            // Fresh ArrayList copies are handed over, so edits the adapter makes to them do not
            // reach filterData's own lists.
            task.fragment.cuisineAdapter.setSelectedIds(new ArrayList<>(task.fragment.filterData.getCuisineIds()));
            task.fragment.cuisineAdapter.setTags(new ArrayList<>(task.fragment.filterData.getLabels()));
            task.fragment.cuisineAdapter.notifyDataSetChanged();
        }
        task.fragment.showCuisinePage();
    }
}
