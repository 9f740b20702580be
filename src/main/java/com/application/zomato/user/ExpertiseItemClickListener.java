/*
 * Click handler for an expertise row that reads the PostDetails stored as the tag of the row's
 * root view and hands it to the stats page to open.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.R;
import com.zomato.model2.PostDetails;

class ExpertiseItemClickListener implements View.OnClickListener {
    final UserStatsPage page;

    ExpertiseItemClickListener(UserStatsPage page) {
        this.page = page;
    }

    public void onClick(View view) {
        PostDetails expertise = (PostDetails)view.findViewById(R.id.expertise_item_root).getTag();
        UserStatsPage.openExpertise(this.page, expertise);
    }
}
