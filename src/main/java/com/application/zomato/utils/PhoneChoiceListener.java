/*
 * Records taps on the call dialog's rows into the CallHelper it was built with.
 */
package com.application.zomato.utils;

import android.content.DialogInterface;

/**
 * Single-choice rows of the call dialog: remembers which number is picked.
 */
class PhoneChoiceListener
implements DialogInterface.OnClickListener {
    final CallHelper helper;

    PhoneChoiceListener(CallHelper callHelper) {
        this.helper = callHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Stores the zero-based row index; nothing is dialled here.
        this.helper.attempts = which;
    }
}
