/*
 * The positive button of the call dialog. It builds an ACTION_CALL intent for one of the numbers
 * and keeps it on the CallHelper. The call starts at once only when PermissionHelper reports the
 * permission as held.
 */
package com.application.zomato.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zomato.permissions.PermissionHelper;

import java.util.ArrayList;

/**
 * Call button of the call dialog: dials the picked number once the phone permission is held;
 * without it the permission is asked for and CallHelper shows the dialog again when granted.
 */
class CallPhoneClickListener
implements DialogInterface.OnClickListener {
    final CallHelper helper;
    final ArrayList<String> numbers;

    CallPhoneClickListener(CallHelper callHelper, ArrayList<String> numbers) {
        this.helper = callHelper;
        this.numbers = numbers;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        // Picks the number at index helper.attempts, clamped to the last one. With 3 numbers and
        // attempts at 5, it picks index 2. The list must hold at least one number.
        String number = this.numbers.get(Math.min(this.helper.attempts, this.numbers.size() - 1));
        this.helper.intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
        // When this returns false, nothing is dialled here. The intent stays on the helper.
        if (PermissionHelper.requestCallPhonePermission(this.helper.activity)) {
            this.helper.activity.startActivity(this.helper.intent);
        }
    }
}
