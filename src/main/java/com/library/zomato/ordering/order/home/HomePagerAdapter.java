/*
 * Backs the home pager with a single page. Each getItem call creates a new SearchRestaurants
 * fragment and copies the home activity's intent extras into its arguments.
 */
package com.library.zomato.ordering.order.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pages of the ordering home: the delivery restaurants of the chosen location
 * (SearchRestaurants) at index 0.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        SearchRestaurants fragment = new SearchRestaurants();
        Bundle arguments = new Bundle();
        // Extras are copied only when the context is a ZomatoOrderingHome whose intent has extras.
        // Otherwise the page gets an empty bundle rather than null arguments.
        if (context instanceof ZomatoOrderingHome && ((ZomatoOrderingHome) context).getIntent() != null
                && ((ZomatoOrderingHome) context).getIntent().getExtras() != null) {
            arguments.putAll(((ZomatoOrderingHome) context).getIntent().getExtras());
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
