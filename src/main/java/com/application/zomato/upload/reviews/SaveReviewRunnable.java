/*
 * Runs on the UI thread from the timer task, copying the editor's text with tags extracted and the
 * rating bar value into the activity, then saving the draft.
 */
package com.application.zomato.upload.reviews;

import android.text.SpannableStringBuilder;
import android.widget.RatingBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.views.TagEditTextRegular;

class SaveReviewRunnable implements Runnable {
    final ReviewSaveTimerTask timerTask;

    SaveReviewRunnable(ReviewSaveTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Looks up the same ReviewText view twice: once for its text, cast to
        // SpannableStringBuilder, and once for its tag mapping.
        this.timerTask.activity.reviewText = AppUtils.extractTags((SpannableStringBuilder) ((TagEditTextRegular) this.timerTask.activity.findViewById(R.id.ReviewText)).getText(), ((TagEditTextRegular) this.timerTask.activity.findViewById(R.id.ReviewText)).getTagMapping());
        this.timerTask.activity.rating = ((RatingBar) this.timerTask.activity.findViewById(R.id.reviewRatingbar)).getRating();
        this.timerTask.activity.saveDraft();
    }
}
