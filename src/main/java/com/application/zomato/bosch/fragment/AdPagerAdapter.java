/*
 * Supplies the pages of the search results' ad carousel, one per AdTile, each a RelativeLayout
 * inflated from ad_view. Each page is sized from the fragment's screenWidth and gets an
 * AdClickListener for its index. Pages are tagged with their Integer index, so instantiateItem can
 * find and refill a page already in the container instead of adding a duplicate. destroyItem drops
 * the image bitmap before removing the view. The fragment provides the inflater, the screen width
 * and image loading.
 */
package com.application.zomato.bosch.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.AdTile;

import java.util.ArrayList;

class AdPagerAdapter extends PagerAdapter {
    /**
     * Carousel index that AdClickListener writes into its analytics labels.
     */
    int adIndex;
    ArrayList<AdTile> ads;
    final SearchResultsFragment fragment;

    public AdPagerAdapter(SearchResultsFragment searchresultsfragment, ArrayList arraylist, int i)
    {
        fragment = searchresultsfragment;
        ads = arraylist;
        adIndex = i;
    }

    /**
     * Clearing the bitmap first releases the page's image reference when the pager discards it.
     */
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ImageView)((View)object).findViewById(R.id.image_container)).setImageBitmap(null);
        container.removeView((View)object);
    }

    public int getCount()
    {
        return ads.size();
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // Wraps the position into the list's range, e.g. position 5 with 3 ads gives 2.
        i %= ads.size();
        RelativeLayout layout;
        // findViewWithTag compares tags with equals, so the autoboxed index finds a page tagged
        // with the same Integer; that page is reused and refilled.
        if(viewgroup.findViewWithTag(i) == null)
        {
            layout = (RelativeLayout)fragment.inflater.inflate(R.layout.ad_view, null);
            layout.setTag(Integer.valueOf(i));
        } else
        {
            layout = (RelativeLayout)viewgroup.findViewWithTag(i);
        }
        TextView headingText = (TextView)layout.findViewById(R.id.heading_text);
        TextView descriptionText = (TextView)layout.findViewById(R.id.description_text);
        headingText.setText(ads.get(i).getHeadingText());
        descriptionText.setText(ads.get(i).getDescriptionText());
        layout.setOnClickListener(new AdClickListener(this, i));
        headingText.setPadding(fragment.screenWidth / 60, 0, fragment.screenWidth / 40, fragment.screenWidth / 160);
        descriptionText.setPadding(fragment.screenWidth / 60, 0, fragment.screenWidth / 40, fragment.screenWidth / 40);
        ViewGroup.LayoutParams gradientParams = layout.findViewById(R.id.obp_gradient_bottom).getLayoutParams();
        gradientParams.height = fragment.screenWidth / 5;
        gradientParams.width = fragment.screenWidth - fragment.screenWidth / 10;
        ImageView imageview = (ImageView)layout.findViewById(R.id.image_container);
        ViewGroup.LayoutParams imageParams = imageview.getLayoutParams();
        // The image is 19/48 of the screen width tall and 9/10 of it wide, e.g. a 1080 px screen
        // gives 972 by 427, and the same size is passed to loadImage.
        imageParams.height = (fragment.screenWidth * 19) / 48;
        imageParams.width = fragment.screenWidth - fragment.screenWidth / 10;
        fragment.loadImage(ads.get(i).getImagePath(), null, imageview, "restaurant", fragment.screenWidth - fragment.screenWidth / 10, (fragment.screenWidth * 19) / 48, true);
        // Only a page not already in the container is added, so a reused page is never added
        // twice.
        if(viewgroup.findViewWithTag(i) == null)
            viewgroup.addView(layout);
        return layout;
    }

    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are the views themselves, so an identity comparison is enough.
        return view == object;
    }
}
