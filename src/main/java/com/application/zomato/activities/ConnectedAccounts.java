/*
 * Keeps each social account's row in step with shared preferences. onCreate seeds socialData from
 * prefs and wires the rows, then showAccounts sets each row to its connected or unconnected state.
 * Connecting starts a sign-in task or screen; its answer comes back in onBundleValue or
 * onActivityResult, which save the new state and redraw. Disconnecting first goes through a shared
 * confirmation dialog. The reset methods both clear stored state and swap views, so calling one
 * changes more than the screen.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.prefs.AppPreferences;

import org.json.JSONObject;

/**
 * Settings screen listing the Facebook, Twitter and Instagram accounts connected to the signed-in
 * user. Each can be connected (Facebook through the sign-in service, Twitter and Instagram through
 * their web sign-in screens) and, after a confirmation, disconnected on the server.
 */
public class ConnectedAccounts extends ZBaseAppCompactActivity implements BundleListener {

    /**
     * Request codes that onActivityResult uses to tell results apart.
     */
    private static final int TWITTER_REQUEST_CODE = 1300;
    private static final int INSTAGRAM_REQUEST_CODE = 1301;
    private static final int SET_PASSWORD_REQUEST_CODE = 9977;

    /**
     * Shared preferences from AppPreferences. They hold the connection flags, the Twitter screen
     * name and image, and the Instagram token.
     */
    SharedPreferences prefs;
    /**
     * Working copy of the shown account details; showAccounts reads the Twitter name and Instagram
     * token from here, not from prefs.
     */
    SocialData socialData = new SocialData();
    String statusMessage = "";
    int imageWidth, imageHeight;
    /** 1 while new activity is posted to the connected Twitter account. */
    int twitterPostStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connected_accounts);
        prefs = AppPreferences.getPrefs();
        setUpActionBarWithTitle(getResources().getString(R.string.connected_accounts));

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Profile pictures are a tenth of the screen width square, 108 px on a 1080 px screen.
        imageWidth = width / 10;
        imageHeight = width / 10;

        // The "" defaults keep the length checks in showAccounts from meeting null when a key was
        // never stored.
        socialData.setTwitterUsername(prefs.getString("twitter_screen_name", ""));
        socialData.setTwitterImageUrl(prefs.getString("twitter_profile_image", ""));
        socialData.setInstagramAccessToken(prefs.getString("INSTAGRAM_ACCESS_TOKEN", ""));

        findViewById(R.id.edit_facebook_connect).setOnClickListener(new FacebookConnectClickListener(this));
        findViewById(R.id.edit_facebook_container).setOnClickListener(new ConnectAccountClickListener(this));
        findViewById(R.id.edit_twitter_connect).setOnClickListener(new TwitterConnectClickListener(this));
        findViewById(R.id.edit_twitter_container).setOnClickListener(new ConnectGoogleClickListener(this));
        findViewById(R.id.instagram_connect_button).setOnClickListener(new InstagramConnectClickListener(this));
        findViewById(R.id.edit_instagram_container).setOnClickListener(new InstagramDisconnectClickListener(this));

        // Draws the initial state only after every listener is set and socialData is filled, since
        // showAccounts reads socialData.
        showAccounts();
    }

    /**
     * Shows each account as connected or not, from what is stored for the user.
     */
    final void showAccounts() {
        // Facebook depends only on the stored flag, and an unset flag counts as not connected.
        if (prefs.getBoolean("facebook_connect_flag", false)) {
            findViewById(R.id.edit_facebook_connect).setVisibility(View.GONE);
            findViewById(R.id.edit_facebook_container).setVisibility(View.VISIBLE);
        } else {
            resetFacebookViews();
        }
        // Twitter counts as connected only when the flag is set and the screen name is non-empty.
        // If either is missing, resetTwitterViews runs, which also clears the stored flags.
        if (prefs.getBoolean("twitter_connected", false) && socialData.getTwitterUsername().length() > 0) {
            new TwitterProfileRunnable(this).run();
        } else {
            resetTwitterViews();
        }
        // Instagram has no flag; a non-empty token in socialData is the only test.
        if (socialData.getInstagramAccessToken().length() > 0) {
            findViewById(R.id.instagram_connect_container).setVisibility(View.GONE);
            findViewById(R.id.edit_instagram_container).setVisibility(View.VISIBLE);
        } else {
            resetInstagramViews();
        }
    }

    final void connectFacebook() {
        new CheckinShareTask(this, this, 3).start();
    }

    final void connectTwitter() {
        // The result comes back under TWITTER_REQUEST_CODE, carrying the token, secret, screen
        // name and profile JSON.
        startActivityForResult(new Intent(this, TwitterWebviewActivity.class), TWITTER_REQUEST_CODE);
    }

    final void connectInstagram() {
        // Only the request code matters on return; onActivityResult re-reads the token from prefs.
        startActivityForResult(new Intent(this, InstagramConnectActivity.class), INSTAGRAM_REQUEST_CODE);
    }

    final void showDisconnectFacebookDialog() {
        showDisconnectDialog(new ConfirmFacebookDisconnectListener(this), new CancelFacebookDisconnectListener(this));
    }

    final void showDisconnectTwitterDialog() {
        showDisconnectDialog(new ConfirmTwitterDisconnectListener(this), new CancelTwitterDisconnectListener(this));
    }

    final void disconnectInstagram() {
        showDisconnectDialog(new ConfirmInstagramDisconnectListener(this), new CancelInstagramDisconnectListener(this));
    }

    /**
     * The three overloads differ only in listener types. Each shows the same message, with OK
     * running the confirm listener and cancel running the other.
     */
    private void showDisconnectDialog(ConfirmFacebookDisconnectListener confirm, CancelFacebookDisconnectListener cancel) {
        buildDisconnectDialog().setPositiveButton(getResources().getString(R.string.ok), confirm)
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), cancel).create().show();
    }

    private void showDisconnectDialog(ConfirmTwitterDisconnectListener confirm, CancelTwitterDisconnectListener cancel) {
        buildDisconnectDialog().setPositiveButton(getResources().getString(R.string.ok), confirm)
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), cancel).create().show();
    }

    private void showDisconnectDialog(ConfirmInstagramDisconnectListener confirm, CancelInstagramDisconnectListener cancel) {
        buildDisconnectDialog().setPositiveButton(getResources().getString(R.string.ok), confirm)
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), cancel).create().show();
    }

    private AlertDialog.Builder buildDisconnectDialog() {
        return new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.disconnect_account_confirm));
    }

    /**
     * Facebook is no longer connected: the connect button comes back.
     */
    final void resetFacebookViews() {
        // commit writes synchronously, so the false flag is stored before the views change.
        prefs.edit().putBoolean("facebook_connect_flag", false).commit();
        findViewById(R.id.edit_facebook_container).setVisibility(View.GONE);
        findViewById(R.id.edit_facebook_connect).setVisibility(View.VISIBLE);
    }

    /**
     * Twitter is no longer connected: the connect button comes back and posting stops.
     */
    final void resetTwitterViews() {
        // Clears both stored Twitter flags, so later calls to showAccounts keep Twitter
        // disconnected until a flag is stored again.
        twitterPostStatus = 0;
        prefs.edit().putBoolean("twitter_connected", false).putBoolean("twitter_status", false).commit();
        findViewById(R.id.edit_twitter_container).setVisibility(View.GONE);
        findViewById(R.id.twitter_connect_separator).setVisibility(View.GONE);
        findViewById(R.id.edit_twitter_activity_container).setVisibility(View.GONE);
        findViewById(R.id.edit_twitter_connect).setVisibility(View.VISIBLE);
    }

    /**
     * Instagram is no longer connected: the connect button comes back.
     */
    final void resetInstagramViews() {
        // Unlike the other resets, this changes only the views; nothing in prefs or socialData is
        // cleared.
        findViewById(R.id.edit_instagram_container).setVisibility(View.GONE);
        findViewById(R.id.instagram_connect_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBundleValue(Bundle values) {
        // The sign-in service reports status 0 when Facebook could not be connected.
        if (values != null && values.getInt("status") != 0) {
            // The flag is saved before showAccounts runs, and that order is what makes the redraw
            // show Facebook as connected.
            prefs.edit().putBoolean("facebook_connect_flag", true).commit();
            showAccounts();
        } else {
            // A null bundle lands here too and shows the same error toast.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen leaves every account as it was.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == TWITTER_REQUEST_CODE && data != null) {
            socialData.setTwitterAccessToken(data.getStringExtra("token"));
            socialData.setTwitterAccessSecret(data.getStringExtra("token_secret"));
            socialData.setTwitterUsername(data.getStringExtra("screen_name"));
            try {
                // If twitter_data is missing or lacks profile_image_url, the exception is caught
                // and the earlier image url is kept.
                socialData.setTwitterImageUrl(new JSONObject(data.getStringExtra("twitter_data")).getString("profile_image_url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen name and image are saved so the next onCreate can seed socialData from
            // prefs.
            prefs.edit().putString("twitter_screen_name", socialData.getTwitterUsername())
                    .putString("twitter_profile_image", socialData.getTwitterImageUrl()).commit();
            new TwitterProfileRunnable(this).run();
        } else if (requestCode == INSTAGRAM_REQUEST_CODE) {
            // The token is re-read from prefs, not from the returned intent, before the rows are
            // redrawn.
            socialData.setInstagramAccessToken(prefs.getString("INSTAGRAM_ACCESS_TOKEN", ""));
            showAccounts();
        } else if (requestCode == SET_PASSWORD_REQUEST_CODE) {
            // With a password set, Facebook can now be disconnected.
            new FacebookDisconnectTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
