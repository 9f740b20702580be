/*
 * Fills a section heading row from a SearchCategoryRow, looking up its views on each bind. The
 * subtitle view collapses when there is no subtitle, and the image is loaded from the row's URL.
 */
package com.application.zomato.main.adshome.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.main.home.adapter.SearchCategoryRow;
import com.zomato.ui.android.image.ImageLoaderUtils;

/**
 * The heading of a sponsored section: its title, description and image.
 */
public class SearchCategoryViewHolder extends RecyclerView.ViewHolder {

    final Context context;

    public SearchCategoryViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void bind(SearchCategoryRow row) {
        ((TextView) itemView.findViewById(R.id.category_name)).setText(row.title);
        TextView subtext = (TextView) itemView.findViewById(R.id.category_subtext);
        subtext.setText(row.subtitle);
        // GONE removes the empty subtitle's space. A subtitle of only spaces is not empty and
        // stays visible.
        subtext.setVisibility(row.subtitle == null || row.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        ImageLoaderUtils.displayImage((ImageView) itemView.findViewById(R.id.category_icon), null, row.imageUrl);
    }
}
