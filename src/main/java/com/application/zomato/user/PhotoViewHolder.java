/*
 * View references for one photo row of a FeedAdapter, plus the row's root view. The constructor
 * only stores the owner and leaves the other fields null, so the code that binds the row must fill
 * them. PhotoLikeClickListener reads socialActions from it.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;

public class PhotoViewHolder {
    final FeedAdapter owner;
    View view;

    IconFont iconFont;
    ReviewTextSnippetForList reviewText;
    RestaurantSnippet restaurantSnippet;
    ZSeparator separator;
    SocialActionSnippet socialActions;

    public PhotoViewHolder(FeedAdapter owner) {
        this.owner = owner;
    }
}
