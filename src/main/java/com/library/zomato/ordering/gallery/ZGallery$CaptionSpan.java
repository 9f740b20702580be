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
   final ZGallery this$0;

   ZGallery$CaptionSpan(ZGallery gallery) {
      this.this$0 = gallery;
   }

   @Override
   public void onClick(View view) {
      // The tap only closes the gallery when it was not opened from the photo list and either the
      // page source or the navigation target is the restaurant page.
      if(!this.this$0.fromShowPhotos && (this.this$0.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE) || this.this$0.navigationUp != null && this.this$0.navigationUp.equals(ZGallery.FROM_RESTAURANT_PAGE))) {
         // Cleared before going back, so the back handling sees the caption tap as its cause.
         this.this$0.captionFix = false;
         this.this$0.onBackPressed();
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      super.updateDrawState(paint);
      // Underline is turned off after the default drawing state is applied, because the default
      // state adds the link underline.
      paint.setUnderlineText(false);
      paint.setTypeface(FontCache.getTypeface(this.this$0, FontStyle.Bold));
      paint.setColor(this.this$0.getResources().getColor(R.color.color_white));
   }
}
