/*
 * Runs when a slot session is picked in the session list. It clears the time views, disables Next
 * and stores the session id on the fragment. It then logs the pick with BookingAnalytics and
 * starts tracking with the fragment's sessionListener.
 */
package com.zomato.android.book.activities;

import com.zomato.android.book.models.SlotSession;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.listeners.ObjectCallback;

class SessionSelectCallback implements ObjectCallback
{
    final SessionSlotFragment fragment;
    
    SessionSelectCallback(final SessionSlotFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(final Object result) {
        this.fragment.hideSlotViews();
        this.fragment.setNextEnabled(false);
        final SlotSession session = (SlotSession)result;
        this.fragment.session = session.getSlotSessionId();
        BookingAnalytics.trackTableAction(this.fragment.activity.getBaseContext(), this.fragment.restaurant, "collectionsPage", session.getSlotSessionName(), this.fragment.screenName);
        this.fragment.trackSelection(BookingStep.SESSION, this.fragment.sessionListener);
    }
}
