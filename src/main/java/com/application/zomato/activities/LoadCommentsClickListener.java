/*
 * Handles a tap on the load-comments row: it swaps the row's icon for a small spinner, changes the
 * text to the loading message and starts fetching comments.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;

class LoadCommentsClickListener implements View.OnClickListener{
    final ExpertStoryActivity activity;

    LoadCommentsClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The spinner's tag marks a fetch in progress, so repeated taps do nothing while the
        // spinner is in the row.
        if (view.findViewWithTag("progress") == null) {
            ProgressBar progressBar = new ProgressBar(activity.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            // The spinner is a tenth of the screen wide, for example 108 px on a screen 1080 px
            // wide.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(activity.screenWidth/10 ,LinearLayout.LayoutParams.WRAP_CONTENT));
            progressBar.setTag("progress");

            // The clicked view must be a LinearLayout with children tagged text_view and
            // load_image; the text is removed and added back after the spinner so the spinner
            // comes first.
            TextView tview = (TextView)view.findViewWithTag("text_view");
            View loadImage = view.findViewWithTag("load_image");
            ((LinearLayout)view).removeView(tview);
            ((LinearLayout)view).removeView(loadImage);

            tview.setText(activity.getResources().getString(R.string.loading_comments));

            ((LinearLayout)view).addView(progressBar);
            ((LinearLayout)view).addView(tview);

            activity.fetchComments();
        }
    }
}
