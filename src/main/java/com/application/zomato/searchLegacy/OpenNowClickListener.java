package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Toggles the "open now" quick filter, using the presence of the "open" custom parameter in the
 * panel's filter data as its state. Turning it on stores "open" = "now", shows the selected
 * checkbox icon in green and reveals the accept button. Turning it off removes the parameter and
 * restores the grey unselected icon.
 */
class OpenNowClickListener implements View.OnClickListener
{
    final FilterFragment panel;
    
    OpenNowClickListener(final FilterFragment panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(final View view) {
        // Any existing value for "open", not just "now", counts as on, so the tap removes it.
        if (!this.panel.filterData.hasCustomParam("open")) {
            this.panel.filterData.putCustomParam("open", "now");
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_selected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_green_feedback));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
            // The accept button is shown only when the filter is switched on; switching it off
            // does not hide it.
            this.panel.showAcceptButton();
        }
        else {
            this.panel.filterData.removeCustomParam("open");
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_darkest_grey));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
        }
    }
}
