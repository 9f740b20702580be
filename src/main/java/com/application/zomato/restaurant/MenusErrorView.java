/*
 * Drives the menus screen's progress indicator and error panel by animating their alpha. It reads
 * the activity's menuData on each call, so whether an error appears inline or as a toast depends
 * on what is loaded at that moment.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.zomato.ui.android.ProgressView.ZProgressView;

class MenusErrorView {

  final MenusActivity activity;

  private View errorHouse;

  private ZProgressView progressView;
  private TextView errorLabel;

  /**
   * Looks views up in the activity, so its layout must already be set; the error panel starts
   * fully transparent.
   */
  public MenusErrorView(MenusActivity activity) {
    this.activity = activity;
    errorHouse = activity.findViewById(R.id.menus_error_house);
    errorLabel = (TextView) activity.findViewById(R.id.menus_error_label);
    progressView = (ZProgressView) activity.findViewById(R.id.menus_progress_view);
    errorHouse.setAlpha(0);
  }

  public void hideMessages() {
    // With no menu items, messages stay visible so the error or progress is not hidden.
    if(activity.menuData == null || activity.menuData.getItems().size() <= 0) {
      return;
    }

    errorHouse.animate().alpha(0).setDuration(200).start();

    progressView.animate().alpha(0).setDuration(200).start();
  }

  public void showProgress() {
    this.progressView.animate().alpha(1).setDuration(100).start();

    this.errorHouse.animate().alpha(0).setDuration(200).start();
  }

  public void showError(String error) {
    this.progressView.animate().alpha(0).setDuration(200).start();

    // When items already show, the error goes to a long toast instead of covering them.
    if(activity.menuData != null && activity.menuData.getItems().size() > 0) {
      Toast.makeText(activity.getBaseContext(), error, Toast.LENGTH_LONG).show();
    } else {
      errorLabel.setText(error);
      errorHouse.animate().alpha(1).setDuration(300).start();
    }
  }

  public void showEmptyState() {
    // Only a loaded but empty menu counts as empty; null menuData leaves the screen as it is.
    if (activity.menuData != null && activity.menuData.getItems().size() == 0) {
      showError(activity.getString(R.string.emptycases_no_content));
    }
  }

}
