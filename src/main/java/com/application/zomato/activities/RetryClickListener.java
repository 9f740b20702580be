package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Retry starts a new LoadPreferencesTask, because an AsyncTask instance can only be executed once.
 */
class RetryClickListener implements ClickListener {
    final EmailNotifications activity;

    RetryClickListener(EmailNotifications activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new LoadPreferencesTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
