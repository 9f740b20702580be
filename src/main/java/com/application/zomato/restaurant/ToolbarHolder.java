/*
 * Holds the restaurant page toolbar's background, action bar container, title text, and back and
 * share icons, each found once by id from the given view; a field is null when its id is absent.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class ToolbarHolder {
    View actionBarContainer;
    IconFont backIcon;
    IconFont shareIcon;
    View toolbarBackground;
    ZTextView titleText;

    ToolbarHolder(View view) {
        this.toolbarBackground = view.findViewById(R.id.toolbar_background);
        this.actionBarContainer = view.findViewById(R.id.actionbar_restaurant_container);
        this.titleText = (ZTextView) view.findViewById(R.id.title_respage);
        this.shareIcon = (IconFont) view.findViewById(R.id.share_icon);
        this.backIcon = (IconFont) view.findViewById(R.id.back_icon);
    }
}
