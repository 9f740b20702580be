/*
 * Drives the availability request for the booking fragment. onComplete refreshes the no-content
 * state, shows the loader and marks a retry as pending; onDataReceived hides the loader and, on
 * success, fills the date list and availability store, records the deal ids for tracking and
 * builds the date list. Modify and reserve-again flows then report RESULT_OK. Non-success statuses
 * other than "missing_params" show the no-content view through onCancel, which hands the
 * fragment's date-slot callback to showNoContent. Afterwards the retry flag is cleared,
 * noContentShown is set and the options menu is rebuilt.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.view.View;

import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

import java.util.ArrayList;
import java.util.List;

class CheckAvailabilityCallback implements ActionCallback {
    final BookingFragment host;

    CheckAvailabilityCallback(BookingFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        host.refreshIfNoContent();
        host.setLoaderVisibility(View.VISIBLE);
        host.retryPending = true;
    }

    @Override
    public void onDataReceived(Object result) {
        host.setLoaderVisibility(View.GONE);
        CheckAvailabilityResponse response = (CheckAvailabilityResponse) result;
        if (ViewUtils.isActivityActive(host.activity) && response != null) {
            String status = response.getStatus();
            if (status != null) {
                // Case is ignored here, so "SUCCESS" and "success" both take this branch.
                if (status.equalsIgnoreCase("success")) {
                    host.scrollView.setVisibility(View.VISIBLE);
                    // A null or empty slot list shows the empty-date text and returns early, so
                    // retryPending stays true, noContentShown is not set and the options menu is
                    // not invalidated.
                    if (response.getDateSlots() == null || response.getDateSlots().isEmpty()) {
                        host.dateEmptyText.setVisibility(View.VISIBLE);
                        host.dateList.setVisibility(View.GONE);
                        return;
                    } else {
                        host.dateEmptyText.setVisibility(View.GONE);
                        host.dateList.setVisibility(View.VISIBLE);
                        host.availabilityStore.setDateSlots(response.getDateSlots());
                        host.availabilityStore.setDeals(response.getDeals());
                        List<String> dealsAvailable = null;
                        if (response.getDeals() != null) {
                            // Only deal ids are collected, in response order; when the response
                            // has no deals the tracking call gets null rather than an empty list.
                            int dealsSize = response.getDeals().size();
                            dealsAvailable = new ArrayList(dealsSize);
                            for (int i = 0; i < dealsSize; i++) {
                                dealsAvailable.add(response.getDeals().get(i).getId());
                            }
                        }
                        host.setEventTrackingProperties(dealsAvailable);
                        host.setupDateList();
                        // Both modify and reserve-again flows report RESULT_OK to the caller;
                        // only modify re-applies the stored booking details.
                        if (host.isModify || host.reserveAgain) {
                            host.activity.setResult(Activity.RESULT_OK);
                        }
                        if (host.isModify) {
                            host.applyBookingDetails();
                        }
                    }
                } else if (!status.equalsIgnoreCase("missing_params")) {
                    onCancel();
                }
                // Reached for every non-null status except the empty-slots case above.
                host.retryPending = false;
                host.noContentShown = true;
                host.activity.invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onCancel() {
        host.showNoContent(BookingStep.DATESLOTS, host.dateSlotsCallback);
    }
}
