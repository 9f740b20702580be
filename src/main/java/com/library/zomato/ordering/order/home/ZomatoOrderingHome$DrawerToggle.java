/*
 * Ties the home screen's drawer to its toolbar and adds behaviour on drawer events. The keyboard
 * is hidden during slides, and the drawer is unlocked on every state change. Each close scrolls
 * the drawer content to the top and adds one to a close counter in the home screen's preferences.
 * On the third close two badge views of the home screen are hidden. It reads and writes the home's
 * mDrawerLayout, prefs and views directly.
 */
package com.library.zomato.ordering.order.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import com.library.zomato.ordering.R;

/**
 * Drawer toggle that hides the keyboard while the drawer moves and counts drawer dismissals in
 * preferences.
 */
class ZomatoOrderingHome$DrawerToggle extends ActionBarDrawerToggle
{
  final ZomatoOrderingHome home;

  /**
   * openDescRes and closeDescRes are string resources that ActionBarDrawerToggle uses to describe
   * the open and closed states for accessibility.
   */
  ZomatoOrderingHome$DrawerToggle(ZomatoOrderingHome home, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
      int openDescRes, int closeDescRes)
  {
    super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
    this.home = home;
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset)
  {
    // Hides the keyboard on every slide step, so it never stays over a half-open drawer.
    this.home.hideKeyboard();

    // Passing 0 instead of the real offset keeps the toolbar indicator from animating with the
    // slide.
    super.onDrawerSlide(drawerView, 0.0F);
  }

  @Override
  public void onDrawerStateChanged(int newState)
  {
    super.onDrawerStateChanged(newState);
    // Unlocks the drawer (mode 0) on every state change. The layout can be null, so it is checked
    // first.
    if (this.home.mDrawerLayout != null)
      this.home.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  }

  @Override
  public void onDrawerClosed(View drawerView)
  {
    // Scrolls the drawer back to the top (FOCUS_UP) so it opens at the top next time.
    if (drawerView.findViewById(R.id.drawer_scroll) != null) {
      ((ScrollView)drawerView.findViewById(R.id.drawer_scroll)).fullScroll(View.FOCUS_UP);
    }

    // Counts every close. A missing key starts at 0.
    int dismissCount = this.home.prefs.getInt("new_dismiss", 0);
    SharedPreferences.Editor editor = this.home.prefs.edit();
    editor.putInt("new_dismiss", dismissCount + 1);
    // commit writes synchronously, so the read just below already sees the new count; after the
    // first, second and third close the stored value is 1, 2 and 3.
    editor.commit();

    // The badges are hidden only when the count is exactly 3. On later closes the test fails, but
    // the badges are already GONE.
    if ((this.home.prefs.getInt("new_dismiss", 0) == 3) && 
      (this.home.findViewById(R.id.referral_new).getVisibility() != View.GONE)) {
      this.home.findViewById(R.id.referral_new).setVisibility(View.GONE);
      this.home.findViewById(R.id.stamps_new).setVisibility(View.GONE);
    }
  }

  @Override
  public void onDrawerOpened(View drawerView)
  {
  }
}
