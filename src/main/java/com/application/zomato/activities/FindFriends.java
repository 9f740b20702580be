/*
 * Offers four ways to find people: Facebook friends, Google friends, a user search and a share
 * invitation. All four views share one kind of listener, FindFriendsOptionListener, which passes
 * the tapped view to openOption. openOption chooses by view id. The two platform options open the
 * same ViewPlatformFriends screen and differ only in the "platform" extra.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

/**
 * Where the user finds people to follow: friends from Facebook or Google (ViewPlatformFriends),
 * a search for users by name (SearchUser), or an invitation to share.
 */
public class FindFriends extends ZBaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friends);
        setUpActionBarWithTitle(getResources().getString(R.string.find_friends));

        // Each option gets its own listener instance, and openOption tells them apart by id, so a
        // new option needs a listener here and a branch there.
        findViewById(R.id.find_friends_facebook).setOnClickListener(new FindFriendsOptionListener(this));
        findViewById(R.id.find_friends_google).setOnClickListener(new FindFriendsOptionListener(this));
        findViewById(R.id.find_friends_search).setOnClickListener(new FindFriendsOptionListener(this));
        findViewById(R.id.find_friends_invite).setOnClickListener(new FindFriendsOptionListener(this));
    }

    /**
     * Opens what the tapped option names.
     */
    final void openOption(View option) {
        int id = option.getId();
        // An id that matches no branch does nothing.
        if (id == R.id.find_friends_facebook) {
            openPlatform("facebook");
        } else if (id == R.id.find_friends_google) {
            // The Google option is passed on as "google_plus", the value ViewPlatformFriends
            // receives in its "platform" extra.
            openPlatform("google_plus");
        } else if (id == R.id.find_friends_search) {
            startActivity(new Intent(this, SearchUser.class));
        } else if (id == R.id.find_friends_invite) {
            // A plain-text share intent inside a chooser lets the user pick the app to share with
            // each time.
            Intent invite = new Intent(Intent.ACTION_SEND);
            invite.setType("text/plain");
            invite.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invite_friends_text));
            startActivity(Intent.createChooser(invite, getResources().getString(R.string.invite_friends)));
        }
    }

    private void openPlatform(String platform) {
        Intent intent = new Intent(this, ViewPlatformFriends.class);
        intent.putExtra("platform", platform);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
