/*
 * Supplies the profile's tab pages to a ViewPager: journey, reviews, photos and blogs, with titles
 * showing counts from fragment.user. Each page is tagged with its position and reused if it is
 * already in the container. Its list is set up by UserPageFragment.setupTabList, and its scroll is
 * aligned to how far the shared header has moved.
 */
package com.application.zomato.user;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.views.AdjustableListView;

class UserTabPagerAdapter extends PagerAdapter {

    final UserPageFragment fragment;

    UserTabPagerAdapter(UserPageFragment userPageFragment)
    {
        fragment = userPageFragment;
    }

    @Override
    public int getCount() {
        // The tab count comes from the fragment, while instantiateItem has layouts only for
        // positions 0 to 3.
        return fragment.tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Placeholder that every case below replaces; it remains only for a position outside 0 to
        // 3.
        RelativeLayout layout = new RelativeLayout(fragment.activity);

        switch (position) {
            case 0:
                // A view tagged with this position is already a child of the pager, so it is
                // reused instead of inflating a second copy.
                if (collection.findViewWithTag(position) == null) {
                    layout = (RelativeLayout) fragment.inflater.inflate(
                            R.layout.dineline_tab, null);
                    layout.setTag(position);
                } else {
                    layout = (RelativeLayout) collection.findViewWithTag(position);
                }
                UserPageFragment.setupTabList(fragment, layout, position);
                break;

            case 1:

                if (collection.findViewWithTag(position) == null) {
                    layout = (RelativeLayout) fragment.inflater.inflate(
                            R.layout.dineline_my_reviews, null);
                    layout.setTag(position);
                } else {
                    layout = (RelativeLayout) collection.findViewWithTag(position);
                }
                UserPageFragment.setupTabList(fragment, layout, position);
                break;

            case 2:
                if (collection.findViewWithTag(position) == null) {
                    layout = (RelativeLayout) fragment.inflater.inflate(
                            R.layout.dineline_show_photos, null);
                    layout.setTag(position);
                } else {
                    layout = (RelativeLayout) collection.findViewWithTag(position);
                }
                UserPageFragment.setupTabList(fragment, layout, position);
                break;

            // Uses the same layout as reviews; only the position passed to setupTabList differs.
            case 3:
                if (collection.findViewWithTag(position) == null) {
                    layout = (RelativeLayout) fragment.inflater.inflate(
                            R.layout.dineline_my_reviews, null);
                    layout.setTag(position);
                } else {
                    layout = (RelativeLayout) collection.findViewWithTag(position);
                }
                UserPageFragment.setupTabList(fragment, layout, position);
                break;
        }

        // A freshly inflated layout is tagged but not yet attached, so the lookup fails and it is
        // added; a reused view is already a child and is not added again.
        if (collection.findViewWithTag(position) == null)
            collection.addView(layout);

        AdjustableListView tabList = ((AdjustableListView) layout.findViewById(UserPageFragment.getTabListId(fragment, position)));

        // The visible header height is its height plus translationY. Example with height 600 and
        // tab_height 100: translationY -200 gives 400, and 400 - 100 > 0, so adjustScroll(400);
        // translationY -550 gives 50, and 50 - 100 = -50, so adjustScroll(-50).
        if(fragment.headerContainer.getHeight() + (int)fragment.headerContainer.getTranslationY() - (int)fragment.getResources().getDimension(R.dimen.tab_height) > 0)
            tabList.adjustScroll(fragment.headerContainer.getHeight() + (int)fragment.headerContainer.getTranslationY());
        else
            tabList.adjustScroll(fragment.headerContainer.getHeight() + (int)fragment.headerContainer.getTranslationY() - (int)fragment.getResources().getDimension(R.dimen.tab_height));
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the layout view itself.
        return view == object;
    }

    @Override
    public void finishUpdate(ViewGroup arg0) {

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = "";
        switch (position) {
            case 0:
                tabTitle = fragment.getResources().getString(R.string.food_journey);
                break;
            case 1:
                // Counts are appended only when positive, for example the Reviews string followed
                // by " (12)"; a null user gives the bare title, and positions outside 0 to 3 get
                // an empty title.
                if (fragment.user != null && fragment.user.getReviewsCount() > 0)
                    tabTitle = fragment.getResources().getString(R.string.Reviews) + " (" + fragment.user.getReviewsCount() + ")";
                else
                    tabTitle = fragment.getResources().getString(R.string.Reviews);
                break;
            case 2:
                if (fragment.user != null && fragment.user.getPhotosCount() > 0)
                    tabTitle = fragment.getResources().getString(R.string.Photos) + " (" + fragment.user.getPhotosCount() + ")";
                else
                    tabTitle = fragment.getResources().getString(R.string.Photos);
                break;
            case 3:
                if (fragment.user != null && fragment.user.getBlogsCount() > 0)
                    tabTitle = fragment.getResources().getString(R.string.blogs) + " (" + fragment.user.getBlogsCount() + ")";
                else
                    tabTitle = fragment.getResources().getString(R.string.blogs);
                break;
            default:
                break;
        }
        return tabTitle;
    }

    @Override
    public void startUpdate(ViewGroup arg0) {

    }
}
