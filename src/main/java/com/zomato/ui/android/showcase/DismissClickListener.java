package com.zomato.ui.android.showcase;

import android.view.View;

/**
 * Click handler for the showcase action: it notifies the optional listener with a null view, then
 * dismisses the dialog.
 */
final class DismissClickListener implements View.OnClickListener {

    final com.zomato.listeners.ClickListener listener;

    DismissClickListener(com.zomato.listeners.ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(null);
        }
        // This dismisses the dialog currently stored in ShowcaseDialogs, which may be a newer one
        // than this button belongs to, or none once that one has been dismissed.
        if (ShowcaseDialogs.dialog != null) {
            ShowcaseDialogs.dialog.dismiss();
        }
    }

}
