package com.application.zomato.app;

import android.content.DialogInterface;

import com.zomato.ui.android.EditTexts.EditTextStandard;

/**
 * Dialog button handler that puts the API endpoint back to its default: unchecks the toggle,
 * refills the URL field and resets it.
 */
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

        host.fragment.views.checkBox.setChecked(false);
        host.fragment.views.urlInput.setText("https://api.foodapp.example/");
        AppUtils.resetField(host.fragment.getActivity(), urlField);
    }
}
