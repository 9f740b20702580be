/*
 * Runs after logout and ends the process with status 0, ignoring the success flag.
 */
package com.application.zomato.app;

import com.application.zomato.main.LogoutCallback;

class ExitCallback implements LogoutCallback {

    final SaveSettingsListener owner;

    ExitCallback(SaveSettingsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        System.exit(0);
        owner.fragment.getActivity().finish();
    }
}
