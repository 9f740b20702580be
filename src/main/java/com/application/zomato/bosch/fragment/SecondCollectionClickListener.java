/*
 * Opens BoschCollectionList for the collection bound at construction, passing its id, its
 * localized name and the fragment's location as the collection_id, collection_name and location
 * extras. It is attached to the right-hand tile of a paired row and sends the same extras as
 * SingleCollectionClickListener, so the receiver reads both alike.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.bosch.BoschCollectionList;
import com.zomato.model.UserCollection;

class SecondCollectionClickListener
  implements View.OnClickListener
{
  final CollectionItemAdapter adapter;
  final UserCollection userCollection;
  
  SecondCollectionClickListener(CollectionItemAdapter adapter, UserCollection userCollection)
  {
    this.adapter = adapter;
    this.userCollection = userCollection;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.fragment.getActivity(), BoschCollectionList.class);
    intent.putExtra("collection_id", this.userCollection.getCollectionId());
    intent.putExtra("location", this.adapter.fragment.location);
    intent.putExtra("collection_name", this.userCollection.getLocalizedName(true));
    this.adapter.fragment.startActivity(intent);
  }
}
