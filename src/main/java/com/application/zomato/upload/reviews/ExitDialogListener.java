/*
 * Dialog button handler that closes the review screen: it cancels the dialog, hides the tag bar
 * and soft keyboard, then finishes the activity. When the activity was opened with request code
 * 2333 or 101, it first sets a canceled result. It also copies the current review text, with tags
 * pulled out by AppUtils.extractTags, and the rating bar value into the activity's fields before
 * finishing.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RatingBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final ReviewRestaurant activity;

    ExitDialogListener(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Only these two request codes get the canceled result and the saved text and rating; any
        // other code goes straight to the hide-and-finish path below.
        if (this.activity.requestCode == 2333 || this.activity.requestCode == 101) {
            this.activity.setResult(Activity.RESULT_CANCELED);
            // Any failure while hiding the tag bar or keyboard is swallowed, so the exit still
            // goes ahead.
            try {
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                this.activity.findViewById(R.id.tag_container).setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.ReviewText).getWindowToken(), 0);
            } catch (Exception e) {
            }
            this.activity.reviewText = AppUtils.extractTags((SpannableStringBuilder) ((TagEditTextRegular) this.activity.findViewById(R.id.ReviewText)).getText(), ((TagEditTextRegular) this.activity.findViewById(R.id.ReviewText)).getTagMapping());
            this.activity.rating = ((RatingBar) this.activity.findViewById(R.id.reviewRatingbar)).getRating();
            this.activity.finish();
            if (this.activity.requestCode == 101 || this.activity.source == null || !this.activity.source.equals("fromHome")) {
                return;
            }
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            this.activity.findViewById(R.id.tag_container).setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.ReviewText).getWindowToken(), 0);
        } catch (Exception e2) {
        }
        this.activity.finish();
    }
}
