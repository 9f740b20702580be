/*
 * Entry screen of the availability step. It reads the restaurant and the flow source from the
 * launch intent, packs them into fragment arguments and hosts one availability fragment chosen
 * from the restaurant's settings. A "source" of modify or reserve_again sets the flags passed on;
 * modify also passes the booking being changed. A successful booking result clears stored dates
 * and the shared session, broadcasts the change and finishes with RESULT_OK. Back press clears the
 * same state and finishes with RESULT_CANCELED.
 */
package com.zomato.android.book.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.core.model.DeviceUtils;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.common.SpanUtils;

import java.util.List;

public class CheckAvailabilityActivity extends ZBaseBackActivity {

    /**
     * Public, static and mutable. The back-press analytics call reports whatever value it holds at
     * that moment.
     */
    public static String screenName = "Add Booking V2- First View";
    private Restaurant2 reservation;
    private boolean modify;
    private BookingDetails bookingDetails;
    private boolean reserveAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_check_availability);

        // Must run first, because both the null check and showFragment depend on the reservation
        // it sets.
        readIntent();
        if (reservation == null) {
            finish();
            return;
        }
        // booking_details stays null unless the source was modify. Both flags stay false when no
        // source extra was given.
        Bundle args = new Bundle();
        args.putSerializable("res", reservation);
        args.putBoolean("modify", modify);
        args.putBoolean("reserve_again", reserveAgain);
        args.putSerializable("booking_details", bookingDetails);

        showFragment(args);
    }

    /**
     * Called by the availability fragment as it builds its view: a new flow starts under the
     * add-booking screen name, which a modify flow then replaces with its own.
     */
    void setupActivity() {
        screenName = "Add Booking V2- First View";
    }

    private void showFragment(Bundle args) {
        BaseCheckAvailabilityFragment baseCheckAvailabilityFragment = null;

        // Date-slot support takes priority. Only otherwise is the provider string compared, and
        // the match is exact and case-sensitive.
        if (reservation.isMedioSupport()) {
            baseCheckAvailabilityFragment = new DateSlotsBookingFragment();
        } else {
            switch (reservation.getMezzoProvider()) {
                case "ZOMATO_BOOK":
                    baseCheckAvailabilityFragment = new BookingFragment();
                    break;
                case "DIMMI":
                    baseCheckAvailabilityFragment = new BookingDetailsFragment();
                    break;
                case "BOOKATABLE":
                    baseCheckAvailabilityFragment = new SessionSlotFragment();
                    break;
                // Any other provider leaves the fragment null, which the assert below does not
                // stop on a normal runtime, so the activity finishes instead.
                default:
                    break;
            }
        }

        assert baseCheckAvailabilityFragment != null;
        if (baseCheckAvailabilityFragment == null) {
            finish();
            return;
        }
        // commitAllowingStateLoss lets the replace go through even after state was saved, but the
        // change can then be lost on restore.
        baseCheckAvailabilityFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(BookViewIds.container, baseCheckAvailabilityFragment)
                .commitAllowingStateLoss();

    }

    /**
     * A missing "res" extra finishes the activity but does not return early, so reservation stays
     * null and onCreate checks it before showFragment.
     */
    private void readIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getSerializable("res") != null) {
                reservation = (Restaurant2) b.getSerializable("res");
            } else {
                finish();
            }

            // Any other source value leaves both flags false.
            if (b.getString("source") != null) {
                String source = b.getString("source");
                if (source.equals("modify")) {
                    modify = true;
                    // Details are read only in the modify flow. Otherwise the field stays null and
                    // is passed on as null.
                    bookingDetails = (BookingDetails) b.getSerializable("booking_details");
                } else if (source.equals("reserve_again")) {
                    reserveAgain = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3456: booking completed; 19993: result forwarded to the availability fragments
        if(requestCode == 3456 && resultCode == RESULT_OK){
            // Resets the stored dates and the static session shared through ZBaseBackActivity
            // before the screen closes.
            clearDates();
            currentSession = null;
            // Records that a booking now exists, then notifies local receivers of
            // "BookingReceiver" and sends the account-update broadcast.
            PrefsUtils.putBoolean("mezzo_exist", true);
            LocalBroadcastManager.getInstance(CheckAvailabilityActivity.this).sendBroadcast(new Intent("BookingReceiver"));
            SpanUtils.broadcastAccountUpdate(CheckAvailabilityActivity.this, null);
            setResult(RESULT_OK);
            finish();
        } else if(requestCode == 19993 && resultCode == RESULT_OK) {
            if (!DeviceUtils.isActivityDead(CheckAvailabilityActivity.this)) {
                // instanceof is false for null entries, so null slots in the fragment list are
                // skipped along with fragments of other types and detached ones.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseCheckAvailabilityFragment && fragment.isAdded()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Dates are kept as a comma-separated list under "dates", and each entry is also its own
     * preference key. For example, "d1,d2" blanks keys d1 and d2 and then sets "dates" to "". An
     * empty list leaves everything untouched. Keys are blanked to "" rather than removed.
     */
    protected void clearDates() {
        String datesString = PrefsUtils.getString("dates", "");
        if (!datesString.isEmpty()) {
            String[] datesArray = datesString.split(",");
            for (String date : datesArray) {
                PrefsUtils.putString(date, "");
            }
            PrefsUtils.putString("dates", "");
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the same shared session and stored dates as a completed booking. It then logs the
        // exit under the current static screen name.
        currentSession = null;
        clearDates();
        BookingAnalytics.trackRestaurantEntry(getBaseContext(), reservation, "backButton", screenName);
        // Must precede super.onBackPressed, which finishes the activity and delivers whatever
        // result is set at that point.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
