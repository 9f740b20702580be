/*
 * Fetches the city's collections on a worker thread and shows them on the main thread.
 * loadCollections builds a collections.xml URL from AppUtils.BASE_URL, the app's cityId and
 * AppUtils.getUrlParams, then reads the list through CacheManager into the collections field.
 * showCollections then either passes that field to fragment.displayCollections or shows the
 * no-data view with a retry. The field is the only hand-off between the two phases, since the
 * background result is always null.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.UserCollection;

import java.util.ArrayList;

public class CollectionsLoadTask
  extends AsyncTask
{
  ArrayList<UserCollection> collections;
  final CarCollectionsFragment fragment;
  
  public CollectionsLoadTask(CarCollectionsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadCollections();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    showCollections((Void)result);
  }
  
  protected Void loadCollections(Void... params)
  {
    // With no activity the field stays null, which showCollections treats as no data.
    if (this.fragment.getActivity() != null)
    {
      String url = AppUtils.BASE_URL + "collections.xml?city_id=" + this.fragment.app.cityId + AppUtils.getUrlParams(this.fragment.getActivity().getApplicationContext());
      this.collections = new ArrayList<>();
      AppUtils.log("Collections", "Request URL: " + url);
      AppUtils.log("AlexMorgan", "in doinBackground() LoadCollections.");
      try
      {
        if ((this.fragment.app != null) && (this.fragment.preferences != null))
        {
          AppUtils.log("Collections", "Request Http");
          // If CacheManager throws, collections stays the empty list created above; a null return
          // also fails the size check later, and both cases show the no-data view.
          this.collections = ((ArrayList)CacheManager.get(url, "COLLECTIONS", 86400));
          for (UserCollection collection : this.collections) {}
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  protected void showCollections(Void result)
  {
    super.onPostExecute(result);
    // While the fragment reports isLoading, nothing on screen changes, including the loading
    // indicator.
    if (!this.fragment.isLoading)
    {
      if ((this.collections != null) && (this.collections.size() > 0))
      {
        this.fragment.displayCollections(this.collections);
        this.fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.collection_page_no_data_container).setVisibility(View.GONE);
      }
      else
      {
        this.fragment.rootView.findViewById(R.id.collection_page_no_data_container).setVisibility(View.VISIBLE);
        // Retry starts a new task rather than rerunning this one, since an AsyncTask can execute
        // only once.
        this.fragment.rootView.findViewById(R.id.collection_no_data_retry_container).setOnClickListener(new RetryClickListener2(this));
      }
    }
  }
}
