/*
 * Holds references to the views of one feed row for its FeedAdapter2, such as the title, story
 * icons, dividers and the restaurant, check-in, review and social snippets. The fields are
 * package-level and are filled in by code outside this class.
 */
package com.application.zomato.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.views.CheckInSnippetDetails;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;

public class UserListViewHolder {
    final FeedAdapter2 owner;
    View itemView;
    RelativeLayout container;

    TextView titleText;
    TextView storyIcon;
    TextView storyAction;
    TextView expertStoryIcon;
    View restaurantBottomLine;
    View listDivider;
    View expertiseContainer;

    /**
     * Only the owning adapter is set here; every view field starts null.
     */
    public UserListViewHolder(FeedAdapter2 feedAdapter2){
        owner = feedAdapter2;
    }
    RestaurantSnippet restaurantSnippet;
    CheckInSnippetDetails checkInSnippet;
    ReviewTextSnippetForList reviewSnippet;
    SocialActionSnippet socialSnippet;
    ZButton actionButton;


}
