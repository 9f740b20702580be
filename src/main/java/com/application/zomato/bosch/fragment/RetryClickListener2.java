/*
 * Retries the collections load for the same fragment only when AppUtils reports network; otherwise
 * the click does nothing. Each click starts a fresh CollectionsLoadTask on the thread-pool
 * executor, so repeated clicks can run several loads at once.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.app.AppUtils;

class RetryClickListener2
  implements View.OnClickListener
{
  final CollectionsLoadTask loadTask;
  
  RetryClickListener2(CollectionsLoadTask loadTask)
  {
    this.loadTask = loadTask;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AppUtils.isNetworkAvailable(this.loadTask.fragment.getActivity())) {
      new CollectionsLoadTask(this.loadTask.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }
}
