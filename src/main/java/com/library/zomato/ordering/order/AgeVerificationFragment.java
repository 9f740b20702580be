/*
 * Shows a date picker for the user's birth date and checks it against a minimum age taken from a
 * Details object passed in the fragment arguments under "ageLimitData". The Details title,
 * subtitle and extra text replace the default instruction, success and failure messages when they
 * are not blank. On a pass it returns RESULT_OK to the host activity with the arguments bundle
 * plus "ageVerified" and "birthDate". On a fail, or when no Details was passed, it just finishes
 * the activity.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.zomato.model.Details;
import com.zomato.ui.android.common.UiUtils;

import java.util.Calendar;
import java.util.Date;

public class AgeVerificationFragment extends ZomatoFragment {

    AppCompatActivity mActivity;
    SharedPreferences prefs;
    private View mGetView;

    Bundle mBundle;
    Details mAgeLimitData;

    DatePicker mDatePicker;

    private LayoutInflater inflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordering_age_verification, container, false);
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mBundle = getArguments();
            mActivity = (AppCompatActivity) getActivity();
            mGetView = getView();

            if (mBundle != null)
                mAgeLimitData = (Details) mBundle.getSerializable("ageLimitData");

            // Without age-limit data the host activity is closed before any view setup runs.
            if (mAgeLimitData == null) {
                mActivity.finish();
            } else {
                prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
                setupActionBar();
                fixSizes();
            }
    }

    private void setupActionBar()
    {
        //set action bar
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.verify_age),mActivity);
    }

    private void fixSizes()
    {
        ((TextView)mGetView.findViewById(R.id.instructions_header)).setText(mActivity.getResources().getString(R.string.instructions_caps));
        ((TextView)mGetView.findViewById(R.id.date_header)).setText(mActivity.getResources().getString(R.string.dob));


        String instructionText = "";
        // A title that is null or only whitespace falls back to the default instruction string;
        // the subtitle and extra checks in verifyAge follow the same rule.
        if( mAgeLimitData.getTitle() != null && mAgeLimitData.getTitle().trim().length() >= 1)
            instructionText = mAgeLimitData.getTitle();
        else
            instructionText = mActivity.getResources().getString(R.string.verify_age_instruction);

        ((TextView)mGetView.findViewById(R.id.instructions)).setText(instructionText);

        mDatePicker = (DatePicker)mGetView.findViewById(R.id.date_picker);

        ((TextView)mGetView.findViewById(R.id.action_button_text)).setText(mActivity.getResources().getString(R.string.verify_age));
        mGetView.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAge();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button is consumed here; it calls onBackPressed, which returns false and does
        // nothing else.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    final void verifyAge()
    {
        // getInstance starts from the current moment, so only year, month and day are replaced and
        // the time of day stays the current one; DatePicker months are zero-based, matching
        // Calendar.MONTH.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,  mDatePicker.getYear());
        calendar.set(Calendar.MONTH, mDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH,mDatePicker.getDayOfMonth());
        final Date birthDate = calendar.getTime();

        // Cloned so birthDate keeps the picked date while the copy moves forward by the required
        // count of years; a picked leap day moves to the last day of February when the target year
        // is not a leap year.
        Calendar threshold = (Calendar) calendar.clone();
        // Adds calendar years to the birth date, so leap days are taken into account.
        threshold.add(Calendar.YEAR, mAgeLimitData.getCount());
        long birthTimeInMs = threshold.getTimeInMillis();

        // Passes once the threshold moment is reached; with a count of 18, a date picked as
        // exactly 18 years ago today passes, since the threshold carries the time of day captured
        // just before, while one a day later fails.
        if(System.currentTimeMillis() >= birthTimeInMs)
        {
            String validDOBMessage;

            if(mAgeLimitData.getSubtitle() != null && mAgeLimitData.getSubtitle().trim().length() >= 1)
                validDOBMessage = mAgeLimitData.getSubtitle();
            else
                validDOBMessage = getResources().getString(R.string.verify_age_valid);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(validDOBMessage);
            // Not cancelable, so the OK button is the only way out and always finishes the
            // activity.
            builder.setCancelable(false);
            builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Writes into the same arguments bundle, so the returned intent also carries
                    // ageLimitData and any other arguments passed in.
                    mBundle.putBoolean("ageVerified",true);
                    mBundle.putSerializable("birthDate", birthDate);
                    mActivity.setResult(Activity.RESULT_OK, new Intent().putExtras(mBundle));
                    mActivity.finish();
                }
            });
            builder.show();
        }
        else
        {
            String invalidDOBMessage;
            if(mAgeLimitData.getExtra() != null && mAgeLimitData.getExtra().trim().length() >= 1)
                invalidDOBMessage = mAgeLimitData.getExtra();
            else
                invalidDOBMessage = getResources().getString(R.string.verify_age_invalid);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(invalidDOBMessage);
            builder.setCancelable(false);
            builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // No setResult call on this path, so the caller receives the activity's
                    // default cancelled result.
                    mActivity.finish();
                }
            });
            builder.show();
        }
    }
}
