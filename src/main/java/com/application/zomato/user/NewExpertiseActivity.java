package com.application.zomato.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.prefs.AppPreferences;

/**
 * Announces a newly earned expertise in a locality ("subzone_id", "subzone_name" extras) and lets
 * the user share it to Facebook and Twitter, each toggled through the social preferences.
 */
public class NewExpertiseActivity extends ZBaseAppCompactActivity implements BundleListener {

    static final int TWITTER_REQUEST_CODE = 9898;

    SharedPreferences prefs;
    int subzoneId;

    /**
     * Whether the story goes to Facebook; needs the account connected with post permission.
     */
    boolean facebookConnected;
    boolean facebookPostPermission;
    boolean postToFacebook;
    boolean twitterConnected;
    boolean twitterPostEnabled;
    boolean postInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_expertise_activity);
        prefs = AppPreferences.getPrefs();

        Bundle extras = getIntent().getExtras();
        String subzoneName = "";
        if (extras != null) {
            subzoneId = extras.getInt("subzone_id", 0);
            subzoneName = extras.getString("subzone_name", "");
        }
        ((TextView) findViewById(R.id.expertise_subzone_name)).setText(subzoneName);

        facebookPostPermission = prefs.getBoolean("facebook_post_permission", false);
        postToFacebook = prefs.getBoolean("post_to_facebook_flag", false);
        facebookConnected = prefs.getBoolean("facebook_connect_flag", false) && facebookPostPermission && postToFacebook;
        twitterConnected = prefs.getBoolean("twitter_connected", false);
        twitterPostEnabled = twitterConnected && prefs.getBoolean("twitter_status", false);

        findViewById(R.id.expertise_root).setOnClickListener(new NoOpClickListener(this));
        findViewById(R.id.expertise_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.share_fb).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.share_tw).setOnClickListener(new TwitterToggleListener(this));
        findViewById(R.id.expert_share_button).setOnClickListener(new ExpertStoryShareListener(this));

        refreshFacebookState();
        refreshTwitterState();
    }

    /**
     * Colours the Facebook toggle by whether the story will be posted there.
     */
    void refreshFacebookState() {
        postToFacebook = prefs.getBoolean("post_to_facebook_flag", false);
        ((TextView) findViewById(R.id.share_fb_icon)).setTextColor(getResources().getColor(
                facebookConnected ? R.color.color_green : R.color.color_text_grey));
        updateShareButton();
    }

    void refreshTwitterState() {
        ((TextView) findViewById(R.id.share_tw_icon)).setTextColor(getResources().getColor(
                twitterPostEnabled ? R.color.color_green : R.color.color_text_grey));
        updateShareButton();
    }

    /**
     * The share button works only while at least one network is chosen.
     */
    private void updateShareButton() {
        findViewById(R.id.expert_share_button).setAlpha(facebookConnected || twitterPostEnabled ? 1f : 0.5f);
    }

    /**
     * Result of connecting Facebook (CheckinShareTask): status 1 carries the connect and post
     * flags, which are kept in the preferences.
     */
    @Override
    public void onBundleValue(Bundle bundle) {
        if (bundle.getInt("status") == 1) {
            SharedPreferences.Editor editor = prefs.edit();
            if (bundle.containsKey("facebookConnectFlag"))
                editor.putBoolean("facebook_connect_flag", "1".equals(bundle.getString("facebookConnectFlag")));
            if (bundle.containsKey("postToFacebookFlag")) {
                boolean post = "1".equals(bundle.getString("postToFacebookFlag"));
                editor.putBoolean("post_to_facebook_flag", post);
                if (post) {
                    facebookPostPermission = true;
                    editor.putBoolean("facebook_post_permission", true);
                }
                facebookConnected = post;
            }
            editor.commit();
        } else {
            String message = bundle.getString("message");
            Toast.makeText(getApplicationContext(), message != null ? message
                    : getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
        refreshFacebookState();
        findViewById(R.id.share_fb).setClickable(true);
        findViewById(R.id.share_fb_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.fb_progress).setVisibility(View.GONE);
    }

    /**
     * After Twitter is connected, posting there is switched on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_REQUEST_CODE && resultCode == RESULT_OK) {
            twitterConnected = true;
            prefs.edit().putBoolean("twitter_connected", true).commit();
            findViewById(R.id.share_tw).setClickable(false);
            findViewById(R.id.share_tw_icon).setVisibility(View.GONE);
            findViewById(R.id.tw_progress).setVisibility(View.VISIBLE);
            new TwitterPreferenceTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
        }
    }
}
