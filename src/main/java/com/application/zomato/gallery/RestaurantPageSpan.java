/*
 * Bold white link span naming the restaurant of the photo at a given position. A click goes back
 * if the gallery was opened from a restaurant page. Otherwise it opens RestaurantPage with the
 * restaurant id looked up in gallery.photos at click time and logs the visit with the one-based
 * position.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class RestaurantPageSpan extends ClickableSpan {
    final ZGallery gallery;
    final int position;

    RestaurantPageSpan(ZGallery zGallery, int position) {
        this.gallery = zGallery;
        this.position = position;

    }
    @Override
    public void onClick(View clickedView)
    {
        // Already came from the restaurant page: just go back
        if ((this.gallery.source.equals("restaurant_page")) || ((this.gallery.navigateTarget != null) && (this.gallery.navigateTarget.equals("restaurant_page"))))
        {
            // The flag is turned off first so the back press closes the gallery.
            this.gallery.interceptBackPress = false;
            this.gallery.onBackPressed();
            return;
        }
        Intent intent = new Intent(this.gallery, RestaurantPage.class);
        Bundle bundle = new Bundle();
        bundle.putString("Source", "activity");
        // photos.get(position) and getRestaurant() must both give values here, or the click
        // throws.
        bundle.putInt("res_id", this.gallery.photos.get(this.position).getRestaurant().getId());
        bundle.putString("trigger_identifier", "photo_page");
        intent.putExtra("Init", bundle);
        this.gallery.startActivity(intent);
        // Example: position 0 is logged as "1".
        this.gallery.trackPhotoEvent("visited_restaurant_page", "" + (1 + this.position));
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // Superclass link styling is applied first and then replaced by no underline, bold and
        // white.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(this.gallery.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(this.gallery.getResources().getColor(R.color.color_white));
    }
}
