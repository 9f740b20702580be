/*
 * Hides the check-in restaurant picker with a fade. When the animation starts, the given view
 * fades to transparent over the activity's current duration. When it ends, the layout and view are
 * set GONE, the activity's slide position is reset to its offset, the city list is re-sorted and
 * refreshed if an adapter exists, and focus moves to the restaurant search field.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.application.zomato.R;

class CheckinFadeListener implements Animation.AnimationListener
{

	 final ChooseRestaurantForCheckin	activity;

	 final View		view;

	 final RelativeLayout layout;

	CheckinFadeListener(ChooseRestaurantForCheckin activity, View view, RelativeLayout layout)
	{
		this.activity = activity;
		this.view = view;
		this.layout = layout;
	}
	 
	@Override
	public void onAnimationStart(Animation animation)
	{
		 view.animate().alpha(0.0f).setDuration(activity.currentAnimDuration);
		 
	}
	
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	public void onAnimationEnd(Animation animation)
	{
		 activity.currentSlide = activity.slideOffset;
		layout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		if (activity.cityAdapter != null)
		{
			activity.cityAdapter.sortCities();
			activity.cityAdapter.notifyDataSetChanged();
		}
		activity.checkinContainer.findViewById(R.id.restaurant_selection_edit_text).requestFocus();
		
	}

}
