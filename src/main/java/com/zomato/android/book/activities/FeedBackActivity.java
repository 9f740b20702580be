/*
 * Feedback screen. The title-bar send action submits the typed text: empty input gets an inline
 * error, and anything else goes to a background task on the thread-pool executor. A help line ends
 * with the support address, coloured and made tappable through FeedbackLinkSpan. sendEmail builds
 * a mail that attaches a temp file of device and booking info. Launch extras can supply the
 * booking id and the user's e-mail. Permission result 5 gates sendEmail, and back press always
 * returns RESULT_OK.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.ui.android.EditTexts.EditTextStandard;
import com.zomato.ui.android.TextViews.ZTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FeedBackActivity extends ZBaseBackActivity {

    private EditTextStandard feedbackInput;
    RelativeLayout loader;
    /**
     * Empty rather than null by default, so buildDeviceInfo prints an empty booking id when the
     * intent carries none.
     */
    private String orderId = "";
    String userEmail = "";

    private String supportEmail = "help@mail.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_feed_back);
        // With isIcon false, the send label goes in the text menu slot, and its clicks go to
        // FeedbackSubmitClickListener.
        setupTitleBarWithMenu(getString(StringIds.book_contact_zomato)
                , getString(StringIds.action_send), false, new FeedbackSubmitClickListener(this));
        initViews();
    }

    private void initViews() {
        feedbackInput = (EditTextStandard) findViewById(BookViewIds.et_feedback);
        feedbackInput.requestFocus();

        ZTextView emailHelp = (ZTextView) findViewById(BookViewIds.tv_email_help);
        // The address is appended last, so both spans cover exactly its final characters. With a
        // prefix of length p and an address of length a, the range is [p+1, p+1+a), where the +1
        // is the joining space.
        String userText = getString(StringIds.book_detailed_feedback) + " " + supportEmail;
        SpannableString spanString = new SpannableString(userText);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(ColorIds.color_red)),
                spanString.length() - supportEmail.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new FeedbackLinkSpan(this),
                spanString.length() - supportEmail.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailHelp.setText(spanString, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what routes taps to the clickable span. Without it the address
        // would only look coloured.
        emailHelp.setMovementMethod(LinkMovementMethod.getInstance());

        if (getIntent() != null) {
            if (getIntent().hasExtra("order_id")) {
                orderId = getIntent().getStringExtra("order_id");
            }
            if(getIntent().hasExtra("user_email")){
                userEmail = getIntent().getStringExtra("user_email");
            }
        }

        loader = (RelativeLayout) findViewById(BookViewIds.layout_loader);
    }

    final void submitFeedback() {
        // Trimming makes whitespace-only input count as empty, so it gets the error instead of
        // being sent.
        String feedback = feedbackInput.getText().toString().trim();
        if (feedback.isEmpty()) {
            feedbackInput.setError(getString(StringIds.book_feedback_error));
        } else {
            sendFeedback(feedback);
        }
    }

    private void sendFeedback(String feedback) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        new FeedbackSubmitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedback);
    }

    final String buildDeviceInfo() {
        // Values are read at call time, so the text reflects the current config. A missing app_id
        // preference prints as empty.
        return "App Version      : " + BookingLauncher.getConfig().getAppVersion() +
                "\nUser Id          : " + BookingLauncher.getConfig().getUserId() +
                "\nUser Agent       : " + AppUtils.buildQueryParams(getApplicationContext())
                + AppUtils.APP_PARAMS +
                "\nDevice Info      : " + Build.MANUFACTURER + ", " + Build.BRAND + ", " + Build.MODEL +
                "\nIdentifier(uuid) : " + PrefsUtils.getString("app_id", "") +
                "\nBooking ID       : " + orderId + "\n";
    }

    final void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.book_email_subject) + " - Android "
                + BookingLauncher.getConfig().getAppVersion() + " " + BookingLauncher.getConfig().getUserId());

        // When the log file cannot be made, the mail still goes out, just without an attachment.
        Uri fileUri = createLogFile();
        if (fileUri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }

        try {
            // Request code 100 is matched in onActivityResult when the chooser returns. If no app
            // can handle the send, the exception is swallowed and nothing appears.
            startActivityForResult(Intent.createChooser(emailIntent, getString(StringIds.book_send_email)), 100);
        } catch (ActivityNotFoundException ignored){
        }
    }

    @Nullable
    private Uri createLogFile() {
        Uri fileUri = null;
        try {
            // Creates a uniquely named log*.txt file. Any exception along the way leaves fileUri
            // null.
            File logFile = File.createTempFile("log", ".txt", getExternalCacheDir());
            FileOutputStream fileOutPutStream = new FileOutputStream(logFile);
            OutputStreamWriter outPutStreamWriter = new OutputStreamWriter(fileOutPutStream);

            outPutStreamWriter.write(buildDeviceInfo());
            outPutStreamWriter.flush();
            outPutStreamWriter.close();

            fileUri = Uri.fromFile(logFile);
        } catch (Exception ignored) {
        }

        return fileUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for the chooser started in sendEmail, whatever the result code. It deletes a file
        // named log.txt from app-private storage through Context.deleteFile.
        if (requestCode == 100) {
            deleteFile("log.txt");
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned even when nothing was sent. It is set before super.onBackPressed
        // finishes the activity.
        setResult(RESULT_OK);
        // The keyboard may be open because initViews requested focus on the input.
        hideKeyboard();
        super.onBackPressed();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // the e-mail is sent only when every requested permission was granted
            case 5: {
                boolean allPermissionsGranted = true;
                // Indexes grantResults by permissions.length, so both arrays are taken to be the
                // same length. An empty result leaves the flag true, and the e-mail is sent.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if(allPermissionsGranted){
                    sendEmail();
                }
                return;
            }
        }
    }

}
