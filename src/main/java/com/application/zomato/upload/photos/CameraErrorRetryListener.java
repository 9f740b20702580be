/*
 * Retry button for the alert shown after a camera setup exception. It starts a new CameraSetupTask
 * for the same fragment on the thread pool, because a finished AsyncTask cannot be executed again.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;
import android.os.AsyncTask;

class CameraErrorRetryListener implements
        android.content.DialogInterface.OnClickListener {

    final CameraSetupTask task;

    CameraErrorRetryListener(final CameraSetupTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        new CameraSetupTask(task.fragment).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }
}
