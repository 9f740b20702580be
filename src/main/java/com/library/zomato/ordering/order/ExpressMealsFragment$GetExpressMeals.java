/*
 * Loads the express-meal listing for ExpressMealsFragment on a background thread, then shows
 * either the list or an error message. doInBackground builds the query URL from the SDK's
 * coordinates and the optional delivery subzone. It stores the parsed response in the fragment's
 * mExpressMealsResponse and reports whether that response holds any menu entries. onPostExecute
 * then reads the same field on the UI thread and either builds the adapter or fills the
 * empty-state text. The fragment creates a new instance on start and on each retry.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ExpressMealsResponse;
import com.library.zomato.ordering.utils.ZUtil;

class ExpressMealsFragment$GetExpressMeals extends AsyncTask<Void, Void, Boolean> {

  final ExpressMealsFragment fragment;

  protected Boolean doInBackground(Void[] params) {

    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(OrderSDK.getInstance().getApi_server()).append("order/express_search.xml?");
    // The same coordinates are sent twice, once as the search point and once as the present
    // position.
    urlBuilder.append("&lat=").append(fragment.zapp.lat);
    urlBuilder.append("&lon=").append(fragment.zapp.lon);
    urlBuilder.append("&presentlat=").append(fragment.zapp.lat);
    urlBuilder.append("&presentlon=").append(fragment.zapp.lon);

    // send delivery subzone id as well
    if (fragment.mDeliverySubzoneId > 0) {

      // A subzone id of zero, which is the default when no argument was given, is left out of the
      // query.
      urlBuilder.append("&delivery_subzone_id=").append(fragment.mDeliverySubzoneId);
    }

    // The version string is appended as returned, with no separator added here.
    urlBuilder.append(ZUtil.getVersionString(fragment.mActivity.getApplicationContext()));

    String url = urlBuilder.toString();
    ZUtil.ZLog("url", url);
    // The result is written onto the fragment from the worker thread, and onPostExecute reads it
    // only after this method returns. The cast relies on the wrapper returning an
    // ExpressMealsResponse for this request key.
    fragment.mExpressMealsResponse =
        (ExpressMealsResponse) RequestWrapper.RequestHttp(url, "EXPRESS_MEALS", 86400);

    // A null response, a null list and an empty list all count as failure, so each of them leads
    // to the empty-state view.
    return fragment.mExpressMealsResponse != null
        && fragment.mExpressMealsResponse.getExpressMenuInfos() != null
        && fragment.mExpressMealsResponse.getExpressMenuInfos().size() > 0;
  }

  protected void onPostExecute(Boolean success) {

    // The fragment may have been detached while the request ran, so views and resources are
    // touched only while it is still added.
    if (fragment.isAdded()) {

      if (success) {

        fragment.mRestaurantAdapter = new ExpressMealsFragment$RestaurantAdapter(
            fragment,
            fragment.mActivity.getApplicationContext(),
            R.layout.ordering_express_meal_snippet,
            fragment.mExpressMealsResponse.getExpressMenuInfos()
        );
        fragment.restaurantListView.setAdapter(fragment.mRestaurantAdapter);

        fragment.mGetView.findViewById(R.id.expressSearchList).setVisibility(View.VISIBLE);
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
      } else {

        // The message depends on connectivity at the moment the request finishes, not on what
        // actually made the request fail.
        if (!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext())) {
          ((TextView) fragment.mGetView.
              findViewById(R.id.orders_no_data_text))
              .setText(fragment.getResources().getString(R.string.no_internet_message));
        } else {
          ((TextView) fragment.mGetView.
              findViewById(R.id.orders_no_data_text))
              .setText(fragment.getResources().getString(R.string.error_try_again));
        }

        // Exactly one of the three containers stays visible, and the progress container is always
        // hidden once the task ends.
        fragment.mGetView.findViewById(R.id.expressSearchList).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.VISIBLE);
      }
    }
  }

  ExpressMealsFragment$GetExpressMeals(ExpressMealsFragment fragment) {

    super();
    this.fragment = fragment;
  }
}
