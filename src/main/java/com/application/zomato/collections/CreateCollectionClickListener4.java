/*
 * Forwards a tap to the collection activity's openCreateCollection and keeps no state of its own.
 */
package com.application.zomato.collections;

import android.view.View;

class CreateCollectionClickListener4 implements View.OnClickListener {
    final CollectionActivity activity;

    CreateCollectionClickListener4(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCreateCollection();
    }
}
