/*
 * Shows the in-app chat's conversation screen with messages that were queued through the Hotline
 * static API. Before each test, setUp clears the user's chat data, so only that test's messages
 * appear. openConversation then starts the screen the way the app does and forces a layout, so the
 * ListView creates its rows and they can be read.
 */
package com.ralrolor.hotline;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.activity.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app chat: messages the chat stand-in holds are shown on its conversation screen by the
 * app's MessageListAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {

    /**
     * The Robolectric application; it is set up again for each test in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without clearing, messages sent in an earlier test would add rows and shift the expected
        // positions.
        Hotline.clearUserData(app);
    }

    /** Opens the conversation as the app does and lays its list out. */
    private ListView openConversation() {
        // showConversations starts the activity from the application context, so the intent is
        // read from the application's shadow.
        Hotline.showConversations(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, started).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.hotline_conv_detail_list);
        // A ListView creates child rows only during layout. Without this exact 1080 by 1920
        // measure and layout, getChildCount would be 0 and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.hotline_message_text)).getText().toString();
    }

    @Test
    public void twoSentMessagesAreReadOnTheConversationScreen() {
        Hotline.sendMessage(app, "Where is my order?");
        Hotline.sendMessage(app, "It was due at eight.");

        ListView list = openConversation();

        // The list is tall enough that both rows are laid out as children, in the order the
        // messages were sent.
        assertEquals(2, list.getChildCount());
        assertEquals("Where is my order?", text(list.getChildAt(0)));
        assertEquals("It was due at eight.", text(list.getChildAt(1)));
    }

    @Test
    public void supportRepliesShowTheAgentNameAndTheUsersMessagesTheirSentState() {
        Hotline.sendMessage(app, "Is the kitchen open?");
        // handleGcmMessage with EXTRA_MESSAGE adds an incoming reply, which is listed after the
        // user's message.
        Hotline.getInstance(app).handleGcmMessage(
                new Intent().putExtra(Hotline.EXTRA_MESSAGE, "Yes, until eleven."));

        ListView list = openConversation();

        View mine = list.getChildAt(0);
        View reply = list.getChildAt(1);
        // The user's own row hides the sender name and shows its upload status; a support row does
        // the opposite.
        assertEquals(View.GONE, mine.findViewById(R.id.hotline_message_name).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.hotline_message_upload_status).getVisibility());
        assertEquals(View.VISIBLE, reply.findViewById(R.id.hotline_message_name).getVisibility());
        assertEquals("Support", ((TextView) reply.findViewById(R.id.hotline_message_name)).getText().toString());
        assertEquals(View.GONE, reply.findViewById(R.id.hotline_message_upload_status).getVisibility());
        assertEquals("Yes, until eleven.", text(reply));
    }
}
