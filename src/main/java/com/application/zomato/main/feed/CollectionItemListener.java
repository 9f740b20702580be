/*
 * Callback contract the collection pager adapter uses to report card taps and bookmark-icon taps
 * to its owner.
 */
package com.application.zomato.main.feed;

import com.application.zomato.data.UserCollection;
import com.zomato.ui.android.IconFonts.IconFont;

public interface CollectionItemListener {
    void onCollectionClicked(UserCollection collection, int position);
    void onBookmarkClicked(IconFont iconFont, UserCollection collection);
}
