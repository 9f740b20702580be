/*
 * Decides what a tap on the Facebook share button does. Without a Facebook connection it asks the
 * callback for login with code 4. When connected but lacking post permission it uses code 3.
 * Otherwise it flips the post-to-Facebook choice through the fragment.
 */
package com.application.zomato.upload.photos;

import android.support.annotation.Nullable;
import android.view.View;

class FacebookShareClickListener implements com.zomato.listeners.ClickListener {
    final TagShareFragment owner;

    FacebookShareClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (!owner.facebookConnected) {
            if (owner.listener != null) {
                owner.listener.onLoginRequired(4);
            }
        } else {
            if (!owner.facebookPostPermission) {
                if (owner.listener != null) {
                    owner.listener.onLoginRequired(3);
                }
            } else {
                owner.toggleFacebookPost();
            }
        }
    }
}
