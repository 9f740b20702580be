package com.application.zomato.activities;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links open the screen they name and the router closes: the feedback link opens FeedbackPage and
 * the invite link opens FindFriends.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    private DeepLinkRouter route(String link) {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        return Robolectric.buildActivity(DeepLinkRouter.class, intent).setup().get();
    }

    @Test
    public void feedbackLinkOpensTheFeedbackScreen() {
        DeepLinkRouter router = route("zomato://feedback");
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(FeedbackPage.class.getName(), next.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void inviteLinkOpensFindFriends() {
        DeepLinkRouter router = route("zomato://invite");
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(FindFriends.class.getName(), next.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }
}
