/*
 * Click handler for cost bracket 4, the top bracket, which buildQueryString sends with only a
 * minimum cost. A second tap clears it to 0; otherwise 4 replaces any other bracket.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class CostBracket4Listener implements View.OnClickListener {
    final FilterFragment fragment;

    CostBracket4Listener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.filterData.getBudgetBracket() == 4) {
            fragment.filterData.setBudgetBracket(0);
        } else {
            fragment.filterData.setBudgetBracket(4);
        }
        fragment.updateCostHighlights();
        fragment.showAcceptButton();
    }
}
