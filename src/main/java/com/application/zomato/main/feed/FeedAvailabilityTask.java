/*
 * Asks the server in the background whether the news feed is available and hands the answer to
 * subclasses on the main thread. onPreExecute calls onFeedCheckStart before the request is made.
 * onPostExecute routes the result through onFeedChecked to onFeedAvailabilityResult.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

public abstract class FeedAvailabilityTask extends AsyncTask<Void, Void, Boolean>
{
  private Context context;

  public FeedAvailabilityTask(Context context)
  {
    this.context = context;
  }

  protected Boolean doInBackground(Void[] params)
  {
    try
    {
      // The feed counts as available only when the first element of the response equals "success".
      // Any exception, including one raised by a null or empty response, gives false.
      return Boolean.valueOf(ApiHelper.performActionRequest(AppUtils.BASE_URL + "isnewsfeedavailable.json?" + AppUtils.getUrlParams(null), new FormBody.Builder().build(), "is_feed_available", this.context.getApplicationContext())[0].equals("success"));
    }
    catch (Exception e)
    {
      return Boolean.valueOf(false);
    }
  }

  protected void onFeedChecked(Boolean available)
  {
    onFeedAvailabilityResult(available.booleanValue());
  }

  protected abstract void onFeedAvailabilityResult(boolean available);

  protected abstract void onFeedCheckStart();

  protected void onPostExecute(Boolean available)
  {
    onFeedChecked(available);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    onFeedCheckStart();
  }
}
