package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Toggles the online-order quick filter through the filter data's online-order flag and mirrors
 * the flag in the checkbox icon. Setting it true shows the green selected glyph and reveals the
 * panel's accept button. Setting it false restores the grey unselected glyph.
 */
class OrderFilterClickListener implements View.OnClickListener
{
    final FilterFragment panel;
    
    OrderFilterClickListener(final FilterFragment panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(final View view) {
        // The flag is read and written in the same click, so repeated taps alternate between on
        // and off.
        if (!this.panel.filterData.isOnlineOrder()) {
            this.panel.filterData.setOnlineOrder(true);
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_selected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_green_feedback));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
            // Only switching the filter on calls showAcceptButton; switching it off leaves the
            // button as it is.
            this.panel.showAcceptButton();
        }
        else {
            this.panel.filterData.setOnlineOrder(false);
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_darkest_grey));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_order_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
        }
    }
}
