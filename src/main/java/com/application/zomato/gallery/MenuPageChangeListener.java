/*
 * Refreshes the menu gallery's page counter, title, bars and prev/next arrows when the pager
 * settles or goes idle. It reads the pager's current item and the gallery's photos and titles
 * arrays. Any exception raised while updating is reported to Crashlytics instead of crashing the
 * screen.
 */
package com.application.zomato.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;

class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

	final ZMenuGallery gallery;

	MenuPageChangeListener(final ZMenuGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		try {
			// Drag updates are skipped; the labels change only once the pager is heading to or
			// resting on a page.
			if(state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) {

				((TextView)gallery.findViewById(R.id.menu_image_no)).setText(String.format(gallery.getResources().getString(R.string.menu_image_current_no), gallery.viewPager.getCurrentItem()+1, gallery.photos.length));

				// Titles may be absent or shorter than photos, so the title text is replaced only
				// when an entry exists; otherwise the previous title stays.
				if (gallery.titles != null && gallery.titles.length > gallery.viewPager.getCurrentItem()) {
					((TextView)gallery.findViewById(R.id.menu_image_title)).setText(gallery.titles[gallery.viewPager.getCurrentItem()]);
				}

				// Both bars show only for the "menu" type; other types hide the bottom bar and
				// leave the top bar as it was.
				if(gallery.type != null && gallery.type.equals("menu")){
					gallery.findViewById(R.id.menu_bottom_bar).setVisibility(View.VISIBLE);
					gallery.findViewById(R.id.menu_top_bar).setVisibility(View.VISIBLE);
				}else{
					gallery.findViewById(R.id.menu_bottom_bar).setVisibility(View.GONE);
				}


				// A single photo shows no arrows; the first page shows only next, the last only
				// prev, any page between shows both. Example: with 3 photos, item 2 hides next.
				if (gallery.photos.length == 1) {
					gallery.findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
					gallery.findViewById(R.id.menu_image_next).setVisibility(View.GONE);
				}else {
					if (gallery.viewPager.getCurrentItem() == 0) {
						gallery.findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
						gallery.findViewById(R.id.menu_image_next).setVisibility(View.VISIBLE);
					} else if (gallery.viewPager.getCurrentItem() == gallery.photos.length -1 ) {
						gallery.findViewById(R.id.menu_image_next).setVisibility(View.GONE);
						gallery.findViewById(R.id.menu_image_prev).setVisibility(View.VISIBLE);
					} else {
						gallery.findViewById(R.id.menu_image_prev).setVisibility(View.VISIBLE);
						gallery.findViewById(R.id.menu_image_next).setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception ex) {
			Crashlytics.logException(ex);
		}		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
	}

	@Override
	public void onPageSelected(int position) {		
	}
}
