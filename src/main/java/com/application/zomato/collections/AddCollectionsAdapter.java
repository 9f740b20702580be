/*
 * Shows collections to choose from in two sections. Collections in selectedCollections that are
 * not in existingCollections come first as tappable rows under one header. Every collection in
 * existingCollections follows as non-tappable rows under a second header. items is the one row
 * list that binding, counting and view-type lookup read. refreshItems rebuilds it from the two
 * lists, and the observer registered in the constructor calls refreshItems on each
 * notifyDataSetChanged. setLoadingVisible appends or removes a trailing progress row, and taps
 * reach the CollectionSelectListener through ItemClickListener.
 */
package com.application.zomato.collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.data.UserCollection;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.CustomViews.DividerIndent;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class AddCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Value stamped on each built row; it is reset to 0 and then set to itemCount, still 0, at the
     * start of buildSelectableItems, so every built row carries 0.
     */
    int headerPosition = 0;
    /**
     * Number of rows added by the last rebuild, also used as the insert position for a progress
     * row; showing that row does not raise it.
     */
    int itemCount = 0;
    /**
     * Collections for the second section; an equal element of selectedCollections is left out of
     * the first section, since contains compares with equals.
     */
    ArrayList<UserCollection> existingCollections;
    private ArrayList<UserCollection> selectedCollections;
    CollectionSelectListener listener;
    Context context;
    private ArrayList<ListItem2> items = new ArrayList<>();

    public void setListener(CollectionSelectListener listener) {
        this.listener = listener;
    }

    public AddCollectionsAdapter(ArrayList<UserCollection> selectedCollection, ArrayList<UserCollection> disabledCollections, Context context) {
        this.selectedCollections = selectedCollection;
        this.existingCollections = disabledCollections;
        this.context = context;
        refreshItems();
        // From here on, each notifyDataSetChanged rebuilds items from the current lists, so
        // callers change the lists and notify rather than edit rows.
        registerAdapterDataObserver(new AdapterChangeObserver2(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the four ListItem2 constants.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case ListItem2.HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_mine_recyclerview_item_header, parent, false);
                viewHolder = new HeaderViewHolder2(this, view);
                break;
            case ListItem2.ALREADY_PRESENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_mine_recyclerview_item_cannot_select, parent, false);
                viewHolder = new DisabledViewHolder(this, view);
                break;
            case ListItem2.SELECTABLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_mine_recyclerview_item_can_select, parent, false);
                viewHolder = new SelectableViewHolder(this, view);
                break;
            case ListItem2.PROGRESS_ROW:
                viewHolder = createProgressRow(context);
                break;
        }
        return viewHolder;
    }

    /**
     * Built in code: a centered RelativeLayout padded top and bottom by the height20 dimension,
     * holding the ZProgressView as child 0, where onBindViewHolder looks for it.
     */
    private RecyclerView.ViewHolder createProgressRow(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setGravity(Gravity.CENTER);
        ZProgressView zProgressView = new ZProgressView(context, R.color.color_primary_trans, 1, 0);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.height20);
        relativeLayout.setPadding(0, margin, 0, margin);
        relativeLayout.addView(zProgressView);
        relativeLayout.setLayoutParams(params);
        return new ProgressViewHolder(this, relativeLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;

        final ListItem2 listItem2 = items.get(position);
        // Rows default to the screen width in pixels and only headers switch to MATCH_PARENT; the
        // params are applied after the switch so each case can adjust them.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(UiUtils.getScreenWidth(context), RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (listItem2.getType()) {
            // Header layouts need a ZTextView as their root, since the item view is cast to it.
            case ListItem2.HEADER:
                ((ZTextView) holder.itemView).setText(listItem2.getTitle());
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                break;

            case ListItem2.ALREADY_PRESENT:
                ZCustomLabelCell zCustomLabelCell = (ZCustomLabelCell) holder.itemView;
                zCustomLabelCell.setTitleString(listItem2.getCollection().getName());
                String collectionDescription = listItem2.getCollection().getDescription();
                if (!StringUtils.isEmpty(collectionDescription)) {
                    zCustomLabelCell.setSubtextString(collectionDescription);
                } else {
                    zCustomLabelCell.setSubTextVisibility(View.GONE);
                }
                // selectable is true only for a section's first row, whose separator is hidden;
                // later rows get a left-indented separator.
                if (!listItem2.selectable) {
                    zCustomLabelCell.setSeparatorType(DividerIndent.LEFT_INDENT);
                } else  {
                    zCustomLabelCell.hideSeparator(DividerIndent.LEFT_INDENT);
                }
                break;
            case ListItem2.SELECTABLE:
                ZCustomLabelCell zCustomLabelCell1 = (ZCustomLabelCell) holder.itemView;
                zCustomLabelCell1.setTitleString(listItem2.getCollection().getName());
                String collectionDescription1 = listItem2.getCollection().getDescription();
                if (!StringUtils.isEmpty(collectionDescription1)) {
                    zCustomLabelCell1.setSubtextString(collectionDescription1);
                } else {
                    zCustomLabelCell1.setSubTextVisibility(View.GONE);
                }
                // Only selectable rows get a click listener, made anew on each bind so it carries
                // the item at this position.
                zCustomLabelCell1.setOnClickListener(new ItemClickListener(this, listItem2));
                if (!listItem2.selectable) {
                    zCustomLabelCell1.setSeparatorType(DividerIndent.LEFT_INDENT);
                } else {
                    zCustomLabelCell1.hideSeparator(DividerIndent.LEFT_INDENT);
                }
                break;
            case ListItem2.PROGRESS_ROW:
                ZProgressView progressView = (ZProgressView) ((RelativeLayout) v).getChildAt(0);
                if (progressView != null) {
                    progressView.setSize(1);
                }
                break;
        }

        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds every row from the two collection lists and drops any progress row; the order of
     * the two calls is the display order of the sections.
     */
    public void refreshItems() {
        items.clear();
        headerPosition = itemCount = 0;

        // Example: selected [A, B] and existing [B] give header, A, header, B, so itemCount ends
        // at 4; if A were also in existing, the first section and its header would be left out.
        buildSelectableItems();
        buildAlreadyPresentItems();
    }

    private void buildSelectableItems() {

        headerPosition = itemCount;
        boolean first = true;

        for (UserCollection userCollection : selectedCollections) {
            if (existingCollections != null && existingCollections.contains(userCollection)) {
                continue;
            }
            // The header goes in just before the first kept collection, so a section with nothing
            // to show has no header.
            if (first) {
                items.add(new ListItem2(this, context.getString(R.string.select_collection_section_header_text), headerPosition));
                itemCount++;
            }
            items.add(new ListItem2(this, ListItem2.SELECTABLE, userCollection, first, headerPosition));
            itemCount++;
            first = false;
        }
    }

    private void buildAlreadyPresentItems() {
        boolean first = true;

        for (UserCollection existingCollection : existingCollections) {
            if (first) {
                items.add(new ListItem2(this, context.getString(R.string.already_present_section_header_text), headerPosition));
                itemCount++;
            }
            items.add(new ListItem2(this, ListItem2.ALREADY_PRESENT, existingCollection, first, headerPosition));
            first = false;
            itemCount++;
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            items.add(new ListItem2(this, ListItem2.PROGRESS_ROW, null, false, 0));
            // With no other progress row present, itemCount is the new row's index: 4 built rows
            // put it at index 4. notifyItemInserted does not reach the rebuilding observer, so the
            // row stays.
            notifyItemInserted(itemCount);
        } else {
            int position = items.size();
            // The row is removed only if the last row is a progress row, so repeated hide calls do
            // nothing. notifyDataSetChanged also makes the observer rebuild the rows, which drops
            // every progress row and counts itemCount anew, so itemCount is lowered before that.
            if (position > 0 && items.get(position - 1).getType() == ListItem2.PROGRESS_ROW) {
                items.remove(position - 1);
                itemCount--;
                notifyDataSetChanged();
            }
        }
    }
}
