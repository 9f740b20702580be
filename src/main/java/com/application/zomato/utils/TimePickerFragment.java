/*
 * The fragment is itself the picker's listener, so onTimeSet runs when the user confirms and
 * forwards the pair to the host activity; the two static helpers round a time to quarter hours for
 * callers.
 */
package com.application.zomato.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.application.zomato.search.SearchResultsActivity;

/**
 * Asks for the time the search's "open at" filter uses; the arguments give the hour and minute
 * shown first. The picked time goes to the search screen that opened it.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /** The hour of the next quarter: 10:50 gives 11, 10:40 stays 10. */
    public static int advanceHour(int hour, int minute) {
        // Wraps past midnight: 23:50 gives 0, while exactly 45 minutes keeps the hour.
        return minute > 45 ? (hour + 1) % 24 : hour;
    }

    /** Minutes rounded down to a quarter hour; 60 and beyond wrap to 0. */
    public static int snapMinutesToQuarter(int minute) {
        // Integer division floors first: 59 gives 45 and 14 gives 0.
        return (minute / 15) * 15 % 60;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments open the picker at 0:00.
        int hour = arguments != null ? arguments.getInt("hour", 0) : 0;
        int minute = arguments != null ? arguments.getInt("minute", 0) : 0;
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Any other host drops the picked time.
        if (getActivity() instanceof SearchResultsActivity) {
            ((SearchResultsActivity) getActivity()).applyTimeFilter(hourOfDay, minute);
        }
    }
}
