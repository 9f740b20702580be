/*
 * Click handler for the load-comments row. It turns the row into a loading indicator and asks the
 * details screen for the next page of comments for the check-in's post id.
 */
package com.application.zomato.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;

class LoadCommentsClickListener implements View.OnClickListener {
    final CheckinDetails details;

    LoadCommentsClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View view) {
        // The progress tag marks a load already in progress, so further taps do nothing until the
        // row is rebuilt.
        if (view.findViewWithTag("progress") == null) {
            ProgressBar pbar = new ProgressBar(details.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            // Spinner width is a tenth of the screen width; its height wraps its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(details.screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            pbar.setLayoutParams(params);
            pbar.setTag("progress");
            // The label and load icon are removed and the label is added back after the spinner,
            // so the row shows the spinner followed by the loading text. The icon is not put back.
            TextView textView = (TextView) view.findViewWithTag("text_view");
            View loadImage = view.findViewWithTag("load_image");
            ((LinearLayout) view).removeView(textView);
            ((LinearLayout) view).removeView(loadImage);
            textView.setText(details.getResources().getString(R.string.loading_comments));
            ((LinearLayout) view).addView(pbar);
            ((LinearLayout) view).addView(textView);
            details.loadCommentsPage(details.checkin.getPostId());
        }
    }
}
