/*
 * Pulls the logo layout up by a tenth of the activity's screen height with a negative top margin,
 * e.g. -192 px when the height is 1920 px.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.application.zomato.R;

class LogoMarginRunnable implements Runnable {
    final ZomatoActivity activity;

    LogoMarginRunnable(ZomatoActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        View view = activity.findViewById(R.id.zomato_logo_layout);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        mParams.setMargins(0, -(activity.screenHeight/10),0, 0);
        view.setLayoutParams(mParams);
    }
}
