package com.zomato.android.book.verification;

import android.support.v4.app.Fragment;

/**
 * Base abstract class for the verification screens.
 */
public abstract class BaseVerificationFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each screen decides how it closes; the phone screen hides the keyboard and then finishes the
     * activity.
     */
    public abstract void closeScreen();
}
