package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.SavedCart;

/**
 * Reloads only the saved cart from cache, then runs the fragment's shared post-load setup.
 */
class DeliveryMenuFragment$GetDeliveryBundleInfo extends AsyncTask<String, Void, Void>
{

    final DeliveryMenuFragment this$0;

    @Override
    protected Void doInBackground(String... params)
    {
        if (this$0.checkForSavedCart)
        {
            this$0.mSavedCart = (SavedCart)RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 3600);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // Setup is skipped once the fragment is destroyed, so no views are touched after teardown.
        if (!this$0.destroyed)
        {
            super.onPostExecute(result);
            this$0.postExecuteSetup();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    DeliveryMenuFragment$GetDeliveryBundleInfo(DeliveryMenuFragment fragment)
    {
        super();
        this$0 = fragment;
    }
}
