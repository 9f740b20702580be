/*
 * Binds rows of the car collections list. Each CollectionHolder holds one or two UserCollection
 * entries, which getView shows either as a pair of half-width tiles or as one tile, using one
 * inflated row layout that contains both containers. A tile with a positive collection id gets its
 * image loaded through fragment.loadImage, a title and, in paired rows, a listener that opens
 * BoschCollectionList. Sizes come from the fragment's screenWidth, halfScreenWidth,
 * collectionWidth and smallCollectionWidth, so those must be set before the list is bound.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.bosch.CollectionHolder;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.model.UserCollection;

import java.util.ArrayList;

class CollectionItemAdapter
  extends ArrayAdapter<CollectionHolder>
{
  /**
   * This is the same list given to ArrayAdapter, so the adapter's count and the positions used in
   * getView refer to it.
   */
  public ArrayList<CollectionHolder> collections;
  final CarCollectionsFragment fragment;
  
  public CollectionItemAdapter(CarCollectionsFragment fragment, Context context, int resource, ArrayList collections)
  {
    super(context, resource, collections);
    this.fragment = fragment;
    this.collections = collections;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CollectionHolder holder = this.collections.get(position);
    // A recycled view is reused only if it holds both the multiple and single containers; anything
    // else is replaced by a fresh inflation, including the bare View returned for an empty holder.
    // This guarantees the lookups below find both containers.
    if ((convertView == null) || (convertView.findViewById(R.id.bosch_multiple_collection_item) == null) || (convertView.findViewById(R.id.bosch_single_collection_item) == null))
    {
      convertView = this.fragment.inflater.inflate(R.layout.bosch_collection_list_item, parent, false);
      AppUtils.log("ek1", "inflated");
    }
    // The layout depends only on the item count: two items give paired tiles, one gives a single
    // tile, and zero or more than two give an empty view.
    if (holder.getItems().size() == 2)
    {
      // two collections side by side
      AppUtils.log("ek1", "1");
      View itemContainer = convertView.findViewById(R.id.bosch_multiple_collection_item);
      // Both containers must be set each time because a recycled row may have shown the other
      // layout.
      itemContainer.setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.bosch_single_collection_item).setVisibility(View.GONE);
      // A single params object fills both image views with their tiles.
      FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      View firstItem = itemContainer.findViewById(R.id.bosch_multiple_collection_first_item);
      // Set before the validity check so a recycled first tile loses any earlier collection's
      // click action. The listener is replaced below when the tile has a real collection.
      firstItem.setOnClickListener(new EmptyClickListener2(this));
      if (holder.getItems().size() > 0)
      {
        firstItem.setVisibility(View.VISIBLE);
        // The tile is halfScreenWidth tall and its gradient a third of that, so 540 gives 180.
        firstItem.getLayoutParams().height = this.fragment.halfScreenWidth;
        firstItem.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.halfScreenWidth / 3);
        ((LinearLayout.LayoutParams)firstItem.getLayoutParams()).setMargins(0, 0, 2, 4);
        RoundedImageView firstImage = (RoundedImageView)firstItem.findViewById(R.id.collection_grid_item_image);
        firstImage.setCornerRadius(0);
        firstImage.setOval(false);
        firstImage.setType(2);
        firstImage.setLayoutParams(imageParams);
        // CollectionImageLoadTask sets a bitmap only on a view whose tag equals its url. Clearing
        // the tag keeps an earlier load for a different url from landing on this recycled view.
        firstImage.setTag("");
        UserCollection firstCollection = holder.getItems().get(0);
        // A null collection, or one whose id is 0 or less, hides the whole tile.
        if ((firstCollection != null) && (firstCollection.getCollectionId() > 0))
        {
          firstItem.setOnClickListener(new SingleCollectionClickListener(this, firstCollection));
          // The count is hidden only for a search-based collection with zero restaurants; other
          // types keep it visible even at zero.
          if ((firstCollection.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (firstCollection.getRestaurantCount() == 0)) {
            firstItem.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
          } else {
            firstItem.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
          }
          // The fifth argument is the tile's index within the row (0 here, 1 for the second tile),
          // whereas the single-tile branch passes the list position.
          this.fragment.loadImage(firstCollection.getImageUrl(), this.fragment.blurBitmap, firstImage, "collection_card", 0, this.fragment.smallCollectionWidth, this.fragment.halfScreenWidth);
          ((TextView)firstItem.findViewById(R.id.collection_grid_item_title)).setText(firstCollection.getLocalizedName(true));
          firstItem.findViewById(R.id.collection_grid_item_count_container).setVisibility(View.GONE);
          firstItem.findViewById(R.id.top_bound).setVisibility(View.GONE);
          firstItem.findViewById(R.id.bottom_bound).setVisibility(View.GONE);
          // The left and bottom padding is screenWidth/80 in integer division: 1080 gives 13
          // pixels.
          firstItem.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
          ((TextView)firstItem.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.GONE);
          ((TextView)firstItem.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
          firstItem.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
          firstItem.findViewById(R.id.collection_progress).setVisibility(View.GONE);
        }
        else
        {
          firstItem.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
          firstItem.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          firstItem.setVisibility(View.GONE);
        }
      }
      else
      {
        firstItem.setVisibility(View.GONE);
      }
      View secondItem = itemContainer.findViewById(R.id.bosch_multiple_collection_second_item);
      if (1 < holder.getItems().size())
      {
        secondItem.setVisibility(View.VISIBLE);
        secondItem.getLayoutParams().height = this.fragment.halfScreenWidth;
        secondItem.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.halfScreenWidth / 3);
        ((LinearLayout.LayoutParams)secondItem.getLayoutParams()).setMargins(2, 0, 0, 4);
        RoundedImageView secondImage = (RoundedImageView)secondItem.findViewById(R.id.collection_grid_item_image);
        secondImage.setCornerRadius(0);
        secondImage.setOval(false);
        secondImage.setType(2);
        secondImage.setLayoutParams(imageParams);
        secondImage.setTag("");
        UserCollection secondCollection = holder.getItems().get(1);
        if ((secondCollection != null) && (secondCollection.getCollectionId() > 0))
        {
          secondItem.setOnClickListener(new SecondCollectionClickListener(this, secondCollection));
          if ((secondCollection.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (secondCollection.getRestaurantCount() == 0)) {
            secondItem.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
          } else {
            secondItem.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
          }
          // Same as the first tile, but with index 1 and the second collection.
          this.fragment.loadImage(secondCollection.getImageUrl(), this.fragment.blurBitmap, secondImage, "collection_card", 1, this.fragment.smallCollectionWidth, this.fragment.halfScreenWidth);
          ((TextView)secondItem.findViewById(R.id.collection_grid_item_title)).setText(secondCollection.getLocalizedName(true));
          secondItem.findViewById(R.id.collection_grid_item_count_container).setVisibility(View.GONE);
          secondItem.findViewById(R.id.top_bound).setVisibility(View.GONE);
          secondItem.findViewById(R.id.bottom_bound).setVisibility(View.GONE);
          secondItem.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
          ((TextView)secondItem.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
          secondItem.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
          secondItem.findViewById(R.id.collection_progress).setVisibility(View.GONE);
        }
        else
        {
          secondItem.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
          secondItem.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          secondItem.setVisibility(View.GONE);
        }
      }
      else
      {
        secondItem.setVisibility(View.GONE);
      }
    }
    else if (holder.getItems().size() == 1)
    {
      // one collection spanning the row
      AppUtils.log("ek1", "2");
      if ((convertView != null) && (convertView.findViewById(R.id.bosch_multiple_collection_item) != null))
      {
        convertView.findViewById(R.id.bosch_multiple_collection_item).setVisibility(View.GONE);
        if (convertView.findViewById(R.id.bosch_single_collection_item) != null)
        {
          View itemContainer = convertView.findViewById(R.id.bosch_single_collection_item);
          itemContainer.setVisibility(View.VISIBLE);
          // The sizes follow screenWidth: at 1080 the container is 540 wide, the item 360 tall and
          // the gradient 240 tall.
          itemContainer.getLayoutParams().width = (this.fragment.screenWidth / 2);
          itemContainer.findViewById(R.id.collection_grid_item_container).getLayoutParams().height = (this.fragment.screenWidth / 3);
          itemContainer.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.screenWidth * 2 / 9);
          RoundedImageView image = (RoundedImageView)itemContainer.findViewById(R.id.collection_grid_item_image);
          image.setCornerRadius(0);
          image.setOval(false);
          // The image is sized collectionWidth by halfScreenWidth, both through RoundedImageView's
          // own setters and through FrameLayout params.
          image.setLayoutWidth(this.fragment.collectionWidth);
          image.setLayoutHeight(this.fragment.halfScreenWidth);
          image.setType(2);
          image.setLayoutParams(new FrameLayout.LayoutParams(this.fragment.collectionWidth, this.fragment.halfScreenWidth));
          image.setTag("");
          UserCollection collection = holder.getItems().get(0);
          if ((collection != null) && (collection.getCollectionId() > 0))
          {
            if ((collection.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (collection.getRestaurantCount() == 0)) {
              itemContainer.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
            } else {
              itemContainer.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
            }
            this.fragment.loadImage(collection.getImageUrl(), this.fragment.blurBitmap, image, "collection_card", position, this.fragment.collectionWidth, this.fragment.halfScreenWidth);
            ((TextView)itemContainer.findViewById(R.id.collection_grid_item_title)).setText(collection.getLocalizedName(true));
            // More than one restaurant uses the n_outlets format and exactly one uses one_outlet.
            // Zero or fewer hides the count, overriding the VISIBLE set above for a non-search
            // collection.
            if (collection.getRestaurantCount() > 1) {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_count)).setText(String.format(this.fragment.getResources().getString(R.string.n_outlets), new Object[] { Integer.valueOf(collection.getRestaurantCount()) }));
            } else if (collection.getRestaurantCount() == 1) {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_count)).setText(String.format(this.fragment.getResources().getString(R.string.one_outlet), new Object[] { Integer.valueOf(collection.getRestaurantCount()) }));
            } else {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_count)).setVisibility(View.GONE);
            }
            itemContainer.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
            // Public takes priority over followed, so a collection that is both shows the new_caps
            // flag.
            if (collection.isPublic())
            {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_update_flag)).setText(this.fragment.getResources().getString(R.string.new_caps));
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            }
            else if (collection.isFollowed())
            {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_update_flag)).setText(this.fragment.getResources().getString(R.string.updated_caps));
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            }
            else
            {
              ((TextView)itemContainer.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.GONE);
            }
            ((TextView)itemContainer.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
            itemContainer.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
            itemContainer.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          }
          else
          {
            // Unlike the paired branch, a placeholder here keeps its tile visible, shows the
            // progress view and is made unclickable.
            itemContainer.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
            itemContainer.findViewById(R.id.collection_progress).setVisibility(View.VISIBLE);
            itemContainer.setClickable(false);
          }
        }
      }
    }
    else
    {
      // Any other item count returns a bare View. Because it has neither container, the check at
      // the top inflates a fresh row the next time it is recycled.
      convertView = new View(this.fragment.getActivity());
    }
    return convertView;
  }
}
