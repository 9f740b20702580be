/*
 * Toggles the tapped grid photo, then refreshes the title. This order matters because updateTitle
 * reads the counters that toggleSelection has just changed.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ZMultipleImageSelectActivity activity;

    PhotoItemClickListener(ZMultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleSelection(position);
        activity.updateTitle();

    }

}
