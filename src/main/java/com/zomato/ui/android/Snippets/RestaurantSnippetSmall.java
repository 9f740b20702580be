/*
 * Shows a compact restaurant row with only a name and a thumbnail. Every constructor inflates the
 * layout into this view, and setRestaurant looks up the two child views on each call rather than
 * caching them.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.model.Restaurant2;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;

public class RestaurantSnippetSmall extends RelativeLayout {
    public RestaurantSnippetSmall(Context context) {
        super(context);
        init(context);
    }

    public RestaurantSnippetSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RestaurantSnippetSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RestaurantSnippetSmall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Attaches the layout as children, and each further call adds another copy; here only the
     * constructors call it.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.snippets_restaurant_small, this, true);
    }

    public void setRestaurant(Restaurant2 restaurant) {
        // A null restaurant leaves the views unchanged. Image-loader failures are not caught here
        // and reach the caller.
        if (restaurant != null) {
            TextView tv = (TextView) findViewById(ViewIdResources.restaurant_snippet_name);
            tv.setText(restaurant.getName());
            ZImageView imageView = (ZImageView) findViewById(ViewIdResources.restaurant_snippet_image);
            com.zomato.ui.android.image.ImageLoaderUtils.displayImage(imageView, null, restaurant.getThumbimage());
        }
    }
}
