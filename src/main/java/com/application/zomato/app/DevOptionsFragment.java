/*
 * Developer settings screen. It inflates a layout into DevOptionsViews, fills each control from
 * AppUtils flags and AppPreferences, and then attaches one listener per control. The listeners
 * keep a reference to this fragment and read and write viewHolder directly. populateSettings must
 * run before bindListeners so that its setChecked calls fire no listener and open no dialog.
 * Nothing is persisted until the save button's SaveSettingsListener runs.
 */
package com.application.zomato.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.prefs.AppPreferences;

public class DevOptionsFragment extends ZBaseFragment {

    /**
     * Assigned in onCreateView and null before that. Every listener dereferences it, so listeners
     * may only run once the view exists.
     */
    DevOptionsViews viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dev_options, container, false);
        viewHolder = new DevOptionsViews(this, view);

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateSettings();
        bindListeners();
    }

    private void bindListeners() {
        setEndpointListener();
        setCookieListener();
        setLogLevelListener();
        setStagingListener();
        setSaveListener();
    }

    private void setStagingListener() {
        // crashlyticsToggle gets the password prompt here, while stagingToggle gets the cookie
        // dialog in setCookieListener.
        viewHolder.crashlyticsToggle.setOnCheckedChangeListener(new PasswordPromptListener(this));
    }

    private void setSaveListener() {
        viewHolder.saveButton.setOnClickListener(new SaveSettingsListener(this));
    }

    private void setLogLevelListener() {
        viewHolder.zomatoLogToggle.setOnCheckedChangeListener(new LogLevelToggleListener(this));
    }

    private void setCookieListener() {
        viewHolder.stagingToggle.setOnCheckedChangeListener(new CookieToggleListener(this));
    }

    private void setEndpointListener() {
        viewHolder.endpointToggle.setOnCheckedChangeListener(new EndpointToggleListener(this));
}

    private void populateSettings() {
        final SharedPreferences prefs = AppPreferences.getPrefs();
        //User details
        if (AppUtils.isLoggedIn(getContext())) {
            // A missing uid is shown as "0", and a missing token as an empty string.
            viewHolder.uidText.setText(String.valueOf(prefs.getInt("uid", 0)));
            viewHolder.accessTokenText.setText(prefs.getString("access_token", ""));
        } else {
            // When logged out, the user section and both labels are hidden instead of being left
            // empty.
            viewHolder.userSection.setVisibility(View.GONE);
            viewHolder.uidLabel.setVisibility(View.GONE);
            viewHolder.accessTokenLabel.setVisibility(View.GONE);
        }

        //Staging Server
        if (AppUtils.isProduction) {
            viewHolder.stagingToggle.setEnabled(false);
        } else {
            viewHolder.stagingToggle.setEnabled(true);
        }

        // Checked only when staging is enabled and the build is not production. In production the
        // toggle is both unchecked and disabled.
        viewHolder.stagingToggle.setChecked(AppUtils.isStagingEnabled && !AppUtils.isProduction);

        if (AppUtils.isStagingEnabled && !AppUtils.isProduction) {
            viewHolder.cookieLayout.setVisibility(View.VISIBLE);
            viewHolder.cookieText.setText(AppUtils.cookieValue);
        }
        else viewHolder.cookieLayout.setVisibility(View.GONE);

        //Endpoint override
        if (AppUtils.BASE_URL.equals("https://api.foodguide.example/")) viewHolder.endpointToggle.setChecked(false);
        else viewHolder.endpointToggle.setChecked(true);
        // endpointToggle was checked above whenever BASE_URL differs from the default production
        // URL. The current URL is shown in either case.
        viewHolder.endpointText.setText(AppUtils.BASE_URL);

        //App version
        try {
            // The version name comes from the installed package info. If the lookup fails, the
            // field keeps its layout default and only a stack trace is printed.
            viewHolder.versionText.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Build number
        viewHolder.buildNumberText.setText(String.valueOf(141));
        viewHolder.dateText.setText("2016-08-13T10:46:49Z");
        viewHolder.commitText.setText("6f60b99");

        //Logging options
        viewHolder.zomatoLogToggle.setChecked(AppUtils.zomatoLogEnabled);
        // With logging off, the spinner is forced to position 0 and disabled. With logging on, it
        // shows the stored NETWORK_LOG_LEVEL, which defaults to 1. LogLevelToggleListener applies
        // the same rule.
        if (!AppUtils.zomatoLogEnabled) {
            viewHolder.logLevelSpinner.setSelection(0);
            viewHolder.logLevelSpinner.setEnabled(false);
        } else {
            int logLevel = AppPreferences.getInt("NETWORK_LOG_LEVEL", 1);
            viewHolder.logLevelSpinner.setSelection(logLevel);
            viewHolder.logLevelSpinner.setEnabled(true);
        }

        //Crashlytics options
        viewHolder.crashlyticsToggle.setChecked(AppUtils.crashlyticsEnabled);
    }
}
