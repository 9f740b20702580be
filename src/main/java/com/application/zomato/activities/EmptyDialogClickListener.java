/*
 * Dialog click handler with an empty body, so pressing the button only lets the dialog close by
 * its default behaviour.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class EmptyDialogClickListener  implements DialogInterface.OnClickListener{

    final ZomatoActivity activity;
    EmptyDialogClickListener(ZomatoActivity activity){
        this.activity=activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
