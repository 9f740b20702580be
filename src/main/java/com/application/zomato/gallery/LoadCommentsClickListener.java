/*
 * Click handler for the load-comments row. It replaces the row's icon with a small progress
 * spinner, changes the label to the loading text and asks ZPhotoCommentsLikes to load the current
 * photo's comments.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;

class LoadCommentsClickListener implements View.OnClickListener {

    final ZPhotoCommentsLikes likes;

    LoadCommentsClickListener(final ZPhotoCommentsLikes likes) {
        this.likes = likes;
    }

    @Override
    public void onClick(View view) {
        // The spinner is tagged "progress", so a later click while it is present finds it and does
        // nothing, and no second load starts.
        if (view.findViewWithTag("progress") == null) {
            ProgressBar progressBar = new ProgressBar(this.likes.getApplicationContext(), null,
                    android.R.attr.progressBarStyleSmallInverse);
            // The spinner is a tenth of the screen width wide, for example 108 px on a 1080 px
            // screen.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(likes.screenWidth / 10,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            progressBar.setTag("progress");

            TextView textView = (TextView) view.findViewWithTag("text_view");
            View image = view.findViewWithTag("load_image");

            ((LinearLayout) view).removeView(textView);
            ((LinearLayout) view).removeView(image);

            // The label was removed together with the icon and is added back after the spinner, so
            // the row shows the spinner followed by the text.
            textView.setText(likes.getResources().getString(R.string.loading_comments));

            ((LinearLayout) view).addView(progressBar);
            ((LinearLayout) view).addView(textView);

            this.likes.loadComments(this.likes.photo.getId());
        }
    }
}
