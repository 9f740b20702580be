package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Connected accounts: a connected Twitter account shows as connected, and confirming its
 * disconnection disconnects it on the server and brings the connect button back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAccountsTest {

    @Test
    public void confirmedTwitterDisconnectResetsTheViews() {
        ApiServer server = ScreenTestSupport.start(1);
        ScreenTestSupport.prefs().edit().putBoolean("twitter_connected", true)
                .putString("twitter_screen_name", "asha").putString("twitter_profile_image", "").commit();
        ConnectedAccounts screen = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_twitter_container).getVisibility());
        int before = server.log.size();

        new ConfirmTwitterDisconnectListener(screen).onClick(null, 0);

        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.edit_twitter_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.edit_twitter_container).getVisibility());
        assertFalse(ScreenTestSupport.prefs().getBoolean("twitter_connected", true));
        boolean called = false;
        for (int i = before; i < server.log.size(); i++)
            called |= server.log.get(i).path.startsWith("twitterdisconnect.json");
        assertEquals(true, called);
    }
}
