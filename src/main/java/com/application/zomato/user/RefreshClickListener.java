/*
 * Refresh handler for the journey empty state: it removes the task's header from its list and asks
 * the fragment to reload the journey into the first tab's list.
 */
package com.application.zomato.user;

import android.view.View;
import android.widget.ListView;

import com.zomato.listeners.ClickListener;

class RefreshClickListener implements ClickListener {

    final JourneyLoadTask task;

    RefreshClickListener(JourneyLoadTask journeyLoadTask)
    {
        task = journeyLoadTask;
    }

    @Override
    public void onClick(View v) {
        ListView list;
        list = (ListView) task.fragment.viewPager.getChildAt(0).findViewById(UserPageFragment.getTabListId(task.fragment, 0));
        task.listView.removeHeaderView(task.headerView);
        task.fragment.reloadDineline(list);
    }
}
