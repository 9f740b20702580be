/*
 * Lets the user enter an email verification code and checks it off the main thread. onCreate reads
 * the token and email from the intent extras. It also builds a URL query fragment from stored
 * network preferences and sizes the header, code field and paddings from the display width. submit
 * hides the keyboard and hands the typed code to verifyCode, which shows a progress dialog and
 * runs VerifyCodeTask on a new thread. resendEmail starts ResendCodeTask only while no resend is
 * in progress, and a result for request code 9979 closes the screen with RESULT_OK.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.TextViews.ZTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignupConfirm extends ZBaseAppCompactActivity {

    /**
     * Kept in a field rather than a local so the dialog opened in verifyCode stays reachable after
     * that method returns.
     */
    ProgressDialog m_Dialog;

    String email;
    /**
     * Stays empty if encoding throws, because the assignment below never completes in that case.
     */
    String networkInfo = "";
    SharedPreferences prefs;
    String invite, newsletter;
    int pos;
    String code = "";
    int counter = 0;
    String accessToken;
    String google = "";

    String unusedText = "";

    int unusedCounter = 0;

    String unusedTextC = "";
    /**
     * Blocks repeated taps on the resend link; within this class it is only ever set to true.
     */
    boolean resendInProgress = false;

    // The verified user's details and the server's message, as the verify request fills them in.
    int userId, numReviews, numFollowers;
    String username, thumbUrl, foodieLevel, foodieColor, message;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_confirmation);

        prefs = AppPreferences.getPrefs();
        try {
            // Only network_name and network_id are URL-encoded; type and roaming are appended as
            // they are, so roaming off ends the fragment with "&network_roaming=false". Missing
            // keys fall back to "undefined".
            networkInfo = "&network_name=" + URLEncoder.encode(prefs.getString("network_name", "undefined"), "UTF-8") + "&network_id=" + URLEncoder.encode(prefs.getString("network_id", "undefined"), "UTF-8") + "&network_type=" + prefs.getString("network_type", "undefined") + "&network_roaming=" + prefs.getBoolean("network_roaming", false);
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }

        // Every size below is an integer fraction of this width; for a 1080 px display the header
        // becomes 162 px tall and the side paddings 54 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        findViewById(R.id.header_signup_confirm).getLayoutParams().height = 3*width/20;
        ((TextView)findViewById(R.id.header_text)).setText(getResources().getString(R.string.verify_your_email));
        findViewById(R.id.header_button_left).setPadding(width/20, 0, width/20, 0);
        ((TextView)findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size16));

        // The code field gets fresh LinearLayout params of width/4 by 9*width/80, so 1080 px gives
        // 270 by 121, because integer division drops the .5. Its margin is set on these new params
        // in the next line.
        findViewById(R.id.code).setLayoutParams(new LinearLayout.LayoutParams(width/4, 9*width/80));
        ((LinearLayout.LayoutParams)findViewById(R.id.code).getLayoutParams()).setMargins(0, 0, width/40, 0);
        findViewById(R.id.submit).getLayoutParams().width=width/6;
        findViewById(R.id.thank_you).setPadding(width/20, 9*width/80, width/20, 0);
        findViewById(R.id.code_container).setPadding(width/20, width/20, width/20, width/10);
        findViewById(R.id.check_inbox).setPadding(width/20, width/10, width/20, 0);
        findViewById(R.id.check_spam_folder).setPadding(width/20, width/20, width/20, width/20);

        findViewById(R.id.blank_scroll).getLayoutParams().height=width/2;

        Bundle b = getIntent().getExtras();
        // Each field is only overwritten when its extra is present; without extras, accessToken
        // and email stay null.
        if(b != null){
            if(b.get("access_token") != null){
                accessToken = b.getString("access_token");
            }
            if(b.getString("email") != null){
                email = b.getString("email");
            }
        }

        findViewById(R.id.header_button_left).setOnClickListener(new BackClickListener(this));

        ((ScrollView) findViewById(R.id.auto_resize_scroll)).setOnTouchListener(new TouchConsumeListener(this));

        ((EditText)findViewById(R.id.code)).setOnEditorActionListener(new EditorActionHandler(this));
    }

    public void submit(View v) {
        try {
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, so verification still goes ahead.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e ) {
            e.printStackTrace();
        }

        verifyCode(((EditText)findViewById(R.id.code)).getText().toString(), accessToken);
    }

    private void verifyCode(String code, String accessToken) {
        Runnable verifyCodeTask = new VerifyCodeTask(SignupConfirm.this, code);

        // The indeterminate dialog is shown before the thread starts, so it is already on screen
        // while the task runs.
        m_Dialog = ProgressDialog.show(SignupConfirm.this, null, getResources().getString(R.string.verifying_code), true);

        // The check runs on its own named thread so the network work stays off the UI thread.
        Thread thread = new Thread (null, verifyCodeTask, "AppSignUpConfirm");
        thread.start();
    }

    /**
     * These field initialisers run when the activity object is built, so both runnables exist
     * before onCreate and are bound to this instance.
     */
    Runnable onConfirmRunnable = new SaveUserPrefsTask(this);
    Runnable onResendRunnable = new ShowMessageTask(this);

    public void goBack(View v) {
        onBackPressed();
    }

    public void resendEmail(View v) {

        // A second tap while a resend is pending does nothing, and the link is greyed out to show
        // this.
        if (!resendInProgress) {
            resendInProgress = true;
            ((TextView)findViewById(R.id.resend_email)).setTextColor(getResources().getColor(ZTextView.greyColor));

            ResendCodeTask resendCodeTask = new ResendCodeTask(this);
            resendCodeTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Matches on the request code alone; any result code closes this screen with RESULT_OK.
        if (arg0 == 9979) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
