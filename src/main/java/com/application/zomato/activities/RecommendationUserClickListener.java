/*
 * Opens the profile page of the user behind a recommendation row and records the visit as a
 * tracking event.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.user.UserPage;
import com.zomato.model.Activity2;

class RecommendationUserClickListener
    implements android.view.View.OnClickListener
{

    final RecommendationAdapter adapter;
    final Activity2 item;

    RecommendationUserClickListener(RecommendationAdapter adapter, Activity2 item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view)
    {
        // Entries without an id do nothing when tapped.
        if(item != null && item.getId() != null && item.getId().length() > 0)
            try
            {
                Intent intent = new Intent(adapter.page, UserPage.class);
                intent.putExtra("Source", "Recommendations");
                // The id is stored as a string; a non-numeric one throws here, so the page does
                // not open, no event is tracked and only the stack trace is printed.
                intent.putExtra("USERID", Integer.parseInt(item.getId()));
                adapter.page.startActivity(intent);
                adapter.page.trackEvent("visited_user_profile", "", "");
            }
            catch(NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
    }
}
