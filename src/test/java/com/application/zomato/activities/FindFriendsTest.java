/*
 * Drives the find-friends screen and the platform friends page, using the ApiServer from
 * ScreenTestSupport.start. Option clicks are checked through the intents they start. The friends
 * page is loaded once without and once with an active Facebook session; both runs wait for the
 * loader to be hidden before checking. With a session, the follow is checked in the server's
 * request log and the invitation through the latest dialog shown. The session is static state, so
 * it is cleared in finally to keep it from leaking into other tests.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.zomato.ui.android.ViewIdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding friends: the options open the platform's friends, the people search and an invitation;
 * the platform's friends not yet followed are listed to follow, and an invitation goes out through
 * Facebook's dialog; without a Facebook session the friends page offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @Test
    public void theOptionsOpenFriendsSearchAndInvitation() {
        ScreenTestSupport.start(1);
        FindFriends screen = Robolectric.buildActivity(FindFriends.class).setup().get();

        screen.findViewById(R.id.find_friends_facebook).performClick();
        Intent friends = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPlatformFriends.class.getName(), friends.getComponent().getClassName());
        // The "platform" extra selects which platform's friends the page loads.
        assertEquals("facebook", friends.getStringExtra("platform"));

        screen.findViewById(R.id.find_friends_search).performClick();
        assertEquals(SearchUser.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.find_friends_invite).performClick();
        // The invitation goes through a chooser; the intent it wraps is an ACTION_SEND.
        Intent invite = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
    }

    @Test
    public void withoutAFacebookSessionTheFriendsPageOffersARetry() {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ViewPlatformFriends.class).putExtra("platform", "facebook");
        ViewPlatformFriends screen = Robolectric.buildActivity(ViewPlatformFriends.class, intent).setup().get();
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.loader).getVisibility() == View.GONE);

        // Without a session, the empty view, the retry container and the generic error text are
        // all shown together.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_lists_empty_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_retry_container).getVisibility());
        assertEquals(screen.getString(R.string.error_message), ((TextView) screen.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void thePlatformsFriendsAreListedToFollow() {
        ApiServer server = ScreenTestSupport.start(1);
        // signed in to Facebook, whose account has Ben (not yet followed) and Chen (followed) among its friends
        Session.setActiveSession(new Session(org.robolectric.RuntimeEnvironment.getApplication(), "fb-token-asha"));
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ViewPlatformFriends.class).putExtra("platform", "facebook");
            ViewPlatformFriends screen = Robolectric.buildActivity(ViewPlatformFriends.class, intent).setup().get();
            ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.loader).getVisibility() == View.GONE);

            ListView list = (ListView) screen.friendsView.findViewById(R.id.platform_friends_list);
            // Only one row is listed, because the friend already followed is left out.
            assertEquals(1, list.getAdapter().getCount());
            // The follow control is found by an id from ViewIdResources rather than from R.
            list.getAdapter().getView(0, null, list).findViewById(ViewIdResources.user_snippet_follow_action_dummy).performClick();
            // the follow goes out on the shared task pool, which may still be busy with the page's
            // other work: it is given two rounds of waiting
            BooleanSupplier sent = () -> server.log.stream().anyMatch(r -> r.path.startsWith("follow.json")
                    && "2".equals(r.param("followed_id")) && "follow".equals(r.param("action")));
            try {
                ScreenTestSupport.waitFor(sent);
            } catch (AssertionError notYet) {
                ScreenTestSupport.waitFor(sent);
            }

            // the invite tab's button opens Facebook's invitation dialog
            screen.inviteView.findViewById(R.id.fb_invite_friends_button).performClick();
            // The latest dialog must be a WebDialog and must also be showing.
            assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Session.setActiveSession(null);
        }
    }
}
