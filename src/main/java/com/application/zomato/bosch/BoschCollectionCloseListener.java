/*
 * Closes the BoschCollectionList it was built with by calling its finish() on every click,
 * whichever view fired the click.
 */
package com.application.zomato.bosch;

import android.view.View;

class BoschCollectionCloseListener implements View.OnClickListener
{
    final BoschCollectionList collectionList;

    BoschCollectionCloseListener(BoschCollectionList collectionList)
    {
        this.collectionList = collectionList;
    }

    @Override
    public void onClick(View view)
    {
        collectionList.finish();
    }
}
