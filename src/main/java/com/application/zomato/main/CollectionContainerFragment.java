/*
 * Hosts a tabbed pager of collections and sets it up lazily. onActivityCreated finds the pager and
 * marks the fragment as ready. The adapter and tab strip are created only on the first visible
 * hint after that, and the initialized flag keeps this setup to once per activity creation.
 * selectCurrentPage and resetToFirstPage forward to the adapter and do nothing until it exists;
 * onDestroy drops the view and adapter references.
 */
package com.application.zomato.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.collections.CollectionPagerAdapter;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.UiUtils;

public class CollectionContainerFragment extends ZBaseFragment{

    private NoSwipeViewPager pager;
    private PagerSlidingTabStrip titleStrip;
    private CollectionPagerAdapter adapter;
    /**
     * True from onActivityCreated until the first visible hint; it guards the one-time adapter
     * setup.
     */
    private boolean initialized;
   
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves it to the fragment system to add the view to the
        // container.
        return inflater.inflate(R.layout.layout_collection_container_fragment, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialized = true;

        // getView is non-null here, because onCreateView already returned the inflated layout.
        pager = ((NoSwipeViewPager)getView().findViewById(R.id.collection_tabs_pager));
        if (pager != null){
            pager.setSwipeable(true);
            pager.setVisibility(View.VISIBLE);
            // Keeps two pages alive on each side of the current one, so neighbouring tabs are not
            // rebuilt on every swipe.
            pager.setOffscreenPageLimit(2);

        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // A visible hint that arrives before onActivityCreated does nothing, so setup waits for
        // the next visible hint. Clearing initialized stops a later hint from creating a second
        // adapter.
        if(initialized && visible) {
            initialized = false;
            // pager Adapter Setup
            adapter = new CollectionPagerAdapter(getChildFragmentManager(), getActivity().getBaseContext());
            pager.setAdapter(adapter);
            titleStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_title_strip_collection);
            titleStrip.setOnPageChangeListener(new PageChangeListener(this));
            titleStrip.setVisibility(View.VISIBLE);
            titleStrip.setViewPager(pager);
            UiUtils.styleTabStrip(titleStrip, getActivity().getBaseContext());
        }
        // The superclass receives every hint, whether or not setup ran.
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onDestroy(){
        // Clearing these references lets the pager, strip and adapter be collected together with
        // the fragment.
        if(pager!=null)
            pager = null;
        if(titleStrip!=null)
            titleStrip = null;
        if(adapter!=null)
            adapter = null;
        super.onDestroy();
    }

    public void selectCurrentPage(){
        // Before the tab is first shown there is no adapter; it is made then, for the current city.
        if(adapter!=null){adapter.refreshPage(pager.getCurrentItem());}
    }

    public void resetToFirstPage() {
        // Asks the adapter to resume page index 0; before setup this does nothing.
        if(adapter!=null){adapter.resumePage(0);}
    }

    @Override
    public boolean onBackPressed() {
        // Back is left to the host activity.
        return false;
    }
}
