/*
 * Switches the menu list screen between progress, an inline error panel and a toast, choosing the
 * error form by whether the activity's menuData already holds classified pages. The constructor
 * finds the three views, so it needs the activity's content view to be set first; showProgress,
 * showError and hideErrorIfItems can then be called in any order as loading goes on.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;

/**
 * Progress and error panel of the menu list screen. An error over a list that already shows pages
 * is only toasted; over an empty list it replaces the progress.
 */
class MenuStatusView {
    final MenuSeeMoreActivity activity;
    final View progressView;
    private final View errorHouse;
    private final TextView errorLabel;

    MenuStatusView(MenuSeeMoreActivity activity) {
        this.activity = activity;
        errorHouse = activity.findViewById(R.id.menus_error_house);
        errorLabel = (TextView) activity.findViewById(R.id.menus_error_label);
        progressView = activity.findViewById(R.id.menus_progress_view);
        // The error panel starts hidden; only showError makes it visible.
        errorHouse.setVisibility(View.GONE);
    }

    void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        errorHouse.setVisibility(View.GONE);
    }

    /**
     * Hides the error panel once pages are on show.
     */
    void hideErrorIfItems() {
        // With no pages the panel is left as it is, so an error shown over an empty list stays
        // until showProgress.
        if (hasPages()) {
            errorHouse.setVisibility(View.GONE);
        }
    }

    void showError(String error) {
        // Progress is hidden in both branches, so any error ends the loading state.
        progressView.setVisibility(View.GONE);
        if (hasPages()) {
            Toast.makeText(activity.getBaseContext(), error, Toast.LENGTH_LONG).show();
        } else {
            errorLabel.setText(error);
            errorHouse.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasPages() {
        // A null menuData, a null classified list and an empty list all count as having no pages.
        return activity.menuData != null && activity.menuData.getMenuClassified() != null
                && !activity.menuData.getMenuClassified().isEmpty();
    }
}
