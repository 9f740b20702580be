/*
 * Stand-in for the Konotor chat SDK's voice message play button listener (not served by Maven
 * Central): no audio is played here; a tap marks the message's alias as playing and read (in
 * the list's alias cache) and redraws the list.
 */
package com.demach.konotor.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.demach.konotor.common.PlaybackState;
import com.demach.konotor.layout.MediaProgressBar;
import com.demach.konotor.model.Message;

import java.io.File;
import java.util.Map;

public class AudioPlayClickListener implements View.OnClickListener {

    private final String alias;
    private final BaseAdapter adapter;
    private final Message message;
    private final Map<String, String> aliasCache;
    private boolean read;

    public AudioPlayClickListener(File audioFile, MediaProgressBar progressBar, Context context, String conversationId,
                                  String alias, String url, Activity activity, Runnable onStart, Runnable onStop,
                                  BaseAdapter adapter, View row, Message message, Map<String, String> aliasCache) {
        this.alias = alias;
        this.adapter = adapter;
        this.message = message;
        this.aliasCache = aliasCache;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        PlaybackState.playingAlias = alias.equals(PlaybackState.playingAlias) ? null : alias;
        if (!read) {
            read = true;
            message.setRead(true);
            aliasCache.put(alias, alias);
        }
        adapter.notifyDataSetChanged();
    }
}
