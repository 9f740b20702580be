/*
 * Dialog button handler that finishes the check-in restaurant chooser activity it was built with;
 * it ignores which button was pressed, so any button closes it.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class CheckinDialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final ChooseRestaurantForCheckin activity;

    CheckinDialogCloseListener(ChooseRestaurantForCheckin choooserestaurantforcheckin) {
        super();
        activity = choooserestaurantforcheckin;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        activity.finish();
    }

}
