/*
 * Pager adapter with two fixed pages held by the friends screen: page 0 is the friends view and
 * page 1 the invite view. Pages are added to and removed from the container as the pager asks, and
 * no state is saved or restored.
 */
package com.application.zomato.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FriendsPagerAdapter extends PagerAdapter{
    final ViewPlatformFriends friends;

    FriendsPagerAdapter(ViewPlatformFriends friends){
        super();
        this.friends=friends;
    }

    @Override
    public int getCount() {
        // Fixed at two, so the titles array must hold at least two entries.
        return 2;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if(position==0){
            container.addView(friends.friendsView, 0);
            return friends.friendsView;
        }
        if(position==1){
            container.addView(friends.inviteView, 0);
            return friends.inviteView;
        }
        // Not reached while the count stays two; other positions fall back to the friends view
        // without adding it.
        return friends.friendsView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {}
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public void startUpdate(ViewGroup container) {}
    @Override
    public CharSequence getPageTitle(int position) {
        return friends.tabTitles[position];
    }

}
