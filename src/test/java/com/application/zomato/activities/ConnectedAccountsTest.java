/*
 * Checks the connected accounts screen against the local API server. The Twitter test seeds a
 * connected state in the preferences and confirms a disconnect through the dialog's listener. It
 * then checks the views, the preference and the server's request log. The Facebook test clicks
 * connect without and with an active Session, and checks the toast, the views, the saved flag and
 * the stored connection row.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Connected accounts: a connected Twitter account shows as connected, and confirming its
 * disconnection disconnects it on the server and brings the connect button back; Facebook
 * connects only when the Facebook stand-in holds an open session (set by the test).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAccountsTest {

    @Test
    public void confirmedTwitterDisconnectResetsTheViews() {
        // The preferences are written before the screen is built, so onCreate finds Twitter
        // connected and shows the account container.
        ApiServer server = ScreenTestSupport.start(1);
        ScreenTestSupport.prefs().edit().putBoolean("twitter_connected", true)
                .putString("twitter_screen_name", "asha").putString("twitter_profile_image", "").commit();
        ConnectedAccounts screen = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_twitter_container).getVisibility());
        // Only requests logged after this point count, so earlier calls made by the screen cannot
        // satisfy the check.
        int before = server.log.size();

        // The confirm listener is called directly, without showing a dialog.
        new ConfirmTwitterDisconnectListener(screen).onClick(null, 0);

        // The disconnect completes asynchronously. The connect button coming back marks the end,
        // and then the container must be gone.
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.edit_twitter_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.edit_twitter_container).getVisibility());
        // The default of true makes a missing key fail, so the flag must really have been written
        // as false.
        assertFalse(ScreenTestSupport.prefs().getBoolean("twitter_connected", true));
        boolean called = false;
        // Any logged request whose path starts with twitterdisconnect.json counts.
        for (int i = before; i < server.log.size(); i++)
            called |= server.log.get(i).path.startsWith("twitterdisconnect.json");
        assertEquals(true, called);
    }

    @Test
    public void facebookConnectsOnlyWithAnOpenFacebookSession() {
        ApiServer server = ScreenTestSupport.start(1);
        ConnectedAccounts screen = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        View connect = screen.findViewById(R.id.edit_facebook_connect);

        // With no active session, the click must end in the generic error toast and leave the
        // connect button in place.
        connect.performClick();
        ScreenTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.err_occurred), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, connect.getVisibility());

        // The active session is static state, so the finally block clears it even when the wait
        // fails. Otherwise later tests would inherit it.
        Session.setActiveSession(new Session(screen));
        try {
            connect.performClick();
            ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.edit_facebook_container).getVisibility() == View.VISIBLE);
        } finally {
            Session.setActiveSession(null);
        }
        assertEquals(View.GONE, connect.getVisibility());
        assertTrue(ScreenTestSupport.prefs().getBoolean("facebook_connect_flag", false));
        // Exactly one Facebook row for user 1 must be stored. Store.same compares the user id, so
        // the row's id type does not matter.
        assertEquals(1, server.store.find("screens_connections",
                row -> "facebook".equals(row.get("network")) && Store.same(row.get("user_id"), 1)).size());
    }
}
