/*
 * Shows a check-in search panel around an animation: at the start it reveals the layout and fades
 * in a view, and at the end it records the slide position and focuses the city search field.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.application.zomato.R;

class CheckinAnimationListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final View view;
    final ChooseRestaurantForCheckin checkin;

    CheckinAnimationListener(ChooseRestaurantForCheckin checkin,RelativeLayout layout,View view){
        this.checkin=checkin;
        this.layout=layout;
        this.view=view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setVisibility(View.VISIBLE);
        // Zeroed before the view is shown so the fade starts from transparent.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).setDuration(checkin.currentAnimDuration);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    public void onAnimationEnd(Animation animation) {
        checkin.currentSlide = checkin.slideOffset;
        layout.findViewById(R.id.city_search_view).requestFocus();

    }
}
