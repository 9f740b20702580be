/*
 * Dialog OK handler that copies the typed API endpoint into the settings fragment's endpoint text,
 * then resets the input field and dismisses the dialog.
 */
package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

/**
 * Dialog button handler that takes the typed API endpoint into the settings screen; it is saved
 * with the save button.
 */
class ApiUrlConfirmListener implements DialogInterface.OnClickListener {

    final EndpointToggleListener host;
    final EditTextStandard urlField;

    ApiUrlConfirmListener(EndpointToggleListener host, EditTextStandard urlField) {
        this.host = host;
        this.urlField = urlField;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // String.valueOf turns a null text into the string "null" instead of throwing.
        host.fragment.viewHolder.endpointText.setText(String.valueOf(urlField.getText()));
        AppUtils.resetField(host.fragment.getActivity(), urlField);
        dialog.dismiss();
    }
}
