/*
 * Sends any click to the create-collection screen's submitCollection, whatever view was clicked.
 */
package com.application.zomato.collections;

import android.view.View;

class CreateCollectionClickListener2 implements View.OnClickListener {
    final CreateCollection activity;

    CreateCollectionClickListener2(CreateCollection activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitCollection();
    }
}
