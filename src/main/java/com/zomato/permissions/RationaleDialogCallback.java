/*
 * Receives the user's choice from the permission rationale dialogs: grant, decline or settings.
 */
package com.zomato.permissions;

public interface RationaleDialogCallback {
    void onPositiveButtonClick();

    void onNegativeButtonClick();

    void goToSettingsClick();
}
