/*
 * Click handler that toggles the bookmarked-only (wishlist) filter for logged-in users and redraws
 * its checkbox, whose icon and label are set directly on views inside the fragment's filters page.
 * Users who are not logged in get the login screen instead.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.TextViews.ZTextView;

class BookmarkToggleListener implements View.OnClickListener {
    final FilterFragment fragment;

    BookmarkToggleListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {

        // Without login the wishlist flag is left unchanged and the checkbox is not redrawn.
        if (AppUtils.isLoggedIn(fragment.activity)) {
            if (!fragment.filterData.isWishlist()) {
                fragment.filterData.setWishlist(true);
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText(fragment.activity.getResources().getString(R.string.iconfont_selected_checkbox));
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_green_feedback));
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
                // Only switching the filter on reveals the accept button; switching it off leaves
                // the button as it was.
                fragment.showAcceptButton();
            } else {
                // Both branches give the label the same black color; only the icon glyph and its
                // color differ between states.
                fragment.filterData.setWishlist(false);
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText(fragment.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(fragment.activity.getResources().getColor(R.color.color_darkest_grey));
                ((TextView) fragment.filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
            }
        } else {
            AppUtils.openLogin(false, fragment.activity);
        }
    }
}
