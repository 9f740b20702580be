/*
 * Opens a yes/no confirmation dialog when a draft row's delete button is tapped. The positive and
 * negative buttons get DraftDeleteConfirmListener and DraftDeleteCancelListener, each built with
 * this listener so it can reach the draft.
 */
package com.application.zomato.user;

import android.app.AlertDialog;
import android.view.View;

import com.application.zomato.R;

class DraftDeleteClickListener implements View.OnClickListener {
    final DraftsAdapter adapter;
    final ReviewDraft draft;

    DraftDeleteClickListener(DraftsAdapter adapter, ReviewDraft reviewDraft) {
        this.adapter = adapter;
        this.draft = reviewDraft;
    }

    @Override
    public void onClick(View view) {
        // A null draft makes the tap do nothing, so the confirm listener only ever sees a non-null
        // draft.
        if (this.draft != null) {
            // The dialog is built on the MyDrafts activity held by the adapter, using the Holo
            // light theme.
            AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(this.adapter.draftsPage, AlertDialog.THEME_HOLO_LIGHT);
            alert_dialog_builder.setMessage(this.adapter.draftsPage.getResources().getString(R.string.ask_delete_draft));
            alert_dialog_builder.setPositiveButton(this.adapter.draftsPage.getResources().getString(R.string.yes), new DraftDeleteConfirmListener(this));
            alert_dialog_builder.setNegativeButton(this.adapter.draftsPage.getResources().getString(R.string.no), new DraftDeleteCancelListener(this));
            alert_dialog_builder.create().show();
        }
    }
}
