/*
 * Screen where the user enters a phone number and picks a country before requesting a verification
 * code. onActivityCreated gathers country, restaurant and prefill values from the arguments and
 * saved state, then setupViews wires the input, ISD code label and verify button. Helper listeners
 * and tasks in this package read and write the package-private fields directly: the country dialog
 * updates countryId and isdCode, CountryCodeTask fills isdCodeView, and VerifyPhoneTask2 reads
 * resId and arguments. A successful request replaces this fragment with
 * CheckPhoneVerificationFragment, reusing the same arguments bundle.
 */
package com.zomato.android.book.verification;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.EditTexts.EditTextStandard;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Phone verification page
 */
public class PhoneVerificationFragment extends BaseVerificationFragment {

    View rootView;
    /**
     * countryId is the only value kept in saved state; resId and isdCode come only from the
     * arguments.
     */
    int countryId, resId, isdCode;
    String phoneNumber;
    EditText phoneInput;
    Bundle arguments;
    TextView isdCodeView;
    AppCompatActivity activity;
    ZLoaderButton verifyButton;
    private boolean displayPhone;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_phone_verification, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets a country picked in the dialog survive recreation; onActivityCreated prefers this
        // value over the arguments.
        outState.putInt("country_id", countryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView = getView();
        arguments = getArguments();
        activity = (AppCompatActivity) getActivity();

        // Missing int arguments read as 0, which the clamp below turns into country id 1.
        if (arguments != null) {
            countryId = arguments.getInt("country_id");
            resId = arguments.getInt("res_id");
            isdCode = arguments.getInt("country_isd_code");
            displayPhone = arguments.getBoolean("display_phone_no", false);
            phoneNumber = arguments.getString("phone_number", "");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("country_id")) {
            // Saved state is read after the arguments so that it overrides them.
            countryId = savedInstanceState.getInt("country_id", 1);
        }

        // Any id below 1 falls back to 1; for example, an argument of 0 becomes 1.
        if (countryId < 1) {
            countryId = 1;
        }

        // Must run after rootView and activity are assigned above, since setupViews and its
        // helpers use both.
        setupViews();
    }

    private void setupViews() {
        phoneInput = (EditText) rootView.findViewById(BookViewIds.phone_number);

        // The watcher is attached only after the prefill, so the prefilled text is styled here
        // directly.
        if(displayPhone){
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneNumber.length());

            if(phoneInput.getText() != null && phoneInput.getText().toString().length() > 0){
                styleVerifyButton(true);
            } else {
                styleVerifyButton(false);
            }
        }

        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        isdCodeView = (ZTextView) rootView.findViewById(BookViewIds.tv_isd_code);
        // isdCodeView must be assigned first because CountryCodeTask writes to it when it
        // finishes.
        loadCountryInfo();

        isdCodeView.setEnabled(true);

        isdCodeView.setOnClickListener(new CountryClickListener2(this));

        verifyButton = (ZLoaderButton) rootView.findViewById(BookViewIds.btn_verify);
        verifyButton.setOnClickListener(new VerifyClickListener(this));

        // Focuses the phone field and opens the keyboard; the activity is expected to be a
        // BookPhoneVerificationActivity.
        phoneInput.requestFocus();
        ((BookPhoneVerificationActivity)activity).showKeyboard(phoneInput);

    }

    /**
     * Builds a full-screen country dialog whose list reports picks to CountrySelectCallback and
     * whose search box filters the same adapter.
     */
    final void showCountryDialog() {
        Dialog countryDialog = new Dialog(this.activity);

        countryDialog.setTitle(getString(StringIds.select_country_code));
        countryDialog.setContentView(LayoutResources.fragment_country_list);
        countryDialog.setCancelable(true);
        final ListView countryListView = (ListView) countryDialog.findViewById(BookViewIds.listview_country);
        CountryListAdapter countryListAdapter = new CountryListAdapter(this.activity, new CountrySelectCallback(this, countryDialog));
        countryListView.setAdapter(countryListAdapter);

        EditTextStandard countrySearchText = (EditTextStandard) countryDialog.findViewById(BookViewIds.et_search);
        countrySearchText.clearFocus();
        countrySearchText.addTextChangedListener(new CountrySearchWatcher(this, countryListAdapter));

        countryDialog.show();

        // Applied after show so the dialog window fills the screen.
        countryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Starts a CountryCodeTask on the thread pool with the current countryId; callers change
     * countryId first, then call this.
     */
    final void loadCountryInfo() {
        Integer[] countryIdList = new Integer[1];
        countryIdList[0] = this.countryId;
        new CountryCodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, countryIdList);
    }

    @Override
    public void closeScreen() {
        ((BookPhoneVerificationActivity)activity).hideKeyboard(rootView.getRootView().getWindowToken());
        activity.finish();
    }

    /**
     * The button is looked up each call rather than read from the verifyButton field because
     * setupViews can call this before that field is assigned.
     */
    final void styleVerifyButton(boolean isFilled){
        ZLoaderButton verifyButton = (ZLoaderButton) rootView.findViewById(BookViewIds.btn_verify);

        if(isFilled){
            verifyButton.setButtonCustomColor(activity.getResources().getColor(ColorIds.book_primary_color));
            verifyButton.setButtonTextColor(activity.getResources().getColor(ColorIds.color_white));
        } else {
            verifyButton.setButtonCustomColor(activity.getResources().getColor(ColorIds.color_separator_background_grey));
            verifyButton.setButtonTextColor(activity.getResources().getColor(ColorIds.color_darkest_grey));
        }
    }
}
