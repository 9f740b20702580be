/*
 * Click handler bound to one filter row. It passes the row's SearchFilter key and the row view
 * given at construction, rather than the clicked view v, to the fragment's toggleFilter.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.SearchFilter;

class SearchItemClickListener implements View.OnClickListener {
    final FilterFragment fragment;
    final SearchFilter item;
    final View view;

    SearchItemClickListener(FilterFragment filterFragment, SearchFilter searchFilter, View convertView) {
        this.fragment = filterFragment;
        this.item = searchFilter;
        this.view = convertView;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleFilter(item.getKey(), this.view);
    }
}
