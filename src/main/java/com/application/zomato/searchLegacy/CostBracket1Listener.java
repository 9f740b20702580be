/*
 * Click handler for cost bracket 1. Tapping it while it is selected clears the budget bracket to
 * 0; otherwise 1 replaces any other bracket. The highlights and the accept button refresh either
 * way.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class CostBracket1Listener implements View.OnClickListener {
    final FilterFragment fragment;

    CostBracket1Listener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.filterData != null) {
            if (fragment.filterData.getBudgetBracket() == 1) {
                fragment.filterData.setBudgetBracket(0);
            } else {
                fragment.filterData.setBudgetBracket(1);
            }
        }
        fragment.updateCostHighlights();
        fragment.showAcceptButton();
    }
}
