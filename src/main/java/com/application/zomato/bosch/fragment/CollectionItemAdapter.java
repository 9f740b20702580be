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

/**
 * Adapter for a list whose rows each hold one CollectionHolder, shown as either two collection
 * tiles side by side or one tile; a holder with any other item count yields an empty View.
 */
class CollectionItemAdapter
  extends ArrayAdapter<CollectionHolder>
{
  public ArrayList<CollectionHolder> collections;
  final CarCollectionsFragment fragment;
  
  public CollectionItemAdapter(CarCollectionsFragment paramCarCollectionsFragment, Context paramContext, int paramInt, ArrayList paramArrayList)
  {
    super(paramContext, paramInt, paramArrayList);
    this.fragment = paramCarCollectionsFragment;
    this.collections = paramArrayList;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CollectionHolder localCollectionHolder = this.collections.get(paramInt);
    // Recycled views are reused only if they still contain both the multiple and single
    // containers; any other view, including the bare View returned for empty holders, forces a
    // fresh inflate.
    if ((paramView == null) || (paramView.findViewById(R.id.bosch_multiple_collection_item) == null) || (paramView.findViewById(R.id.bosch_single_collection_item) == null))
    {
      paramView = this.fragment.inflater.inflate(R.layout.bosch_collection_list_item, paramViewGroup, false);
      AppUtils.log("ek1", "inflated");
    }
    // Only a holder with exactly two items takes this branch, so the size checks inside it always
    // pass; they matter only if this condition is widened.
    if (localCollectionHolder.getItems().size() == 2)
    {
      // two collections side by side
      AppUtils.log("ek1", "1");
      View localView1 = paramView.findViewById(R.id.bosch_multiple_collection_item);
      // Visibility values are View.VISIBLE (0) and View.GONE (8) throughout; both containers must
      // be set each time because a recycled row may have shown the other layout.
      localView1.setVisibility(View.VISIBLE);
      paramView.findViewById(R.id.bosch_single_collection_item).setVisibility(View.GONE);
      // One match-parent params object is shared by both tiles' images in this row.
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
      View localView2 = localView1.findViewById(R.id.bosch_multiple_collection_first_item);
      // Resets any listener left from a recycled row so a tile without a valid collection does not
      // open the previous one.
      localView2.setOnClickListener(new EmptyClickListener2(this));
      if (localCollectionHolder.getItems().size() > 0)
      {
        localView2.setVisibility(View.VISIBLE);
        // Tiles are square at half the screen width; the gradient covers the bottom third, e.g.
        // 540 px tiles get a 180 px gradient.
        localView2.getLayoutParams().height = this.fragment.halfScreenWidth;
        localView2.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.halfScreenWidth / 3);
        ((LinearLayout.LayoutParams)localView2.getLayoutParams()).setMargins(0, 0, 2, 4);
        RoundedImageView localImageView1 = (RoundedImageView)localView2.findViewById(R.id.collection_grid_item_image);
        localImageView1.setCornerRadius(0);
        localImageView1.setOval(false);
        localImageView1.setType(2);
        localImageView1.setLayoutParams(localLayoutParams);
        // Cleared tag, so a pending image load for an earlier url will not paint into this view.
        localImageView1.setTag("");
        UserCollection localUserCollection1 = localCollectionHolder.getItems().get(0);
        // A null collection or an id of zero or less hides the whole tile instead of showing a
        // placeholder.
        if ((localUserCollection1 != null) && (localUserCollection1.getCollectionId() > 0))
        {
          localView2.setOnClickListener(new SingleCollectionClickListener(this, localUserCollection1));
          // Search-based collections with no restaurants hide their count.
          if ((localUserCollection1.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (localUserCollection1.getRestaurantCount() == 0)) {
            localView2.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
          } else {
            localView2.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
          }
          // The index 0 or 1 passed here marks the tile position within the row, unlike the
          // single-tile case which passes the list position.
          this.fragment.loadImage(localUserCollection1.getImageUrl(), this.fragment.blurBitmap, localImageView1, "collection_card", 0, this.fragment.smallCollectionWidth, this.fragment.halfScreenWidth);
          ((TextView)localView2.findViewById(R.id.collection_grid_item_title)).setText(localUserCollection1.getLocalizedName(true));
          localView2.findViewById(R.id.collection_grid_item_count_container).setVisibility(View.GONE);
          localView2.findViewById(R.id.top_bound).setVisibility(View.GONE);
          localView2.findViewById(R.id.bottom_bound).setVisibility(View.GONE);
          // Title padding is 1/80 of the screen width, e.g. 13 px on a 1080 px screen.
          localView2.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
          ((TextView)localView2.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.GONE);
          ((TextView)localView2.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
          localView2.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
          localView2.findViewById(R.id.collection_progress).setVisibility(View.GONE);
        }
        else
        {
          localView2.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
          localView2.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          localView2.setVisibility(View.GONE);
        }
      }
      else
      {
        localView2.setVisibility(View.GONE);
      }
      View localView3 = localView1.findViewById(R.id.bosch_multiple_collection_second_item);
      if (1 < localCollectionHolder.getItems().size())
      {
        localView3.setVisibility(View.VISIBLE);
        localView3.getLayoutParams().height = this.fragment.halfScreenWidth;
        localView3.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.halfScreenWidth / 3);
        ((LinearLayout.LayoutParams)localView3.getLayoutParams()).setMargins(2, 0, 0, 4);
        RoundedImageView localImageView2 = (RoundedImageView)localView3.findViewById(R.id.collection_grid_item_image);
        localImageView2.setCornerRadius(0);
        localImageView2.setOval(false);
        localImageView2.setType(2);
        localImageView2.setLayoutParams(localLayoutParams);
        localImageView2.setTag("");
        UserCollection localUserCollection2 = localCollectionHolder.getItems().get(1);
        if ((localUserCollection2 != null) && (localUserCollection2.getCollectionId() > 0))
        {
          localView3.setOnClickListener(new SecondCollectionClickListener(this, localUserCollection2));
          if ((localUserCollection2.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (localUserCollection2.getRestaurantCount() == 0)) {
            localView3.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
          } else {
            localView3.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
          }
          this.fragment.loadImage(localUserCollection2.getImageUrl(), this.fragment.blurBitmap, localImageView2, "collection_card", 1, this.fragment.smallCollectionWidth, this.fragment.halfScreenWidth);
          ((TextView)localView3.findViewById(R.id.collection_grid_item_title)).setText(localUserCollection2.getLocalizedName(true));
          localView3.findViewById(R.id.collection_grid_item_count_container).setVisibility(View.GONE);
          localView3.findViewById(R.id.top_bound).setVisibility(View.GONE);
          localView3.findViewById(R.id.bottom_bound).setVisibility(View.GONE);
          localView3.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
          ((TextView)localView3.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
          localView3.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
          localView3.findViewById(R.id.collection_progress).setVisibility(View.GONE);
        }
        else
        {
          localView3.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
          localView3.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          localView3.setVisibility(View.GONE);
        }
      }
      else
      {
        localView3.setVisibility(View.GONE);
      }
    }
    else if (localCollectionHolder.getItems().size() == 1)
    {
      // one collection spanning the row
      AppUtils.log("ek1", "2");
      // With a freshly inflated or recycled row both containers exist, so these null checks only
      // guard views lacking the expected layout.
      if ((paramView != null) && (paramView.findViewById(R.id.bosch_multiple_collection_item) != null))
      {
        paramView.findViewById(R.id.bosch_multiple_collection_item).setVisibility(View.GONE);
        if (paramView.findViewById(R.id.bosch_single_collection_item) != null)
        {
          View localView1 = paramView.findViewById(R.id.bosch_single_collection_item);
          localView1.setVisibility(View.VISIBLE);
          // The single tile is half the screen wide and a third of it high, with a gradient of 2/9
          // of the width, e.g. 540 by 360 with a 240 px gradient on a 1080 px screen.
          localView1.getLayoutParams().width = (this.fragment.screenWidth / 2);
          localView1.findViewById(R.id.collection_grid_item_container).getLayoutParams().height = (this.fragment.screenWidth / 3);
          localView1.findViewById(R.id.collection_gradient).getLayoutParams().height = (this.fragment.screenWidth * 2 / 9);
          RoundedImageView localImageView = (RoundedImageView)localView1.findViewById(R.id.collection_grid_item_image);
          localImageView.setCornerRadius(0);
          localImageView.setOval(false);
          localImageView.setLayoutWidth(this.fragment.collectionWidth);
          localImageView.setLayoutHeight(this.fragment.halfScreenWidth);
          localImageView.setType(2);
          localImageView.setLayoutParams(new FrameLayout.LayoutParams(this.fragment.collectionWidth, this.fragment.halfScreenWidth));
          localImageView.setTag("");
          UserCollection localUserCollection = localCollectionHolder.getItems().get(0);
          if ((localUserCollection != null) && (localUserCollection.getCollectionId() > 0))
          {
            if ((localUserCollection.getCollectionType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED)) && (localUserCollection.getRestaurantCount() == 0)) {
              localView1.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
            } else {
              localView1.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
            }
            this.fragment.loadImage(localUserCollection.getImageUrl(), this.fragment.blurBitmap, localImageView, "collection_card", paramInt, this.fragment.collectionWidth, this.fragment.halfScreenWidth);
            ((TextView)localView1.findViewById(R.id.collection_grid_item_title)).setText(localUserCollection.getLocalizedName(true));
            // Counts above one use the plural string, exactly one the singular, and zero hides the
            // count.
            if (localUserCollection.getRestaurantCount() > 1) {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_count)).setText(String.format(this.fragment.getResources().getString(R.string.n_outlets), new Object[] { Integer.valueOf(localUserCollection.getRestaurantCount()) }));
            } else if (localUserCollection.getRestaurantCount() == 1) {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_count)).setText(String.format(this.fragment.getResources().getString(R.string.one_outlet), new Object[] { Integer.valueOf(localUserCollection.getRestaurantCount()) }));
            } else {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_count)).setVisibility(View.GONE);
            }
            localView1.findViewById(R.id.collection_grid_item_title).setPadding(this.fragment.screenWidth / 80, 0, 0, this.fragment.screenWidth / 80);
            // Public collections are flagged as new before followed ones are flagged as updated; a
            // collection that is both shows only the new flag.
            if (localUserCollection.isPublic())
            {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_update_flag)).setText(this.fragment.getResources().getString(R.string.new_caps));
              ((TextView)localView1.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            }
            else if (localUserCollection.isFollowed())
            {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_update_flag)).setText(this.fragment.getResources().getString(R.string.updated_caps));
              ((TextView)localView1.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            }
            else
            {
              ((TextView)localView1.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.GONE);
            }
            ((TextView)localView1.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getResources().getDimension(R.dimen.size24));
            localView1.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
            localView1.findViewById(R.id.collection_progress).setVisibility(View.GONE);
          }
          else
          {
            localView1.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
            // An invalid collection keeps the tile visible with a progress indicator and no click
            // handling.
            localView1.findViewById(R.id.collection_progress).setVisibility(View.VISIBLE);
            localView1.setClickable(false);
          }
        }
      }
    }
    else
    {
      // Holders with zero or more than two items render as an empty view.
      paramView = new View(this.fragment.getActivity());
    }
    return paramView;
  }
}
