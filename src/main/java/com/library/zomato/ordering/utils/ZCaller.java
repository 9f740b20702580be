/*
 * Splits a stored phone string into separate numbers; with one number it dials straight away,
 * otherwise it lists them in a dialog and dials the tapped one. Every call is logged with the
 * source screen and the id given to the constructor before the dialer opens.
 */
package com.library.zomato.ordering.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls a restaurant: asks which of its numbers (comma or slash separated) to call, then opens the
 * dialer with it; the screen it was called from is logged.
 */
public class ZCaller {

    private final Activity activity;
    private final String phone;
    private final int resId;

    public ZCaller(Activity activity, String phone, int resId) {
        this.activity = activity;
        this.phone = phone == null ? "" : phone;
        this.resId = resId;
    }

    public void callDialog(final String source) {
        // Splits on a comma or slash with any whitespace around it, so "011 123, 022 456/033"
        // gives three numbers; an empty string gives one empty element, which the next check
        // rejects.
        final String[] numbers = phone.split("\\s*[,/]\\s*");
        if (numbers.length == 0 || numbers[0].trim().length() == 0 || activity == null) {
            return;
        }
        if (numbers.length == 1) {
            call(numbers[0], source);
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(numbers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(numbers[which], source);
                    }
                })
                .create().show();
    }

    private void call(String number, String source) {
        ZTracker.logGAEvent(activity, "Call", source, String.valueOf(resId));
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        activity.startActivity(intent);
    }
}
