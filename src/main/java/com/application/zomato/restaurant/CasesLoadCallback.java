/*
 * Handles the result of loading more photos for the full-screen viewer. On success it appends the
 * restaurant's photo list to the activity and refreshes the pager; otherwise it shows a short
 * toast.
 */
package com.application.zomato.restaurant;

import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class CasesLoadCallback
    implements RatingResultListener
{
    final FullScreenPhotoActivity activity;

    CasesLoadCallback(FullScreenPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRatingFailed(RatingValue error)
    {
        String message;
        // When offline, the no-internet text is shown; any other failure, including a bad success
        // payload, gets the generic text.
        if (!AppUtils.isNetworkAvailable(activity.getBaseContext()))
        {
            message = activity.getString(R.string.emptycases_no_internet);
        } else
        {
            message = activity.getString(R.string.error_generic);
        }
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRatingSucceeded(ResultWrapper result)
    {
        ArrayList<Photo2> photoList;
        // A null value also fails instanceof, so it takes the failure path.
        if (!(result.getValue() instanceof RestaurantDetails))
        {
            onRatingFailed(null);
            return;
        }
        if ((photoList = ((RestaurantDetails)result.getValue()).getPhotoList()) == null)
        {
            onRatingFailed(null);
            return;
        } else
        {
            activity.photos.addAll(photoList);
            activity.adapter.notifyDataSetChanged();
            // Re-fires page selection for the current page so the page-change logic sees the new
            // adapter count.
            activity.pageChangeListener.onPageSelected(activity.pager.getCurrentItem());
            return;
        }
    }
}
