/*
 * Renders each restaurant in the recommendations feed as a row with a thumbnail, name, locality
 * and city, a colored rating badge and a wishlist toggle. Every size and padding is derived from
 * page.screenWidth rather than from resources. The rating shown depends on the screen: for a
 * newsfeed whose action is RATE it is the user's own rating with a "rated" label, otherwise the
 * restaurant's public rating. Taps on the row go to RestaurantClickListener, and taps on the
 * wishlist box go to WishlistClickListener, which also receives the row position.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

public class RestaurantFeedAdapter extends ArrayAdapter
{

    RecommendationsPage page;
    ArrayList items;

    public View getView(int position, View view, ViewGroup parent)
    {
        RestaurantDetails restaurant = (RestaurantDetails)items.get(position);
        // A recycled view that lacks the image child is replaced by a fresh inflation; otherwise
        // its feed_rate_snippet_root child is bound.
        if(view == null || view.findViewById(R.id.feed_restaurant_image) == null)
            view = ((LayoutInflater)page.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.restaurant_snipppet_feed, parent, false);
        else
            view = view.findViewById(R.id.feed_rate_snippet_root);
        // A null restaurant, or an id of zero or less, gives a hidden row with no listeners
        // attached.
        if(restaurant == null || restaurant.getId() <= 0)
        {
            view.setVisibility(View.GONE);
            return view;
        }
        view.setBackgroundResource(R.drawable.feedback_ripple);
        // With a 1080-pixel screen this gives 54 pixels of horizontal padding and 27 of vertical
        // padding.
        view.setPadding(page.screenWidth / 20, page.screenWidth / 40, page.screenWidth / 20, page.screenWidth / 40);
        view.findViewById(R.id.feed_restaurant_snippet_line).setVisibility(View.GONE);
        ImageView imageView = (ImageView)view.findViewById(R.id.feed_restaurant_image);
        TextView nameView = (TextView)view.findViewById(R.id.feed_restaurant_name);
        TextView ratingView = (TextView)view.findViewById(R.id.feed_restaurant_rating);
        TextView addressView = (TextView)view.findViewById(R.id.feed_restaurant_address);
        LinearLayout wishlistContainer = (LinearLayout)view.findViewById(R.id.feed_restaurant_wishlist_container);
        TextView wishlistIcon = (TextView)view.findViewById(R.id.feed_restaurant_wishlist_icon);
        TextView ratedView = (TextView)view.findViewById(R.id.feed_restaurant_rated);
        // Multiplying before dividing keeps integer precision: 1080 * 9 / 100 is 97 pixels, which
        // is used for the image, the rating badge height and the wishlist box alike.
        imageView.getLayoutParams().height = page.screenWidth * 9 / 100;
        imageView.getLayoutParams().width = page.screenWidth * 9 / 100;
        page.loadImage(restaurant.getThumbimage(), null, imageView, "restaurant", (page.screenWidth * 9) / 100, (page.screenWidth * 9) / 100, true);
        nameView.setText(restaurant.getName());
        nameView.setPadding(page.screenWidth / 40, 0, 0, 0);
        addressView.setText((new StringBuilder()).append(restaurant.getLocality()).append(", ").append(restaurant.getCity()).toString());
        addressView.setPadding(page.screenWidth / 40, 0, 0, 0);
        ratingView.getLayoutParams().height = page.screenWidth * 9 / 100;
        // The badge width of one ninth of the screen, 120 pixels at 1080, matches the "rated"
        // label width set below.
        ratingView.getLayoutParams().width = page.screenWidth / 9;
        String ratingColor;
        String ratingText;
        if(page.type.equals(RecommendationsPage.newsfeedType) && page.newsfeedData != null && page.newsfeedData.getAction().equals("RATE"))
        {
            ratingColor = restaurant.getRatingColor_user();
            // A user rating of zero or less shows as "-".
            if(restaurant.getRating_user() > 0.0D)
                ratingText = Double.toString(restaurant.getRating_user());
            else
                ratingText = "-";
            ratedView.setVisibility(View.VISIBLE);
            ratedView.getLayoutParams().width = page.screenWidth / 9;
        } else
        {
            ratingColor = restaurant.getRatingColor();
            ratingText = restaurant.getUserVisibleRating();
            ratedView.setVisibility(View.GONE);
        }
        ratingView.setText(ratingText);
        try
        {
            // Colors arrive as hex without the leading '#'. Blank ones fall back to black, and a
            // value Color.parseColor rejects, or a background that is not a GradientDrawable, is
            // caught and leaves the badge color unchanged.
            if(ratingColor == null || ratingColor.trim().equals(""))
            {
                ((GradientDrawable)ratingView.getBackground()).setColor(page.getResources().getColor(R.color.color_black));
            } else
            {
                ((GradientDrawable)ratingView.getBackground()).setColor(Color.parseColor((new StringBuilder("#")).append(ratingColor.trim()).toString()));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        wishlistContainer.getLayoutParams().height = page.screenWidth * 9 / 100;
        wishlistContainer.getLayoutParams().width = page.screenWidth * 9 / 100;
        if(restaurant.isUserWishlist())
        {
            wishlistIcon.setText(page.getResources().getString(R.string.iconfont_wishlist_fill));
            wishlistIcon.setTextColor(page.getResources().getColor(R.color.color_white));
            wishlistContainer.setBackgroundResource(R.drawable.red_button_background);
        } else
        {
            wishlistIcon.setText(page.getResources().getString(R.string.iconfont_wishlist));
            wishlistIcon.setTextColor(page.getResources().getColor(ZTextView.greyColor));
            wishlistContainer.setBackgroundResource(R.drawable.button_border);
        }
        // The listener receives the position so the tracked event can report which row was tapped.
        wishlistContainer.setOnClickListener(new WishlistClickListener(this, restaurant, position));
        view.setOnClickListener(new RestaurantClickListener(this, restaurant));
        view.setVisibility(View.VISIBLE);
        return view;
    }

    protected RestaurantFeedAdapter(RecommendationsPage page, int resource, ArrayList items)
    {
        super(page, resource, items);
        this.page = page;
        this.items = items;
    }
}
