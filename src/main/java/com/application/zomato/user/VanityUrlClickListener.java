/*
 * A click listener on the profile editor that starts SetVanityUrlActivity for a result.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.SetVanityUrlActivity;

/**
 * Opens the profile URL screen; the handle it sets comes back to the editor as "vanity_url".
 */
class VanityUrlClickListener implements View.OnClickListener {

    /**
     * The editor both starts the screen and receives its result under REQUEST_VANITY_URL.
     */
    final EditProfile profile;

    VanityUrlClickListener(EditProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.startActivityForResult(new Intent(profile, SetVanityUrlActivity.class), EditProfile.REQUEST_VANITY_URL);
    }
}
