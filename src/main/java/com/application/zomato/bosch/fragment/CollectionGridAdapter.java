/*
 * Binds UserCollection items to tiles in the search results grid. getView reuses a recycled view
 * only if it still contains the title view, then sizes the tile and its rounded image from the
 * fragment's screenWidth. A collection with a positive id gets a title, an outlet count, a NEW or
 * UPDATED badge and a CollectionClickListener. Other entries have their content hidden and are
 * made unclickable. Counts and items come from the collections list held here rather than from
 * ArrayAdapter's own list.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.model.UserCollection;

import java.util.ArrayList;

class CollectionGridAdapter extends ArrayAdapter<UserCollection> {
    /**
     * Backing list read by getCount, getView and CollectionClickListener.
     */
    ArrayList<UserCollection> collections;
    final SearchResultsFragment fragment;

    public CollectionGridAdapter(SearchResultsFragment searchresultsfragment, Context context, int i, ArrayList arraylist)
    {
        // Only the context and layout id reach ArrayAdapter; the items live in collections.
        super(context, i);
        fragment = searchresultsfragment;
        collections = arraylist;
    }

    public int getCount()
    {
        return collections.size();
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView = view;
        // A recycled view without the title view comes from another layout, so a fresh item is
        // inflated instead.
        if(view == null || view.findViewById(R.id.collection_grid_item_title) == null)
            itemView = fragment.inflater.inflate(R.layout.collection_single_grid_item, null);
        // The tile is a third of the screen width tall and its image 9/10 of the width wide, e.g.
        // a 1080 px screen gives a 972 by 360 image in a 360 px tall container.
        itemView.findViewById(R.id.collection_grid_item_container).getLayoutParams().height = fragment.screenWidth / 3;
        RoundedImageView imageview = (RoundedImageView)itemView.findViewById(R.id.collection_grid_item_image);
        imageview.setOval(false);
        imageview.setLayoutWidth(fragment.screenWidth * 9 / 10);
        imageview.setLayoutHeight(fragment.screenWidth / 3);
        imageview.setType(2);
        imageview.setLayoutParams(new FrameLayout.LayoutParams(fragment.screenWidth * 9 / 10, fragment.screenWidth / 3));
        imageview.setTag("");
        UserCollection collection = collections.get(i);
        // A null entry or an id of 0 or less takes the else branch: its content is hidden and it
        // cannot be clicked.
        if(collection != null && collection.getId() > 0)
        {
            if(collections.get(i).getType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED) && collections.get(i).getResCount() == 0)
                itemView.findViewById(R.id.collection_grid_item_count).setVisibility(View.GONE);
            else
                itemView.findViewById(R.id.collection_grid_item_count).setVisibility(View.VISIBLE);
            fragment.loadImage(collections.get(i).getImageUrl(), null, imageview, "photo", fragment.screenWidth * 9 / 10, fragment.screenWidth / 3, true);
            ((TextView)itemView.findViewById(R.id.collection_grid_item_title)).setText(collections.get(i).getTitle(true));
            // More than one outlet uses the plural string and exactly one the singular, e.g. 5
            // formats n_outlets with 5; zero or a negative count hides the count view, overriding
            // the VISIBLE set above.
            if(collections.get(i).getResCount() > 1)
                ((TextView)itemView.findViewById(R.id.collection_grid_item_count)).setText(String.format(fragment.getResources().getString(R.string.n_outlets), new Object[] {
                    Integer.valueOf(collections.get(i).getResCount())
                }));
            else
            if(collections.get(i).getResCount() == 1)
                ((TextView)itemView.findViewById(R.id.collection_grid_item_count)).setText(String.format(fragment.getResources().getString(R.string.one_outlet), new Object[] {
                    Integer.valueOf(collections.get(i).getResCount())
                }));
            else
                ((TextView)itemView.findViewById(R.id.collection_grid_item_count)).setVisibility(View.GONE);
            itemView.findViewById(R.id.collection_grid_item_count_container).setPadding(0, fragment.screenWidth / 80, 0, 0);
            itemView.findViewById(R.id.collection_grid_item_title).setPadding(0, 0, 0, fragment.screenWidth / 80);
            // NEW wins over UPDATED when both flags are set; either badge also shifts the count
            // right by screenWidth/60.
            if(collections.get(i).isNew())
            {
                itemView.findViewById(R.id.collection_grid_item_update_flag).setPadding(fragment.screenWidth / 120, 0, fragment.screenWidth / 120, 0);
                itemView.findViewById(R.id.collection_grid_item_count).setPadding(fragment.screenWidth / 60, 0, 0, 0);
                ((TextView)itemView.findViewById(R.id.collection_grid_item_update_flag)).setText(fragment.getResources().getString(R.string.new_caps));
                ((TextView)itemView.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            } else
            if(collections.get(i).isUpdated())
            {
                itemView.findViewById(R.id.collection_grid_item_update_flag).setPadding(fragment.screenWidth / 120, 0, fragment.screenWidth / 120, 0);
                itemView.findViewById(R.id.collection_grid_item_count).setPadding(fragment.screenWidth / 60, 0, 0, 0);
                ((TextView)itemView.findViewById(R.id.collection_grid_item_update_flag)).setText(fragment.getResources().getString(R.string.updated_caps));
                ((TextView)itemView.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.VISIBLE);
            } else
            {
                ((TextView)itemView.findViewById(R.id.collection_grid_item_update_flag)).setVisibility(View.GONE);
            }
            itemView.findViewById(R.id.collection_grid_item_subcontainer).setPadding(fragment.screenWidth / 20, 0, 0, 0);
            ((TextView)itemView.findViewById(R.id.collection_grid_item_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimension(R.dimen.size22));
            // The listener keeps this adapter and index i, so a tap acts on whatever item is at i
            // at that moment.
            itemView.setOnClickListener(new CollectionClickListener(this, i));
            itemView.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.collection_progress).setVisibility(View.GONE);
        } else
        {
            itemView.findViewById(R.id.collection_grid_item_subcontainer).setVisibility(View.GONE);
            itemView.findViewById(R.id.collection_progress).setVisibility(View.GONE);
            // In the other branch setOnClickListener makes the view clickable again, so a recycled
            // placeholder becomes active once it is bound to a real collection.
            itemView.setClickable(false);
        }
        return itemView;
    }
}
