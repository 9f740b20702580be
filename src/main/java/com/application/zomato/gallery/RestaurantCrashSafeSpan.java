/*
 * Bold white link span for a restaurant shown with a photo. A click goes back if the gallery came
 * from a restaurant page. Otherwise it opens RestaurantPage for the restaurantId given at
 * construction and logs a visit with the photo's one-based position. Any Throwable raised by the
 * click is passed to Crashlytics and not rethrown.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.restaurant.RestaurantPage;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class RestaurantCrashSafeSpan extends ClickableSpan {
    final ZGallery gallery;
    final int restaurantId;
    final int position;

    RestaurantCrashSafeSpan(ZGallery zGallery, int restaurantId, int position) {
        this.gallery = zGallery;
        this.restaurantId = restaurantId;
        this.position = position;

    }
    @Override
    public void onClick(View clickedView)
    {
        try
        {
            // Already came from the restaurant page: just go back
            if ((this.gallery.source.equals("restaurant_page")) || ((this.gallery.navigateTarget != null) && (this.gallery.navigateTarget.equals("restaurant_page"))))
            {
                // source is read without a null check. A null source throws inside the try and
                // ends up logged, so the click does nothing.
                this.gallery.interceptBackPress = false;
                this.gallery.onBackPressed();
                return;
            }
            // RestaurantPage gets its arguments as a Bundle under the Init extra.
            Intent intent = new Intent(this.gallery, RestaurantPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("Source", "activity");
            bundle.putInt("res_id", this.restaurantId);
            bundle.putString("trigger_identifier", "photo_page");
            intent.putExtra("Init", bundle);
            this.gallery.startActivity(intent);
            // Positions are logged one-based, so the photo at index 0 is reported as "1".
            this.gallery.trackPhotoEvent("visited_restaurant_page", "" + (1 + this.position));
            return;
        }
        catch (Throwable throwable)
        {
            // The error is logged and swallowed, so nothing visible happens on screen.
            Crashlytics.logException(throwable);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // The superclass's link colour and underline are replaced by no underline, a bold typeface
        // and white.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(this.gallery.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(this.gallery.getResources().getColor(R.color.color_white));
    }
}
