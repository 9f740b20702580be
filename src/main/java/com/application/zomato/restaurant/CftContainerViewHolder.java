/*
 * Fills the four inherited view fields from a different set of layout ids than CftViewHolder's own
 * constructor, so one holder type can bind either layout.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.IconFonts.IconFont;

class CftContainerViewHolder extends CftViewHolder {
    /**
     * Relies on the superclass's no-argument constructor, which leaves every field null until
     * these lookups run.
     */
    CftContainerViewHolder(View view) {
        this.cftView = (TextView) view.findViewById(R.id.textview_cost_container_cft);
        this.cftLunchView = (TextView) view.findViewById(R.id.textview_cost_container_cft_lunch);
        this.cftStringView = (TextView) view.findViewById(R.id.textview_cost_container_cft_string);
        this.cftIcon = (IconFont) view.findViewById(R.id.iconfont_restaurant_page_cft);
    }
}
