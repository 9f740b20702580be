/*
 * Carries out a tap on the order-delivery row: starts online ordering, then removes the fragment.
 * Any Throwable is logged, and a failure in the first step skips the removal.
 */
package com.application.zomato.search.suggestion;

import com.crashlytics.android.Crashlytics;

class SubmitCallback implements ResultCallback2 {

    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        try {
            listener.fragment.openOnlineOrdering();
            listener.fragment.toggleSearchPanel(false);
        } catch (Throwable tr) {
            Crashlytics.logException(tr);
        }
    }
}
