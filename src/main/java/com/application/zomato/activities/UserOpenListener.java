/*
 * Opens a user's profile when a tag is picked: the index received is passed on as the USERID
 * extra, with "Tagging" as the source.
 */
package com.application.zomato.activities;

import android.content.Intent;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class UserOpenListener implements IndexValueListener{
    final ExpertStoryActivity activity;

    UserOpenListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        Intent intent = new Intent(activity, UserPage.class);
        intent.putExtra("Source","Tagging");
        intent.putExtra("USERID",index);
        activity.startActivity(intent);
    }

    /**
     * Value changes are ignored; only index changes open a page.
     */
    @Override
    public void onValueChanged(Object value) {

    }
}
