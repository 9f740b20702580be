/*
 * Handles the proceed button on the payment page. If is_phone_verified is true in preferences, it
 * calls proceed at once. Otherwise it starts PhoneVerificationActivity for a result, passing the
 * country data, the restaurant id and flags for the verification screen.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PaymentDetailsFragment$ProceedClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$ProceedClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A verified phone proceeds directly; otherwise verification runs first.
        if (this.fragment.prefs.getBoolean("is_phone_verified", false)) {
            this.fragment.proceed();
            return;
        }
        // A missing preference counts as unverified, so a user with no stored flag always goes
        // through verification first.
        Intent intent = new Intent(this.fragment.mActivity, PhoneVerificationActivity.class);
        Bundle bundle = new Bundle();
        // Country values are copied only when a bundle exists; otherwise they are left out.
        if (this.fragment.mBundle != null) {
            bundle.putInt("country_id", this.fragment.mBundle.getInt("country_id"));
            bundle.putInt("country_isd_code", this.fragment.mBundle.getInt("country_isd_code"));
            bundle.putBoolean("ivr_verification_flag", this.fragment.mBundle.getBoolean("ivr_verification_flag"));
        }
        bundle.putBoolean("PhoneVerificationFragment", true);
        // res_id and the two true flags are sent on every path, whether or not mBundle exists.
        bundle.putInt("res_id", this.fragment.resId);
        bundle.putBoolean("display_phone_no", true);
        intent.putExtras(bundle);
        // The result arrives under REQUEST_CODE_VERIFY_PHONE_AND_PROCEED so the caller can proceed
        // after verification.
        this.fragment.startActivityForResult(intent, this.fragment.REQUEST_CODE_VERIFY_PHONE_AND_PROCEED);
    }
}
