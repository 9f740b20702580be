package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Toggles a minimum-rating quick filter between 3.5 and 0.0 in the panel's filter data and updates
 * the checkbox icon to match. Turning it on uses the green selected glyph and reveals the accept
 * button. Turning it off restores the grey unselected glyph.
 */
class RatedFilterClickListener implements View.OnClickListener
{
    final FilterFragment panel;
    
    RatedFilterClickListener(final FilterFragment panel) {
        this.panel = panel;
    }
    
    @Override
    public void onClick(final View view) {
        // Any value other than exactly 3.5, for example 4.0 set elsewhere, is treated as off, so
        // the tap sets 3.5.
        if (this.panel.filterData.getMinRating() != 3.5) {
            this.panel.filterData.setMinRating(3.5);
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_selected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_green_feedback));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
            // Only enabling the filter calls showAcceptButton; disabling it leaves the button as
            // it is.
            this.panel.showAcceptButton();
        }
        else {
            this.panel.filterData.setMinRating(0.0);
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_darkest_grey));
            ((TextView)this.panel.filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(this.panel.activity.getResources().getColor(ZTextView.blackColor));
        }
    }
}
