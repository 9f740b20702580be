package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PaymentDetailsFragment$ProceedClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$ProceedClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // A verified phone proceeds directly; otherwise verification runs first.
        if (this.this$0.prefs.getBoolean("is_phone_verified", false)) {
            this.this$0.proceed();
            return;
        }
        Intent intent = new Intent(this.this$0.mActivity, PhoneVerificationActivity.class);
        Bundle bundle = new Bundle();
        // Country values are copied only when a bundle exists; otherwise they are left out.
        if (this.this$0.mBundle != null) {
            bundle.putInt("country_id", this.this$0.mBundle.getInt("country_id"));
            bundle.putInt("country_isd_code", this.this$0.mBundle.getInt("country_isd_code"));
            bundle.putBoolean("ivr_verification_flag", this.this$0.mBundle.getBoolean("ivr_verification_flag"));
        }
        bundle.putBoolean("PhoneVerificationFragment", true);
        bundle.putInt("res_id", this.this$0.resId);
        bundle.putBoolean("display_phone_no", true);
        intent.putExtras(bundle);
        // The result arrives under REQUEST_CODE_VERIFY_PHONE_AND_PROCEED so the caller can proceed
        // after verification.
        this.this$0.startActivityForResult(intent, this.this$0.REQUEST_CODE_VERIFY_PHONE_AND_PROCEED);
    }
}
