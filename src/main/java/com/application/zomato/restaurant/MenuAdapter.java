/*
 * Flattens the menu's page groups into three parallel lists indexed by adapter position: the page,
 * its group label (only on the group's first page) and its group index. setData rebuilds all three
 * together and refreshes the list, and binding reads them by position. A tap reaches
 * onPageClicked, which hands the position and group index to the activity's gallery.
 */
package com.application.zomato.restaurant;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.MenuClassified;
import com.application.zomato.data.PageGroup;
import com.application.zomato.data.PageImage;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * The menu pages as a vertical list, group by group: a page shows its group label (on the first
 * page of a group) and its image. A tap opens the gallery at the page's index among all pages.
 */
class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.PageHolder> {

    private final MenuSeeMoreActivity activity;
    private final ArrayList<PageImage> pages = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * Holds each page's group index; labels holds null for every page except a group's first.
     */
    private final ArrayList<Integer> sections = new ArrayList<>();

    MenuAdapter(MenuSeeMoreActivity activity, MenuClassified data) {
        this.activity = activity;
        setData(data);
    }

    void setData(MenuClassified data) {
        pages.clear();
        labels.clear();
        sections.clear();
        // Null data or a null group list leaves the adapter empty.
        if (data != null && data.getMenuClassified() != null) {
            int section = 0;
            for (PageGroup group : data.getMenuClassified()) {
                // For example, group A with two pages and group B with one give pages p0 p1 p2,
                // labels A, null, B and sections 0, 0, 1.
                for (int i = 0; i < group.getPages().size(); i++) {
                    pages.add(group.getPages().get(i));
                    labels.add(i == 0 ? group.getLabel() : null);
                    sections.add(section);
                }
                // Increments even for a group with no pages, so group indexes count empty groups
                // too.
                section++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_page_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        String label = labels.get(position);
        // A group with a null label shows no header, even on its first page.
        holder.label.setVisibility(label != null ? View.VISIBLE : View.GONE);
        holder.label.setText(label);
        ImageLoaderUtils.displayImage(holder.image, null, pages.get(position).getThumbUrl());
        // A new listener on each bind carries this bind's position.
        holder.itemView.setOnClickListener(new MenuPageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    void onPageClicked(int position, View view, ImageView image) {
        // position counts pages across all groups, not within the group.
        activity.openMenuGallery(null, position, view, sections.get(position), image);
    }

    /** One menu page row. */
    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView image;

        PageHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.menu_page_label);
            image = (ImageView) itemView.findViewById(R.id.menu_page_image);
        }
    }
}
