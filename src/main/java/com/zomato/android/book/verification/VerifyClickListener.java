/*
 * Starts a verification request for the trimmed phone number and current country when the verify
 * button is tapped, then hides the keyboard.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final PhoneVerificationFragment owner;

    VerifyClickListener(PhoneVerificationFragment phoneFragment) {
        this.owner = phoneFragment;
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input does nothing, so no request or loading state starts.
        if (owner.phoneInput.getText() != null && owner.phoneInput.getText().toString().trim().length() > 0) {
            String phone = owner.phoneInput.getText().toString().trim();
            // The order phone, then country id as text, is the order VerifyPhoneTask2 reads its
            // params in.
            new VerifyPhoneTask2(owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{phone, String.valueOf(owner.countryId)});
            ((com.zomato.android.book.verification.BookPhoneVerificationActivity) owner.activity).hideKeyboard(owner.rootView.getRootView().getWindowToken());
        }
    }
}
