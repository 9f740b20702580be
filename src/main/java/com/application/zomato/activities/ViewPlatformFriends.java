/*
 * Activity that shows friends from a platform named by the platform extra, across two pager tabs:
 * a follow list and an invite page. onCreate builds both tab views, hides the content and shows a
 * loader. For facebook it also starts a CheckinShareTask. onBundleValue then fills the follow list
 * or shows an empty or error state. The activity is registered with UploadManager2 until
 * onDestroy, so finished uploads of a friend profile refresh the matching row. Activity results
 * are forwarded to the active Facebook Session, retry repeats the load, and showInviteDialog opens
 * a Facebook requests dialog.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.FriendSuggestions;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class ViewPlatformFriends extends ZBaseAppCompactActivity implements BundleListener, UploadCallback2 {

    /**
     * This activity under another name; it is passed to each FriendsListAdapter as its context.
     */
    final Context context = this;
    /**
     * The not-following friends from the last successful result, handed to FriendsListAdapter.
     */
    ArrayList<UserProfile> friends;
    LayoutInflater inflater;
    /**
     * Titles for the two tabs, set in onCreate: follow first, invite second.
     */
    String[] tabTitles = new String[2];
    int listMode = 1;
    private ViewPager viewPager;
    private FriendsPagerAdapter tabsAdapter;
    ListView friendsList;
    SharedPreferences preferences;
    ZomatoApp zomatoApp;
    /**
     * Both views are inflated with no parent. friendsView holds the header and the friends list,
     * and inviteView holds the invite button.
     */
    RelativeLayout friendsView;
    RelativeLayout inviteView;
    TextView secondTabView;
    TextView firstTabView;
    FriendsListAdapter friendsAdapter;
    ArrayList<Long> selectedIds = new ArrayList<Long>();
    /**
     * Screen size in pixels, set in setupLayouts. Most of the sizes and paddings below are
     * fractions of screenWidth.
     */
    int screenWidth;
    int statusBarHeight;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_lists_page);
        inflater =  LayoutInflater.from(getApplicationContext());
        preferences = AppPreferences.getPrefs();
        zomatoApp = (ZomatoApp) getApplication();
        // The platform extra is required. onCreate and retry compare it with equals, and
        // setActionBarTitle reads it too.
        Bundle bundle = getIntent().getExtras();

        // Only facebook starts a load here.
        if(bundle.getString("platform").equals("facebook")){
            new CheckinShareTask(ViewPlatformFriends.this, ViewPlatformFriends.this, 5).execute();
        }

        setActionBarTitle(getIntent().getExtras().getString("platform"));
        // Paired with removeListener in onDestroy. Upload results come in through onUploadFinished
        // while the activity is registered.
        UploadManager2.addListener(this);


        tabTitles[0] = getResources().getString(R.string.dropdown_follow);
        tabTitles[1] = getResources().getString(R.string.invite);
        // Both views must be inflated before setupLayouts, which sizes views inside them.
        friendsView = (RelativeLayout) inflater.inflate(R.layout.view_fb_friends,null);
        inviteView = (RelativeLayout) inflater.inflate(R.layout.invite_fb_friends,null);

        // Must run after preferences is set and both views are inflated, because it reads
        // friendsView, inviteView and statusBarHeight.
        setupLayouts();

        friendsList = (ListView) friendsView.findViewById(R.id.platform_friends_list);
        viewPager = (ViewPager) findViewById(R.id.user_lists_view_pager);
        tabsAdapter = new FriendsPagerAdapter(this);

        viewPager.setAdapter(tabsAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.user_lists_tabs);
        tabs.setmZomatoHome(false);
        tabs.setViewPager(viewPager);
        // These lines require the strip's first child to be a LinearLayout whose first two
        // children are the tab TextViews.
        firstTabView = (TextView) ((LinearLayout)tabs.getChildAt(0)).getChildAt(0);
        secondTabView = (TextView) ((LinearLayout)tabs.getChildAt(0)).getChildAt(1);

        tabs.setOnPageChangeListener(new TabPageChangeListener(this));
        UiUtils.styleTabStrip(tabs,ViewPlatformFriends.this);

        // The first tab starts black and the second grey.
        firstTabView.setTextColor(getResources().getColor(R.color.color_black));
        secondTabView.setTextColor(getResources().getColor(ZTextView.greyColor));

        // The empty view, tabs and content stay hidden and the loader visible until onBundleValue
        // or retry changes them.
        findViewById(R.id.user_lists_empty_view).setVisibility(View.GONE);
        findViewById(R.id.user_lists_tabs).setVisibility(View.GONE);
        findViewById(R.id.user_lists_page_content).setVisibility(View.GONE);


        findViewById(R.id.loader).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager2.removeListener(this);
    }

    /**
     * Maps the platform key to a localized title. Any other key, including null, gives an empty
     * title.
     */
    private void setActionBarTitle(final String platform) {
        String title = "";

        if ("facebook".equals(platform)) {
            title = getResources().getString(R.string.facebook_friends);
        } else if ("google_plus".equals(platform)) {
            title = getResources().getString(R.string.google_friends);
        }
        setUpActionBarWithTitle(title);
    }

    /**
     * Sizes views from the screen width. For example, a width of 1080 gives a header 121 pixels
     * high (1080*9/80 with integer division), side padding of 54, vertical button padding of 27,
     * and a retry box of 154 by 154.
     */
    private void setupLayouts() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // statusBarHeight defaults to 0 when the preference has not been stored.
        statusBarHeight = preferences.getInt("statusBarHeight",0);

        friendsView.findViewById(R.id.platform_friends_header_layout).setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth * 9/80));
        friendsView.findViewById(R.id.platform_friends_header_layout).setPadding(screenWidth/20,0,screenWidth/20,0);
        friendsView.findViewById(R.id.empty_text_friends).setPadding(screenWidth/20, 0, screenWidth/20, 0);

        Button buttonFbInviteFriends = (Button) inviteView.findViewById(R.id.fb_invite_friends_button);
        buttonFbInviteFriends.setPadding(screenWidth/20,screenWidth/40,screenWidth/20,screenWidth/40);
        buttonFbInviteFriends.setOnClickListener(new FriendsActionClickListener(ViewPlatformFriends.this));

        // The existing layout params are changed in place rather than replaced.
        findViewById(R.id.no_data_retry_container).getLayoutParams().height = screenWidth/7;
        findViewById(R.id.no_data_retry_container).getLayoutParams().width = screenWidth/7;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button behaves like back. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBundleValue(Bundle bundle) {
        // The loader is hidden on every path.
        findViewById(R.id.loader).setVisibility(View.GONE);
        if(bundle.getInt("status") == 1 && bundle.getString("platform").equals("facebook")){
            findViewById(R.id.user_lists_empty_view).setVisibility(View.GONE);
            findViewById(R.id.user_lists_tabs).setVisibility(View.VISIBLE);
            findViewById(R.id.user_lists_page_content).setVisibility(View.VISIBLE);
            FriendSuggestions friendSuggestions = (FriendSuggestions) bundle.getSerializable("friends");
            // A non-empty not-following list fills the header and the list. A null or empty one
            // hides the header and shows the empty text with the platform name.
            if(friendSuggestions.getNotFollowing()!= null && friendSuggestions.getNotFollowing().size()!=0){
                if(friendSuggestions.getNotFollowing() != null && friendSuggestions.getNotFollowing().size()>0){
                    friendsView.findViewById(R.id.empty_view_friends).setVisibility(View.GONE);
                    friends = friendSuggestions.getNotFollowing();
                    // Example: 3 friends uses the plural string with the count 3. Exactly 1 friend
                    // uses the single-friend string, which takes no count.
                    if(friends.size()>1){
                        ((TextView) friendsView.findViewById(R.id.platform_friends_count)).setText(getResources().getString(R.string.not_following_friends_count,friends.size(),getResources().getString(R.string.app_name)));
                    }else{
                        ((TextView) friendsView.findViewById(R.id.platform_friends_count)).setText(getResources().getString(R.string.not_following_single_friend_count,getResources().getString(R.string.app_name)));
                    }

                    ((TextView) friendsView.findViewById(R.id.platform_friends_follow)).setText(getResources().getString(R.string.follow_all_friends));
                    ((TextView) friendsView.findViewById(R.id.platform_friends_follow)).setOnClickListener(new FacebookFollowClickListener(ViewPlatformFriends.this));
                    friendsView.findViewById(R.id.platform_friends_seperator).setVisibility(View.VISIBLE);
                    // The adapter gets the "facebook" key and the current listMode. Row taps are
                    // handled by FollowableFriendClickListener.
                    friendsAdapter = new FriendsListAdapter(this,context,R.layout.user_snippet_new,friends,"facebook",listMode);
                    friendsList.setAdapter(friendsAdapter);
                    friendsList.setOnItemClickListener(new FollowableFriendClickListener(this));
                }
            }else{
                friendsView.findViewById(R.id.platform_friends_header_layout).setVisibility(View.GONE);
                friendsView.findViewById(R.id.empty_view_friends).setVisibility(View.VISIBLE);
                ((TextView) friendsView.findViewById(R.id.empty_text_friends)).setText(getResources().getString(R.string.not_following_empty,getResources().getString(R.string.facebook)));
            }

        }else if(bundle.getInt("status") == 1 && bundle.getString("platform").equals("google_plus")){
            findViewById(R.id.user_lists_empty_view).setVisibility(View.GONE);
            findViewById(R.id.user_lists_tabs).setVisibility(View.VISIBLE);
            findViewById(R.id.user_lists_page_content).setVisibility(View.VISIBLE);
            FriendSuggestions friendSuggestions = (FriendSuggestions) bundle.getSerializable("friends");

            // Unlike the facebook branch, this one also accepts a null friendSuggestions and falls
            // through to the empty text.
            if(friendSuggestions!=null && friendSuggestions.getNotFollowing() != null && friendSuggestions.getNotFollowing().size()!=0){
                friends = friendSuggestions.getNotFollowing();
                if(friends.size()>1){
                    ((TextView) findViewById(R.id.platform_friends_count)).setText(getResources().getString(R.string.not_following_friends_count,friends.size(),getResources().getString(R.string.app_name)));
                }else{
                    ((TextView) findViewById(R.id.platform_friends_count)).setText(getResources().getString(R.string.not_following_single_friend_count,"Google Plus"));
                }

                ((TextView) findViewById(R.id.platform_friends_follow)).setText(getResources().getString(R.string.follow_all_friends));
                ((TextView) findViewById(R.id.platform_friends_follow)).setOnClickListener(new GooglePlusFollowClickListener(ViewPlatformFriends.this));
                findViewById(R.id.platform_friends_seperator).setVisibility(View.VISIBLE);
                friendsAdapter = new FriendsListAdapter(this, context, R.layout.user_snippet_new, friends,"google_plus", listMode);
                friendsList.setAdapter(friendsAdapter);
                // Row taps here use FriendProfileClickListener, not the
                // FollowableFriendClickListener used for facebook.
                friendsList.setOnItemClickListener(new FriendProfileClickListener(this));

            }else{
                findViewById(R.id.empty_view_friends).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.empty_text_friends)).setText(getResources().getString(R.string.not_following_empty,"Google Plus"));

            }
        }else{
            // This path covers a status other than 1 and any platform other than the two handled
            // above.
            findViewById(R.id.user_lists_empty_view).setVisibility(View.VISIBLE);
            findViewById(R.id.user_lists_tabs).setVisibility(View.GONE);
            findViewById(R.id.user_lists_page_content).setVisibility(View.GONE);
            findViewById(R.id.empty_text).setPadding(screenWidth/20, 0, screenWidth/20, 0);
            // A non-empty message is shown as it is. Otherwise the page gets a generic error, a
            // "?" icon, extra bottom padding, and a visible retry box.
            if (bundle != null && bundle.getString("message") != null && !bundle.getString("message","").equals("") && bundle.getString("message","").length() > 0) {

                ((TextView) findViewById(R.id.empty_text)).setText(bundle.getString("message", getResources().getString(R.string.error_message)));
            } else {
                findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 10);
                ((TextView) findViewById(R.id.empty_icon)).setText("?");
                ((TextView) findViewById(R.id.empty_text)).setText(getResources().getString(R.string.error_message));
                findViewById(R.id.no_data_retry_container).setVisibility(View.VISIBLE);

            }

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void goBack(View v) {
        onBackPressed();
    }

    public void retry(View v){
        // Only facebook sends a new request. For any other platform the page still returns to its
        // loading state.
        if(getIntent().getExtras().getString("platform").equals("facebook")){
            new CheckinShareTask(ViewPlatformFriends.this, ViewPlatformFriends.this, 5).execute();
        }
        // The views return to the same state onCreate leaves: content hidden, retry box hidden,
        // loader shown.
        findViewById(R.id.user_lists_empty_view).setVisibility(View.GONE);
        findViewById(R.id.user_lists_tabs).setVisibility(View.GONE);
        findViewById(R.id.user_lists_page_content).setVisibility(View.GONE);


        findViewById(R.id.no_data_retry_container).setVisibility(View.GONE);
        findViewById(R.id.loader).setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwards the result to the active Facebook Session. A null session or any other
            // error is printed and ignored.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUploadFinished(int type, int amount, int refId, Object object, int uploadedImages, boolean isSuccess, String errorMessage) {


        try {
            if(friendsAdapter != null && friendsAdapter.items.size()>0){

                if(type == 300 || type == 301){
                    if(isSuccess){
                        UserProfile profile = (UserProfile) object;
                        if(profile != null){
                            int position = friendsAdapter.items.indexOf(profile);
                            if(position >= 0){
                                friendsAdapter.items.set(position, profile);
                                friendsAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        friendsAdapter.notifyDataSetChanged();
                    }
                }

            }

        }catch (Exception e){

        }


    }

    @Override
    public void onUploadStatus(int type, int refId, String status, Object object) {

    }

    /**
     * Builds a Facebook requests dialog on the active session, with the invite_message string
     * under the "message" key, and shows it. Its completion goes to an InviteFriendsDialogListener
     * bound to this activity.
     */
    final void showInviteDialog() {
        Bundle params = new Bundle();
        params.putString("message",getResources().getString(R.string.invite_message));
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession(),
                params)).setOnCompleteListener(new InviteFriendsDialogListener(ViewPlatformFriends.this))
                .build();
        requestsDialog.show();
    }
}
