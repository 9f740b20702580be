/*
 * Draws a five-star rating from a float. init() inflates the star layout and collects the five
 * star frames, in order, into the stars list. setRating() walks that list by index, coloring each
 * star's full glyph yellow or grey and showing a half glyph on at most one star. Each frame is
 * expected to hold the full glyph as child 0 and the half glyph as child 1, both TextViews.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;

import java.util.ArrayList;
import java.util.List;

public class ZRatingBar extends LinearLayout {

    FrameLayout star1, star2, star3, star4, star5;
    List<FrameLayout> stars;

    private final int starCount = 5;

    public ZRatingBar(Context context) {
        super(context);
        init();
    }

    public ZRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), LayoutIds.layout_rating_bar_new, this);

        star1 = (FrameLayout) findViewById(ViewIdResources.star1);
        star2 = (FrameLayout) findViewById(ViewIdResources.star2);
        star3 = (FrameLayout) findViewById(ViewIdResources.star3);
        star4 = (FrameLayout) findViewById(ViewIdResources.star4);
        star5 = (FrameLayout) findViewById(ViewIdResources.star5);
        stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
    }

    public void setRating(float rating, boolean highlighted) {
        // Out-of-range ratings return without touching the stars, so the previous display stays.
        if(rating < .5f || rating > 5)
            return;

        FrameLayout currentStar;
        int rate = (int) Math.floor(rating);
        // A half star is shown when the fraction is at least .5. The rate + 1 <= 5 check fails
        // only for rate 5, that is, a rating of exactly 5.
        boolean hasHalf = (rating - rate >= .5 && rate + 1 <= 5);

        // For 3.7, rate is 3 and hasHalf is true: stars 0–2 turn full yellow, star 3 turns grey
        // with a yellow half glyph, and star 4 turns grey with no half. For 0.5, only star 0 gets
        // a half glyph.
        for(int i = 0; i < starCount; i++) {
            if(i >= stars.size()) continue;
            currentStar = stars.get(i);
            // Skips frames that were not found in the inflated layout.
            if(currentStar == null) continue;

            TextView iconView =  (TextView) currentStar.getChildAt(0),
                     hasHalfView = (TextView) currentStar.getChildAt(1);

            int greyColor = getResources().getColor(ColorResources.color_text_grey);
            // Unhighlighted filled stars take the dull yellow, so they still stand out from the
            // grey empty ones.
            int lightYellow = getResources().getColor(ColorResources.color_yellow_dull);
            int darkYellow = getResources().getColor(ColorResources.color_yellow_dark);


            // Stars below rate are full, and any half glyph left over from an earlier rating is
            // hidden.
            if (rate > i) {
	            if (hasHalfView.getVisibility() != View.GONE) {
	                hasHalfView.setVisibility(View.GONE);
	            }
	            iconView.setTextColor(
	            		(highlighted)
	            			? darkYellow
	            			: lightYellow);
            } else {
                iconView.setTextColor(greyColor);
                // Only the star at index rate can carry the half glyph, drawn over its grey full
                // glyph.
                if (hasHalf && rate == i) {

                    if (hasHalfView.getVisibility() != View.VISIBLE) {
                        hasHalfView.setVisibility(View.VISIBLE);
                    }
                    // highlighted picks dark yellow; otherwise dull yellow is used, the same as
                    // for full stars.
                    hasHalfView.setTextColor(
                    		(highlighted)
                    			? darkYellow
                    			: lightYellow);
                } else {
                    if (hasHalfView.getVisibility() != View.GONE) {
                        hasHalfView.setVisibility(View.GONE);
                    }
                }
            }
        }



    }

}
