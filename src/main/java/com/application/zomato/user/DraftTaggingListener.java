/*
 * Opens UserPage when a tagged user in a draft is tapped, treating the received index as the user
 * id and marking the source as Tagging.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.zomato.listeners.IndexValueListener;

class DraftTaggingListener implements IndexValueListener {
    final MyDrafts drafts;

    DraftTaggingListener(MyDrafts drafts) {
        this.drafts = drafts;
    }

    @Override
    public void onIndexChanged(int index) {
        Intent intent = new Intent(this.drafts, UserPage.class);
        intent.putExtra("Source", "Tagging");
        intent.putExtra("USERID", index);
        this.drafts.startActivity(intent);
    }

    @Override
    public void onValueChanged(Object value) {
    }
}
