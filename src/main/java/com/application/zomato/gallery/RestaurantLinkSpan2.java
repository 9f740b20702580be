/*
 * Makes part of the gallery text a bold, white, non-underlined link. A tap opens RestaurantPage
 * for the restaurant of the photo at index, unless the gallery was reached from the restaurant
 * page, in which case it goes back.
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

class RestaurantLinkSpan2 extends ClickableSpan {
   final ZGallery gallery;
   final int index;

   RestaurantLinkSpan2(ZGallery gallery, int index) {
      super();
      this.gallery = gallery;
      this.index = index;

   }

   @Override
   public void onClick(final View widget) {
      // A new page opens if fromShowPhotos is set, or if neither source nor navigateTarget is
      // "restaurant_page"; a null navigateTarget counts as not matching. source must be non-null
      // because equals is called on it.
      if (gallery.fromShowPhotos || (!gallery.source.equals("restaurant_page") && (gallery.navigateTarget == null || !gallery.navigateTarget.equals("restaurant_page")))) {
         Intent resPage = new Intent(gallery, RestaurantPage.class);
         Bundle bundle = new Bundle();
         bundle.putString("Source", "activity");
         bundle.putInt("res_id", gallery.photos.get(index).getRestaurant().getId());
         bundle.putString("trigger_identifier", "photo_page");
         resPage.putExtra("Init", bundle);
         gallery.startActivity(resPage);
         // Tracking uses a 1-based index, so index 0 logs "1".
         gallery.trackPhotoEvent("visited_restaurant_page", (index + 1) + "");
      } else {
         // interceptBackPress is cleared before onBackPressed is called.
         gallery.interceptBackPress = false;
         gallery.onBackPressed();
      }
   }

   @Override
   public void updateDrawState(final TextPaint ds) {
      // The superclass styling is applied first, then its underline, typeface and colour are
      // overridden.
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      ds.setTypeface(FontCache.getTypeface(gallery.getApplicationContext(), FontStyle.Bold));
      ds.setColor(gallery.getResources().getColor(R.color.color_white));
   }

}
