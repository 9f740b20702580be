/*
 * Reacts to gallery pager movement. When scrolling settles, it hides the soft keyboard. When a
 * page rests exactly in place and is marked loaded, it binds that page's photo. On each page
 * selection, it asks the activity to rebuild its options menu.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ZGallery gallery;

    PageChangeListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (!this.gallery.isMultiPhoto) {}
        // The catch covers the case where no view has focus.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager)this.gallery.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard no matter how it was opened.
                inputMethodManager.hideSoftInputFromWindow(this.gallery.getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception exception)
            {
                // No focused window to hide the keyboard from
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if ((positionOffset == 0.0D) && (positionOffsetPixels == 0) && (position < this.gallery.pageLoaded.length) && (this.gallery.pageLoaded[position])) {
            // Offset 0.0 with 0 pixels means the page is at rest rather than mid-swipe, and the
            // length check keeps position inside pageLoaded. Example: resting on page 2 of a
            // 5-entry array with pageLoaded[2] true binds page 2.
            this.gallery.bindPhotoAt(position);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Invalidating makes the activity prepare its menu again for the newly selected page.
        this.gallery.invalidateOptionsMenu();
    }
}
