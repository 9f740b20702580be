/*
 * Stand-in for the Konotor chat SDK's audio file locator (not served by Maven Central): where
 * a voice message of a conversation is kept in the app's cache.
 */
package com.demach.konotor.asynctask;

import android.content.Context;

import java.io.File;

public class AudioFileLocator {

    private final File folder;

    public AudioFileLocator(Context context, String conversationId) {
        folder = new File(new File(context.getCacheDir(), "konotor_audio"), conversationId);
    }

    public File getAudioFile(String alias) {
        return new File(folder, alias + ".m4a");
    }
}
