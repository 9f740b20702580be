package com.application.zomato.upload;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class SearchAnimationListener implements Animation.AnimationListener
{
    final TagShare share;

    SearchAnimationListener(TagShare tagshare)
    {
        share = tagshare;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Once the animation ends, the search
        // panel is hidden and the attach row becomes visible and clickable again.
        share.findViewById(R.id.restaurant_selection_container).setVisibility(View.GONE);
        share.findViewById(R.id.attach_to_restaurant_frame).setVisibility(View.VISIBLE);
        share.findViewById(R.id.attach_to_restaurant_frame).setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
