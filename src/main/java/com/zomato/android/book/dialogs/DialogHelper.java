/*
 * Wraps AlertDialog.Builder for the booking screens: each method builds and shows a dialog at once
 * and turns button taps or dismissal into ObjectCallback calls with a null result. Nothing is
 * returned, so callers cannot close the dialogs themselves.
 */
package com.zomato.android.book.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zomato.listeners.ObjectCallback;
import com.zomato.model.Restaurant2;

/**
 * The booking flow's dialogs: an alert, a yes/no confirmation and the restaurant's numbers to call.
 */
public class DialogHelper {

    /**
     * The callback, when given, runs once the alert is dismissed.
     */
    public static void showAlert(Context context, String message, String okText, final ObjectCallback dismissCallback) {
        // The OK button has no listener of its own; tapping it dismisses the dialog, and that runs
        // the dismiss listener below.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .create();
        // Dismissal also happens on back or an outside tap, so the callback runs however the alert
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissCallback != null) {
                    dismissCallback.onResult(null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Each callback, when given, runs on its button.
     */
    public static void showConfirm(Context context, String title, String message, String positiveText, String negativeText,
                                   final ObjectCallback onPositive, final ObjectCallback onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // A null or empty title leaves the dialog without a title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onPositive != null) {
                    onPositive.onResult(null);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onNegative != null) {
                    onNegative.onResult(null);
                }
            }
        });
        // Closing with back runs neither callback, so a caller waiting for one of them hears
        // nothing.
        builder.show();
    }

    /**
     * Lists the restaurant's numbers (given as "a: b"); picking one opens the dialler with it.
     */
    public static void showCallDialog(final Context context, Restaurant2 restaurant, String title) {
        if (restaurant == null || restaurant.getPhone() == null || restaurant.getPhone().isEmpty()) {
            return;
        }
        // "a: b" splits into "a" and "b"; a string without ": " gives a one-item list.
        final String[] phones = restaurant.getPhone().split(": ");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into phones, and trim drops spaces
                        // around each number. ACTION_DIAL only fills in the dialler; it does not
                        // place the call.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[which].trim())));
                    }
                })
                .show();
    }
}
