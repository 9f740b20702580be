/*
 * A clickable span whose click does nothing. It only styles its text as bold white without an
 * underline, in the same way as the other gallery spans.
 */
package com.application.zomato.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class PlainLinkSpan extends ClickableSpan {
    final ZGallery gallery;

    PlainLinkSpan(ZGallery zGallery) {
        this.gallery = zGallery;
    }
    @Override
    public void onClick(View clickedView) {
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // The superclass sets the link colour and underline first, and the following calls
        // override both.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(this.gallery.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(this.gallery.getResources().getColor(R.color.color_white));
    }
}
