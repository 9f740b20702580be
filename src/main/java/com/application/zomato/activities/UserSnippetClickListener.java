/*
 * Opens the profile of the user on a tapped snippet, passing the id as "USERID", and records the
 * visit for tracking.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserInfo;

class UserSnippetClickListener
    implements ClickListener
{

    final UserSnippetAdapter adapter;
    final UserInfo user;

    UserSnippetClickListener(UserSnippetAdapter adapter, UserInfo user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View view)
    {
        int userId = user.getId();
        // Ids of zero or less are ignored, so such a tap opens nothing and tracks nothing.
        if(userId > 0)
        {
            Intent intent = new Intent(adapter.page, UserPage.class);
            intent.putExtra("USERID", userId);
            adapter.page.startActivity(intent);
            adapter.page.trackEvent("visited_user_profile", "", "");
        }
    }
}
