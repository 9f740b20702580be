/*
 * Handles OK on the cookie dialog by copying the typed value into cookieText and showing
 * cookieLayout. stagingToggle stays checked, and SaveSettingsListener later reads cookieText as
 * the value to store.
 */
package com.application.zomato.app;

import android.content.DialogInterface;
import android.view.View;

import com.zomato.ui.android.EditTexts.EditTextStandard;

class CookieConfirmListener implements DialogInterface.OnClickListener {

    final CookieToggleListener owner;
    final EditTextStandard editText;

    CookieConfirmListener(CookieToggleListener owner, EditTextStandard editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.viewHolder.cookieText.setText(editText.getText());
        owner.fragment.viewHolder.cookieLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(owner.fragment.getActivity(), editText);
    }
}
