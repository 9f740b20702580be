/*
 * Click handler that reads the establishment type chosen in filterHelper, stores it in the filter
 * data and shows or hides its name on the filters page. It then calls showEstablishmentPage.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class EstablishmentSelectListener implements View.OnClickListener {
    final FilterFragment fragment;

    EstablishmentSelectListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.filterHelper != null) {
            int typeId = fragment.filterHelper.getSelectedId();
            String typeName = fragment.filterHelper.getSelectedName();

            // The id is stored even when it is 0; buildQueryString sends no establishment_type for
            // 0, so picking 0 drops the filter from the query.
            fragment.filterData.setEstablishmentType(typeId);
            if (typeId != 0 && typeName != null && !typeName.equals("") && fragment.filtersPage != null) {

                fragment.filterData.setEstablishmentName(typeName);

                TextView selectedEstabView = (TextView) fragment.filtersPage.findViewById(R.id.selected_estab_string);
                selectedEstabView.setVisibility(View.VISIBLE);
                selectedEstabView.setText(typeName);

                // Only a real selection, with a nonzero id and a non-empty name, reveals the
                // accept button.
                fragment.showAcceptButton();
            } else if (fragment.filtersPage != null) {
                TextView selectedEstabView = (TextView) fragment.filtersPage.findViewById(R.id.selected_estab_string);
                selectedEstabView.setVisibility(View.GONE);
            }
        }
        fragment.showEstablishmentPage();
    }
}
