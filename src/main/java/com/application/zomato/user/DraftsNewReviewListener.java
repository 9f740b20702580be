/*
 * Click listener that makes MyDrafts fetch its drafts again; the clicked view, which may be null,
 * is not read.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DraftsNewReviewListener implements ClickListener {
    final MyDrafts drafts;

    DraftsNewReviewListener(MyDrafts drafts) {
        this.drafts = drafts;
    }

    @Override
    public void onClick(@Nullable View v) {
        this.drafts.fetchDrafts();
    }
}
