/*
 * Timer task that SearchUserTextWatcher schedules after each edit; when it fires, it clears
 * searchUser.pending to mark that typing has paused.
 */
package com.application.zomato.activities;

import java.util.TimerTask;

class ResetTypingFlagTask extends TimerTask
{
    final SearchUserTextWatcher watcher;
    
    ResetTypingFlagTask(SearchUserTextWatcher watcher) {
        this.watcher = watcher;
    }
    
    @Override
    public void run() {
        this.watcher.searchUser.pending = false;
    }
}
