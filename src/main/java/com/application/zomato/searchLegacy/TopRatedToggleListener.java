package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.commons.resources.ResourceUtils;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Toggles a "top rated" quick filter stored as the filter data's rating sort value, which
 * SortToggleClickListener also cycles. Any value other than 1, including 2, counts as off, so a
 * tap sets 1 with the green selected glyph and reveals the accept button. A tap while the value is
 * 1 sets 0 with the grey unselected glyph.
 */
class TopRatedToggleListener implements View.OnClickListener
{
    final FilterFragment panel;

    TopRatedToggleListener(final FilterFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final View view) {
        // Icon and label are looked up once per click from the panel's filters page; colours and
        // strings come from ResourceUtils rather than the panel's activity.
        TextView icon = (TextView)this.panel.filtersPage.findViewById(R.id.quickies_tr_icon);
        TextView label = (TextView)this.panel.filtersPage.findViewById(R.id.quickies_tr_text);
        if (!(this.panel.filterData.getRatingSort() == 1)) {
            this.panel.filterData.setRatingSort(1);
            icon.setText((CharSequence)ResourceUtils.getString(R.string.iconfont_selected_checkbox));
            icon.setTextColor(ResourceUtils.getColor(R.color.color_green_feedback));
            label.setTextColor(ResourceUtils.getColor(ZTextView.blackColor));
            // The accept button is shown only when the filter is switched on.
            this.panel.showAcceptButton();
        }
        else {
            this.panel.filterData.setRatingSort(0);
            icon.setText((CharSequence)ResourceUtils.getString(R.string.iconfont_unselected_checkbox));
            icon.setTextColor(ResourceUtils.getColor(R.color.color_darkest_grey));
            label.setTextColor(ResourceUtils.getColor(ZTextView.blackColor));
        }
    }
}
