/*
 * Holds one icon and three text views, found by id inside a given view, so callers bind them once
 * instead of searching the hierarchy again.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.IconFonts.IconFont;

class CftViewHolder {
    IconFont cftIcon;
    TextView cftLunchView;
    TextView cftStringView;
    TextView cftView;

    /**
     * Leaves every field null; a subclass calls it and then assigns the fields from its own layout
     * ids.
     */
    CftViewHolder() {
    }

    CftViewHolder(View view) {
        this.cftIcon = (IconFont) view.findViewById(R.id.cft_iconview);
        this.cftView = (TextView) view.findViewById(R.id.cft);
        this.cftLunchView = (TextView) view.findViewById(R.id.cft_lunch);
        this.cftStringView = (TextView) view.findViewById(R.id.cft_string);
    }
}
