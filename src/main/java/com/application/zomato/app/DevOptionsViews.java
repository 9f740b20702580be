/*
 * Holds references to the controls of the developer settings layout, found once in the constructor
 * so they can be read and updated without further lookups. The controls fall into groups: the
 * signed-in user's id and token, a staging toggle with its cookie field, an endpoint toggle with
 * its text, build details, logging switches with a level spinner, and a save button. Every field
 * is final and is set from the given root view.
 */
package com.application.zomato.app;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.zomato.R;

/**
 * The views of the developer settings screen, looked up once from its layout.
 */
class DevOptionsViews {

    /**
     * userSection is a plain View holding the id and token rows, so it can be shown or hidden as
     * one group.
     */
    final View userSection;
    final TextView uidLabel;
    final TextView uidText;
    final TextView accessTokenLabel;
    final TextView accessTokenText;
    /**
     * The toggles are typed as CompoundButton, so a switch, a checkbox or a toggle button in the
     * layout all fit.
     */
    final CompoundButton stagingToggle;
    final View cookieLayout;
    final EditText cookieText;
    final CompoundButton endpointToggle;
    final TextView endpointText;
    final TextView versionText;
    final TextView buildNumberText;
    final TextView dateText;
    final TextView commitText;
    final CompoundButton zomatoLogToggle;
    final Spinner logLevelSpinner;
    final CompoundButton crashlyticsToggle;
    final Button saveButton;

    /**
     * root must be the inflated layout that holds these ids. A missing id leaves its field null,
     * and a view of another class makes its cast throw ClassCastException.
     */
    DevOptionsViews(DevOptionsFragment fragment, View root) {
        userSection = root.findViewById(R.id.dev_user_section);
        uidLabel = (TextView) root.findViewById(R.id.dev_uid_label);
        uidText = (TextView) root.findViewById(R.id.dev_uid);
        accessTokenLabel = (TextView) root.findViewById(R.id.dev_access_token_label);
        accessTokenText = (TextView) root.findViewById(R.id.dev_access_token);
        stagingToggle = (CompoundButton) root.findViewById(R.id.dev_staging_toggle);
        cookieLayout = root.findViewById(R.id.dev_cookie_layout);
        cookieText = (EditText) root.findViewById(R.id.dev_cookie);
        endpointToggle = (CompoundButton) root.findViewById(R.id.dev_endpoint_toggle);
        endpointText = (TextView) root.findViewById(R.id.dev_endpoint);
        versionText = (TextView) root.findViewById(R.id.dev_version);
        buildNumberText = (TextView) root.findViewById(R.id.dev_build_number);
        dateText = (TextView) root.findViewById(R.id.dev_build_date);
        commitText = (TextView) root.findViewById(R.id.dev_commit);
        zomatoLogToggle = (CompoundButton) root.findViewById(R.id.dev_log_toggle);
        logLevelSpinner = (Spinner) root.findViewById(R.id.dev_log_level);
        crashlyticsToggle = (CompoundButton) root.findViewById(R.id.dev_crashlytics_toggle);
        saveButton = (Button) root.findViewById(R.id.dev_save);
    }
}
