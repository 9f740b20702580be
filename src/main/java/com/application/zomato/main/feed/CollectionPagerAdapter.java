/*
 * Binds a list of collections to pager pages. Each page is a card with a resized image, a name, a
 * restaurants-and-bookmarks line and a bookmark icon. instantiateItem reuses a page view already
 * tagged with its position, or else inflates a new one. It attaches click listeners that reach the
 * owner through the shared listener field. destroyItem clears the image bitmap before removing the
 * view.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserCollection;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

public class CollectionPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Package-private so the click listener classes can read it; when it is null, taps are
     * ignored.
     */
    CollectionItemListener listener;
    private ArrayList<UserCollection> collections;
    /**
     * defaultIndex and currentIndex are fixed at construction; when they are equal and the user is
     * logged in, every bookmark icon is hidden.
     */
    private int defaultIndex;
    private int currentIndex;

    public CollectionPagerAdapter(Context context, ArrayList<UserCollection> collections, int indexOfHero, int currentIndex, CollectionItemListener clickListener) {
        this.collections = collections;
        this.context = context;
        this.listener = clickListener;
        this.currentIndex = currentIndex;
        defaultIndex = indexOfHero;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        FrameLayout parent;
        int finalImageWidth;
        UserCollection item = collections.get(position);

        // Pages are tagged with their position, so a view already in the container for this
        // position is reused instead of inflating a second one.
        if (collection.findViewWithTag(position) == null) {
            parent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.feed_collection_layout, null);
            parent.setTag(position);
        } else {
            parent = (FrameLayout) collection.findViewWithTag(position);
        }
        // toWidth is half the screen width, and finalImageWidth is the screen width less the side
        // padding on both sides. On a 1080px screen with 16px padding they are 540 and 1048, and
        // both go to the URL resizer.
        int toWidth = UiUtils.getScreenWidth(context)/2;
        finalImageWidth = UiUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.padding_side)*2;
        RoundedImageView image = (RoundedImageView) parent.findViewById(R.id.feed_collection_grid_item_image);
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            ImageLoaderUtils.displayImage(image, null, AppUtils.getResizedImageUrl(item.getImageUrl(), finalImageWidth, toWidth), 3);
        }
        ((ZTextView)parent.findViewById(R.id.feed_collection_name)).setText(item.getName());
        bindCollection(parent, item);
        parent.setOnClickListener(new CollectionItemClickListener(this,item,position));

        IconFont bookmark = (IconFont)parent.findViewById(R.id.feed_collection_bookmark_icon);

        if(AppUtils.isLoggedIn(context) && defaultIndex == currentIndex) {
            bookmark.setVisibility(View.GONE);
        } else {
            bookmark.setVisibility(View.VISIBLE);
            UiUtils.setWishlistIcon(item.isBookmarked(), context, bookmark, false);
        }

        bookmark.setOnClickListener(new BookmarkClickListener(this, item));
        // Only a newly inflated view is added; a reused one is already a child of the container.
        if (collection.findViewWithTag(position) == null) {
            collection.addView(parent);
        }
        return parent;
    }

    /**
     * Builds the subtitle from a restaurant count string, then adds a bullet separator and a
     * bookmark count if there is at least one bookmark. For 1 restaurant and 3 bookmarks it joins
     * the one-restaurant and many-bookmark strings.
     */
    private void bindCollection(FrameLayout parent, UserCollection collection) {
        ZTextView bookmarksAndPlace = (ZTextView) parent.findViewById(R.id.feed_collection_bookmark_and_places);

        if (collection.getNumRestaurants() == 1) {
            bookmarksAndPlace.setText(context.getResources().getString(R.string.collection_one_restaurant, collection.getNumRestaurants()));
        } else {
            bookmarksAndPlace.setText(context.getResources().getString(R.string.collection_many_restaurant, collection.getNumRestaurants()));
        }

        if (collection.getNumBookmarks() > 0) {
            if (collection.getNumBookmarks() == 1) {
                bookmarksAndPlace.setText(bookmarksAndPlace.getText() + " \u2022 "  + context.getResources().getString(R.string.collection_one_bookmark, collection.getNumBookmarks()));
            } else {
                bookmarksAndPlace.setText(bookmarksAndPlace.getText() + " \u2022 " + context.getResources().getString(R.string.collection_many_bookmark, collection.getNumBookmarks()));
            }
        }
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one collection, the first page takes 0.95 of the pager width; a single
        // collection keeps the default width.
        return (position == 0 && collections.size() != 1) ? 0.95f : super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object key) {
        // Pages are keyed by their own view, since instantiateItem returns the view itself.
        return view.equals(key);
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ImageView)((View)object).findViewById(R.id.feed_collection_grid_item_image)).setImageBitmap(null);
        container.removeView((View) object);
    }
}
