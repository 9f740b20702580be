/*
 * Click handler made for one tab. It keeps that tab and, on click, launches the fragment container
 * activity with the tab's id and a true TabDetailsFragment extra.
 */
package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.view.View;

import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

/**
 * Click handler bound to one tab; opens that tab's details screen.
 */
class ZomatoOrderingHome$TabClickListener
  implements View.OnClickListener
{
  final ZomatoOrderingHome home;
  /**
   * Fixed at construction, so each tab's view needs its own listener instance.
   */
  final ZTab tab;

  ZomatoOrderingHome$TabClickListener(ZomatoOrderingHome home, ZTab tab)
  {
    this.home = home;
    this.tab = tab;
  }

  @Override
  public void onClick(View v)
  {
    // The application context is used only to build the intent; the launch itself goes through the
    // activity.
    Intent intent = new Intent(this.home.getApplicationContext(), ZFragmentContainerActivity.class);

    // The tab is passed by id only, so the receiving screen has to look it up again.
    intent.putExtra("tabId", this.tab.getId());
    intent.putExtra("TabDetailsFragment", true);

    this.home.startActivity(intent);
  }
}
