/*
 * Click handler for one category row. It reads the TabItem at its stored position and starts a
 * "SEARCH_PARAMETER" search on the owning fragment. The search uses the item's filter param (an
 * empty string when that is null) and its short title, and shows tabs only when getShowTabs() is
 * 1.
 */
package com.application.zomato.searchLegacy;

import android.view.View;


class CategoryClickListener implements View.OnClickListener {

    final CategoryListAdapter adapter;
    final int position;

    CategoryClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String filterParam = "";
        if (this.adapter.items.get(this.position).getFilterParam() != null) {
            filterParam = this.adapter.items.get(this.position).getFilterParam();
        }
        this.adapter.owner.launchSearch(v, filterParam, "SEARCH_PARAMETER", null, this.adapter.items.get(this.position).getTitleShort(), this.adapter.items.get(this.position).getShowTabs() == 1);
    }
}
