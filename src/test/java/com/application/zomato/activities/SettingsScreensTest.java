/*
 * Each test signs in as user 1 and drives one settings screen. It then checks the rows the
 * server's store holds afterwards, or the intents the screen starts. Sends run in the background,
 * so store checks wait for the change instead of reading right after the click.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.EditText;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens the account page opens: notification settings load, change and are
 * stored; the profile URL is set only when free and well formed; feedback and restaurant error
 * reports send what the user gave, and only then; About opens its pages in the app's web view,
 * whose mail links go to the mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The stored settings hold nested maps that need unchecked casts.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void notificationSettingsLoadToggleAndSubmit() {
        ApiServer server = ScreenTestSupport.start(1);
        EmailNotifications screen = Robolectric.buildActivity(EmailNotifications.class).setup().get();
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.notification_container).getVisibility() == View.VISIBLE);
        // Review push notifications start on for user 1.
        assertTrue(screen.reviewPushToggle.isChecked());

        // Clicking the toggle's row flips the toggle and brings up the submit button.
        screen.viewClicked((View) screen.reviewPushToggle.getParent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit_button).getVisibility());
        screen.submit(screen.findViewById(R.id.submit_button));

        // The stored row for user 1 keeps separate Device and Email maps, keyed by setting name.
        Map<String, Object> settings = server.store.get("screens_notification_settings", "user_id", 1);
        ScreenTestSupport.waitFor(() -> ((Number) ((Map<String, Object>) settings.get("Device")).get("REVIEW_ACTIVITY")).intValue() == 0);
        // Email REVIEW_ACTIVITY stays 1, because only the push toggle was changed.
        assertEquals(1, ((Number) ((Map<String, Object>) settings.get("Email")).get("REVIEW_ACTIVITY")).intValue());
    }

    @Test
    public void feedbackIsSentOnlyWithAMessage() {
        ApiServer server = ScreenTestSupport.start(1);
        FeedbackPage screen = Robolectric.buildActivity(FeedbackPage.class).setup().get();
        List<Map<String, Object>> sent = server.store.table("screens_feedback");
        int before = sent.size();

        // With no message, the click sends nothing; this is checked right away against the count
        // taken before.
        screen.findViewById(R.id.feedback_send).performClick();
        assertEquals(before, sent.size());

        ((EditText) screen.findViewById(R.id.feedback_message)).setText("The map is great");
        screen.findViewById(R.id.feedback_send).performClick();
        // A sent message closes the screen, and its text is the newest stored row.
        ScreenTestSupport.waitFor(screen::isFinishing);
        assertEquals("The map is great", sent.get(sent.size() - 1).get("message"));
    }

    @Test
    public void errorReportNeedsSomethingAndSendsIt() {
        ApiServer server = ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportError.class)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe");
        ReportError screen = Robolectric.buildActivity(ReportError.class, intent).setup().get();
        View proceed = screen.findViewById(R.id.report_error_proceed);
        // Proceed stays hidden until the user gives a reason.
        assertEquals(View.GONE, proceed.getVisibility());

        ((EditText) screen.findViewById(R.id.report_error_text)).setText("   ");
        // Text of spaces only does not count as something given.
        assertEquals(View.GONE, proceed.getVisibility());
        ((CheckBox) screen.findViewById(R.id.report_error_option_two)).setChecked(true);
        // A checked option alone shows proceed, and unchecking it hides proceed again.
        assertEquals(View.VISIBLE, proceed.getVisibility());
        ((CheckBox) screen.findViewById(R.id.report_error_option_two)).setChecked(false);
        assertEquals(View.GONE, proceed.getVisibility());

        ((CheckBox) screen.findViewById(R.id.report_error_option_one)).setChecked(true);
        ((EditText) screen.findViewById(R.id.report_error_text)).setText("Closed since June");
        proceed.performClick();

        List<Map<String, Object>> reports = server.store.table("screens_reports");
        // The report is stored with res_id as the string "1001"; its data starts with the closed
        // option's text and ends with the typed message.
        ScreenTestSupport.waitFor(() -> !reports.isEmpty() && "1001".equals(reports.get(reports.size() - 1).get("res_id")));
        String data = (String) reports.get(reports.size() - 1).get("data");
        assertTrue(data.startsWith(screen.getString(R.string.report_error_closed)));
        assertTrue(data.endsWith("Closed since June"));
    }

    @Test
    public void profileUrlIsSetOnlyWhenFreeAndWellFormed() {
        ApiServer server = ScreenTestSupport.start(1);
        // Gives user 2 the handle "benok", so it is taken when user 1 asks for it.
        server.store.get("user_users", "id", 2).put("vanity_url", "benok");
        SetVanityUrlActivity screen = Robolectric.buildActivity(SetVanityUrlActivity.class).setup().get();
        EditText handle = (EditText) screen.findViewById(R.id.handle_edit_text);
        Map<String, Object> user = server.store.get("user_users", "id", 1);

        handle.setText("benok");
        screen.submitHandle();
        ScreenTestSupport.waitFor(() -> screen.failureLayout.getVisibility() == View.VISIBLE);
        handle.setText("a b");
        screen.submitHandle();
        ScreenTestSupport.waitFor(() -> screen.failureLayout.getVisibility() == View.VISIBLE);
        // Both the taken handle and the one containing a space fail, and user 1's vanity_url stays
        // null.
        assertEquals(null, user.get("vanity_url"));

        handle.setText("asha.rao");
        screen.submitHandle();
        // A free handle with a dot in it succeeds and is stored for user 1.
        ScreenTestSupport.waitFor(() -> screen.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("asha.rao", user.get("vanity_url"));
    }

    @Test
    public void aboutOpensItsPagesInTheWebViewAndMailLinksInTheMailApp() {
        ScreenTestSupport.start(1);
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();

        about.findViewById(R.id.about_us_terms).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        // Terms of use opens the app's web view activity, titled with the terms string.
        assertEquals(ZWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.about_us_terms_of_use), page.getStringExtra("title"));

        // The web view is built with that intent and must load the URL it carries.
        ZWebView web = Robolectric.buildActivity(ZWebView.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());

        // A mailto link handed to the web view's client starts a send intent instead of loading.
        // The recipient comes from the address part, and the subject from the query.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@example.com?subject=Hello");
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
