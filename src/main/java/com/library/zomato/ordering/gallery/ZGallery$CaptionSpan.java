/*
 * A caption link in the gallery. The span keeps the owning ZGallery and reads its fromShowPhotos,
 * mPageSource and navigationUp fields on every tap, so changes made after the span is attached
 * still count. Drawing uses the gallery as the Context for both the font cache and the colour
 * resource.
 */
package com.library.zomato.ordering.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Clickable caption span that closes the gallery when the caption is tapped, and draws as bold
 * white text with no underline.
 */
class ZGallery$CaptionSpan extends ClickableSpan {
   final ZGallery gallery;

   ZGallery$CaptionSpan(ZGallery gallery) {
      this.gallery = gallery;
   }

   /**
    * && binds tighter than ||, so the test is: the page source is the restaurant page, or
    * navigationUp is non-null and is the restaurant page. navigationUp may be null and is checked
    * before equals is called on it.
    */
   @Override
   public void onClick(View view) {
      // The tap only closes the gallery when it was not opened from the photo list and either the
      // page source or the navigation target is the restaurant page.
      if(!this.gallery.fromShowPhotos && (this.gallery.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE) || this.gallery.navigationUp != null && this.gallery.navigationUp.equals(ZGallery.FROM_RESTAURANT_PAGE))) {
         // Cleared before going back, so the back handling sees the caption tap as its cause.
         this.gallery.captionFix = false;
         this.gallery.onBackPressed();
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      super.updateDrawState(paint);
      // Underline is turned off after the default drawing state is applied, because the default
      // state adds the link underline.
      paint.setUnderlineText(false);
      paint.setTypeface(FontCache.getTypeface(this.gallery, FontStyle.Bold));
      // The colour is looked up from resources on each draw.
      paint.setColor(this.gallery.getResources().getColor(R.color.color_white));
   }
}
