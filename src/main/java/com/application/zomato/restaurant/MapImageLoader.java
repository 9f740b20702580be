/*
 * Sizes the map image to the address section's height and requests a static map from the Google
 * static maps API. The map is centred on the restaurant, with a pin at the same coordinates.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.ImageView;

import com.application.zomato.R;
import com.zomato.ui.android.image.ImageLoaderUtils;

class MapImageLoader implements Runnable {
    final RestaurantPageFragment page;
    final ImageView mapImage;

    MapImageLoader(RestaurantPageFragment page, ImageView mapImage) {
        this.page = page;
        this.mapImage = mapImage;
    }

    @Override
    public void run() {
        // Measures at exactly the screen width with an unspecified height (spec 0), so the
        // measured height is what the content needs.
        page.rootView.findViewById(R.id.address_and_map_layout).measure(View.MeasureSpec.makeMeasureSpec(page.screenWidth, View.MeasureSpec.EXACTLY), 0);
        int height = page.rootView.findViewById(R.id.address_and_map_layout).getMeasuredHeight();
        // Map width is a fifth of the screen below density 3 and a quarter at or above it.
        // Example: 1080 px at density 2 gives 216 px; the URL size is pixels times 1.3 divided by
        // density, so 216*1.3/2 = 140.4, truncated to 140.
        int width = ((double) page.activity.getResources().getDisplayMetrics().density) < 3.0d ? page.screenWidth / 5 : page.screenWidth / 4;
        // page.restaurant and page.activity are both dereferenced here, so they must be set before
        // this runs.
        String URL = "http://maps.googleapis.com/maps/api/staticmap?center=" + page.restaurant.getLatitude() + "," + page.restaurant.getLongitude() + "&zoom=13&size=" + ((int) (width * 1.3 / page.activity.getResources().getDisplayMetrics().density)) + "x" + ((int) (height * 1.3 / page.activity.getResources().getDisplayMetrics().density)) + "&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fstatic.example%2Fimages%2Fresprite_location%2Fpin_res2x.png|scale:2|" + page.restaurant.getLatitude() + "," + page.restaurant.getLongitude();
        page.rootView.findViewById(R.id.address_map_image).getLayoutParams().height = height;
        ImageLoaderUtils.displayImage(this.mapImage, null, URL, 1, new MapImageLoadListener(this));
    }
}
