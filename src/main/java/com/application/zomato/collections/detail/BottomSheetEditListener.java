/*
 * Turns the owner's edit choice into a launch of CreateCollection in edit mode. The collection's
 * id, its current name, description and tags, and the trigger source go along as extras. It then
 * logs an edit_collection event.
 */
package com.application.zomato.collections.detail;

import android.content.Intent;
import android.view.View;

import com.application.zomato.collections.CreateCollection;

/**
 * Edit in the owner's sheet: opens the collection form filled with this collection's name,
 * description and tags.
 */
class BottomSheetEditListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    BottomSheetEditListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.views.bottomSheet.dismissSheet();
        // The sheet closes in every case, but without a loaded collection there is nothing to
        // prefill, so the form is not opened.
        if (activity.collection == null) {
            return;
        }
        Intent intent = new Intent(activity, CreateCollection.class);
        intent.putExtra(CreateCollection.editModeExtra, true);
        // The int id is sent as a String extra, not as an int.
        intent.putExtra("user_collection_id", String.valueOf(activity.collectionId));
        intent.putExtra("name", activity.collection.getName());
        intent.putExtra("description", activity.collection.getDescription());
        intent.putExtra("tags", activity.collection.getTags());
        intent.putExtra("trigger_source", activity.source);
        activity.startActivity(intent);
        activity.trackEvent("edit_collection", "");
    }
}
