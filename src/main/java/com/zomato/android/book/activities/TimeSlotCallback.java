/*
 * Handles the TIME availability check for BookingDetailsFragment and decides whether the user may
 * go on to guest details. onComplete shows the loader. onDataReceived reads the status and then
 * opens guest details with the server's note, shows a toast, or does nothing. onCancel shows the
 * retry empty state, wired back to this callback.
 */
package com.zomato.android.book.activities;

import android.view.View;
import android.widget.Toast;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.Conditions;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class TimeSlotCallback implements ActionCallback {
    final BookingDetailsFragment fragment;

    TimeSlotCallback(BookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.setLoaderVisibility(View.VISIBLE);
        if (!fragment.isModify) {
            fragment.loaderLayout.setBackgroundColor(fragment.getResources().getColor(ColorIds.color_white_with_alpha));
        }

        fragment.rootView.findViewById(BookViewIds.tv_progress).setVisibility(View.GONE);
        fragment.noContentShown = false;
    }

    @Override
    public void onDataReceived(Object result) {
        fragment.setLoaderVisibility(View.GONE);
        // The loader is hidden first, then any result that arrives after the activity closed or
        // the fragment was detached is dropped.
        if (result == null || !ViewUtils.isActivityActive(fragment.activity) || !fragment.isAdded()) {
            return;
        }

        // Any other result type skips the status handling but still sets noContentShown.
        if (result instanceof CheckAvailabilityResponse) {
            CheckAvailabilityResponse refreshResponse = ((CheckAvailabilityResponse) result);
            String status = refreshResponse.getStatus();
            if (status == null)
                return;
            AppUtils.logEvent("bookTable","Check availability response status: "+status);
            // Status strings are matched case-sensitively here, unlike the equalsIgnoreCase checks
            // in the other callbacks.
            switch (status) {
                case "success": {
                    fragment.dimmiNote = refreshResponse.getNote();
                    fragment.openGuestDetails();
                    break;
                }
                case "slotlocked": {
                    // If every condition reports getIsAvailable() equal to 0, for example 2 of 2,
                    // a toast is shown and guest details stay closed; 1 of 2, or null conditions,
                    // go on.
                    if (refreshResponse.getConditions() != null) {
                        fragment.conditions = refreshResponse.getConditions();
                        int countAvailable = 0;
                        for (Conditions info : fragment.conditions) {
                            if (info.getIsAvailable() == 0) {
                                countAvailable++;
                            }
                        }
                        if (!fragment.conditions.isEmpty()
                                && countAvailable == fragment.conditions.size()) {
                            Toast.makeText(fragment.activity, "Sorry this slot is not available at the moment", Toast.LENGTH_SHORT).show();
                            // This return also skips setting noContentShown.
                            return;
                        }
                    }
                    fragment.dimmiNote = refreshResponse.getNote();
                    fragment.openGuestDetails();
                    break;
                }
                case "failed": {
                    // The server's message is shown as is, and the user stays on this screen.
                    Toast.makeText(fragment.activity, refreshResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Unknown statuses change nothing except noContentShown.
                default: {
                }
            }
        }
        fragment.noContentShown = true;
    }

    @Override
    public void onCancel() {
        fragment.showNoContent(BookingStep.TIME, fragment.timeCallback);
    }
}
