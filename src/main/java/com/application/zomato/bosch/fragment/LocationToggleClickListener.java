/*
 * Reads the current_location_check ToggleButton inside filtersLocationPage and drives the icon and
 * title views from it, so the button's checked state is the one record of whether current location
 * is selected. Each branch sets the icon text, icon colour, title typeface and checked state
 * together, keeping the three views in step.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Toggles the current-location option: flips the checkbox state, swaps icon glyph, colour and
 * title weight, then plays the activityHelper's feedback and slides the location page out.
 */
class LocationToggleClickListener
  implements View.OnClickListener
{
  final SearchResultsFragment locationFragment;
  
  LocationToggleClickListener(SearchResultsFragment fragment)
  {
    this.locationFragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // The state is read before it is flipped: checked becomes a grey icon, a regular title and
    // unchecked, while unchecked becomes a green icon, a bold title and checked.
    if (((ToggleButton)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_check)).isChecked())
    {
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_icon)).setText("\u00d7");
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_icon)).setTextColor(this.locationFragment.activity.getResources().getColor(ZTextView.greyColor));
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_text)).setTypeface(FontCache.getTypeface(this.locationFragment.activity.getApplicationContext(), FontStyle.Regular));
      ((ToggleButton)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_check)).setChecked(false);
    }
    else
    {
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_icon)).setText("\u00d9");
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_icon)).setTextColor(this.locationFragment.activity.getResources().getColor(R.color.color_green));
      ((TextView)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_text)).setTypeface(FontCache.getTypeface(this.locationFragment.activity.getApplicationContext(), FontStyle.Bold));
      ((ToggleButton)this.locationFragment.filtersLocationPage.findViewById(R.id.current_location_check)).setChecked(true);
    }
    // When activityHelper is null, only this call is skipped and the toggle still takes effect.
    if (this.locationFragment.activityHelper != null) {
      this.locationFragment.activityHelper.toggleFollow(view);
    }
    // Runs in both branches after the views are updated, so the panel change happens with the new
    // selection already shown.
    this.locationFragment.toggleLocationPanel();
  }
}
