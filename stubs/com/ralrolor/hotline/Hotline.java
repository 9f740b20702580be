/*
 * Stand-in for the Hotline/Konotor in-app chat SDK (not served by Maven Central). It keeps one
 * conversation in memory: messages the user sends (sendMessage) and messages support sends,
 * which arrive as push messages carrying a "hotline_message" extra (handleGcmMessage). Support
 * messages stay unread until the conversation screen shows them; showConversations opens that
 * screen, com.ralrolor.hotline.activity.ConversationActivity, by class name. Whenever the unread
 * count changes it sends the local broadcast HotlineUnreadMessageCountChanged, as the SDK does.
 */
package com.ralrolor.hotline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.demach.konotor.model.Message;

import java.util.ArrayList;
import java.util.List;

public class Hotline {

    /** The extra that marks a push message as a chat message, and holds its text. */
    public static final String EXTRA_MESSAGE = "hotline_message";
    static final String CONVERSATION_ACTIVITY = "com.ralrolor.hotline.activity.ConversationActivity";
    /** The local broadcast sent whenever the unread count changes. */
    static final String ACTION_UNREAD_COUNT_CHANGED = "HotlineUnreadMessageCountChanged";

    /** Told the unread count, in the older form some screens use. */
    public interface UnreadCountCallback {
        void unreadCountReceived(int unreadCount);
    }

    private static Hotline instance;

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String bannerMessage = "";
    private String registrationToken;
    private int nextAlias;

    private Hotline() {
    }

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) {
            instance = new Hotline();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void showConversations(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), CONVERSATION_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setConversationBannerMessage(Context context, String message) {
        getInstance(context).bannerMessage = message;
    }

    /** Forgets the conversation, as on logout. */
    public static void clearUserData(Context context) {
        Hotline hotline = getInstance(context);
        int unread = hotline.unreadCount();
        synchronized (hotline) {
            hotline.messages.clear();
            hotline.bannerMessage = "";
            hotline.registrationToken = null;
        }
        if (unread > 0) {
            hotline.unreadCountChanged();
        }
    }

    public static boolean isHotlineNotification(Intent intent) {
        return intent != null && intent.getStringExtra(EXTRA_MESSAGE) != null;
    }

    /** Sends a message from the user to support. */
    public static void sendMessage(Context context, String text) {
        getInstance(context).add(false, text);
    }

    /** A message from support, delivered by push. */
    public void handleGcmMessage(Intent intent) {
        if (isHotlineNotification(intent)) {
            add(true, intent.getStringExtra(EXTRA_MESSAGE));
            unreadCountChanged();
        }
    }

    private synchronized void add(boolean fromAgent, String text) {
        messages.add(new Message("m" + (nextAlias++), fromAgent, text, System.currentTimeMillis()));
    }

    public synchronized void updateGcmRegistrationToken(String token) {
        registrationToken = token;
    }

    public String getConversationBannerMessage() {
        return bannerMessage;
    }

    /** The conversation so far, oldest first. */
    public synchronized List<Message> getMessages() {
        return new ArrayList<Message>(messages);
    }

    /** Marks every support message read, as the conversation screen does when it shows them. */
    public void markAllRead() {
        int unread = unreadCount();
        synchronized (this) {
            for (Message message : messages) {
                message.setRead(true);
            }
        }
        if (unread > 0) {
            unreadCountChanged();
        }
    }

    private void unreadCountChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UNREAD_COUNT_CHANGED));
    }

    private synchronized int unreadCount() {
        int count = 0;
        for (Message message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public void getUnreadCountAsync(final com.ralrolor.hotline.UnreadCountCallback callback) {
        final int count = unreadCount();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(HotlineCallbackStatus.STATUS_SUCCESS, count);
            }
        });
    }

    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        final int count = unreadCount();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.unreadCountReceived(count);
            }
        });
    }
}
