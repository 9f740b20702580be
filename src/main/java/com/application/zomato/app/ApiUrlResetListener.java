/*
 * Dialog button handler that restores the default API endpoint. It dismisses the dialog, unchecks
 * the endpoint toggle and writes the fixed default URL into the endpoint text. It then resets the
 * given URL field through AppUtils.
 */
package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

class ApiUrlResetListener implements DialogInterface.OnClickListener {

    final EndpointToggleListener host;
    final EditTextStandard urlField;

    ApiUrlResetListener(EndpointToggleListener host, EditTextStandard urlField) {
        this.host = host;
        this.urlField = urlField;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

        host.fragment.viewHolder.endpointToggle.setChecked(false);
        host.fragment.viewHolder.endpointText.setText("https://api.foodguide.example/");
        AppUtils.resetField(host.fragment.getActivity(), urlField);
    }
}
