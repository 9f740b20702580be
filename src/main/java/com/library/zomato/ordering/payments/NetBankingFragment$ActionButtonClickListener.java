/*
 * Reads the fragment's mode, selected bank id and activity at click time, so the latest selection
 * is always used.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.library.zomato.ordering.api.UploadManager;

/**
 * The action button handler. In select mode it returns the chosen bank id as RESULT_OK and
 * finishes. In any other mode it places an online order using the fragment's arguments plus the
 * bank id as a string.
 */
class NetBankingFragment$ActionButtonClickListener implements View.OnClickListener {

    final  NetBankingFragment fragment;

    NetBankingFragment$ActionButtonClickListener(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than MODE_SELECT_BANK takes the ordering path below.
        if (this.fragment.mode == NetBankingFragment.MODE_SELECT_BANK) {
            Bundle bundle = new Bundle();
            // The bank id goes back as an int under bankId, so 12 stays 12.
            bundle.putInt("bankId", this.fragment.mSelectedBankId);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.fragment.mActivity.setResult(Activity.RESULT_OK, intent);
            this.fragment.mActivity.finish();
            return;
        }
        // The arguments are cloned so the fragment's own bundle is not changed by adding
        // payment_method_id.
        Bundle bundle2 = (Bundle) this.fragment.getArguments().clone();
        // Here the same id is sent as text, so 12 becomes "12".
        bundle2.putString("payment_method_id", new StringBuilder()
                .append("")
                .append(this.fragment.mSelectedBankId)
                .toString());
        // A further copy is handed on, so changes made by the order call do not reach bundle2.
        UploadManager.makeOnlineOrder(this.fragment.mActivity, (Bundle) bundle2.clone());
    }
}
