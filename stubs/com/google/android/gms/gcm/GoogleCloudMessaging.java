/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served by Maven Central).
 * register() hands out a made-up registration id; deliver() plays the push server: it
 * broadcasts the message as GCM would, with action com.google.android.c2dm.intent.RECEIVE,
 * to this app's receivers (the manifest's receiver for that action hands it to the app's push
 * service).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;
    private Context context;
    private String registrationId;

    private GoogleCloudMessaging() {
    }

    /** The one client, delivering to the application of the context last passed. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        if (registrationId == null) {
            // The id is made up locally and reused on every later call, whatever sender ids are
            // passed; Play Services asks the server and may throw IOException.
            registrationId = "stand-in-" + UUID.randomUUID();
        }
        return registrationId;
    }

    /** The type of a received message: "message_type" when the sender set it, else a message. */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** Delivers a downstream message to this app, as the push server would. */
    public void deliver(Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }
}
