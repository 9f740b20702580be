/*
 * Handles the DATESLOTS availability response for DateSlotsBookingFragment. onComplete prepares
 * the screen and marks a retry as pending. onDataReceived stores the dates and party size limits
 * in the availability store and rebuilds the date list. onCancel shows the empty state, wired to
 * retry with this same callback.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.view.View;

import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class DateSlotsCallback implements ActionCallback {
    final DateSlotsBookingFragment fragment;

    DateSlotsCallback(DateSlotsBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshIfNoContent();
        fragment.setLoaderVisibility(View.VISIBLE);
        // Cleared only at the end of onDataReceived, so the early returns for a closed activity, a
        // null status or an empty date list leave it set.
        fragment.retryPending = true;
    }

    @Override
    public void onDataReceived(Object result) {
        // The loader is hidden before any checks, so even an ignored response removes it.
        fragment.setLoaderVisibility(View.GONE);

        CheckAvailabilityResponse availabilityResponse = (CheckAvailabilityResponse) result;
        if (!ViewUtils.isActivityActive(fragment.activity) || availabilityResponse == null)
            return;

        String status = availabilityResponse.getStatus();
        if (status == null)
            return;

        if (status.equalsIgnoreCase("success")) {
            fragment.scrollView.setVisibility(View.VISIBLE);
            if (availabilityResponse.getDateSlots() == null || availabilityResponse.getDateSlots().isEmpty()) {
                fragment.dateEmptyText.setVisibility(View.VISIBLE);
                fragment.dateList.setVisibility(View.GONE);
                return;
            }
            fragment.dateEmptyText.setVisibility(View.GONE);
            fragment.dateList.setVisibility(View.VISIBLE);

            fragment.availabilityStore.setDateSlots(availabilityResponse.getDateSlots());
            fragment.availabilityStore.setMinPartySize(availabilityResponse.getMinPartySize());
            fragment.availabilityStore.setMaxPartySize(availabilityResponse.getMaxPartySize());
            fragment.setupDateList();

            // The modify and reserve-again flows set the activity result to OK once dates load.
            if (fragment.isModify || fragment.reserveAgain) {
                fragment.activity.setResult(Activity.RESULT_OK);
            }

            if (fragment.isModify) {
                fragment.applyBookingDetails();
            }
        } else if (!status.equalsIgnoreCase("missing_params")) {
            onCancel();
        }
        fragment.retryPending = false;
        fragment.noContentShown = true;
        fragment.activity.invalidateOptionsMenu();
    }

    @Override
    public void onCancel() {
        fragment.showNoContent(BookingStep.DATESLOTS, fragment.dateCallback);
    }
}
