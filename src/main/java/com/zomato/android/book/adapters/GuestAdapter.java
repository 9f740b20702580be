/*
 * Binds party-size options into a row of cells: one per PartySlot, plus a trailing large-party
 * cell labelled one more than the last size. Real cells are styled from the selection, the slot
 * status and the chosen deal key, and each gets a GuestItemClickListener that updates
 * selectedPosition here. The trailing cell gets a LargePartyClickListener, which opens a
 * confirmation wired to CallRestaurantListener. A new selection, deal key or slot list arrives
 * through updateSelection or setDealKey, and each of these rebinds every cell.
 */
package com.zomato.android.book.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.DrawableResources;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.dialogs.DialogHelper;
import com.zomato.android.book.models.PartySlot;
import com.zomato.listeners.ObjectCallback;
import com.zomato.model.Restaurant2;

import java.util.ArrayList;

public class GuestAdapter extends RecyclerView.Adapter<GuestViewHolder> {
    Context context;
    private ArrayList<PartySlot> slots;
    int selectedPosition = -1;
    Restaurant2 restaurant;
    ObjectCallback listener;
    private String dealKey;

    public GuestAdapter(Context context, ArrayList<PartySlot> slots, String dealKey, Restaurant2 restaurant,
                        ObjectCallback listener) {
        this.context = context;
        this.slots = slots;
        this.dealKey = dealKey;
        this.restaurant = restaurant;
        this.listener = listener;
    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View timeslotItem = LayoutInflater.from(context).inflate(LayoutResources.guest_no_item, parent,
                false);
        return new GuestViewHolder(this, timeslotItem);
    }

    @Override
    public void onBindViewHolder(GuestViewHolder holder, final int position) {

        // The trailing large-party cell sits at index slots.size(), one past the last real slot,
        // and is always drawn unselected.
        if (position == slots.size()) {
            int lastGuest = slots.get(position - 1).getSize();
            // The label is the last real size plus one, followed by a plus sign; for example, a
            // last slot of size 8 gives 9+.
            holder.guestNumber.setText(String.valueOf((lastGuest + 1) + "+"));
            holder.dealDot.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new LargePartyClickListener(this));
            holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
            holder.guestNumber.setTextColor(context.getResources().getColor(ColorIds.color_textview_bodytext));
        } else {
            // Selection is styled first here, unlike in DealSlotAdapter, so the greying below
            // overrides the highlight on a selected slot that is full or lacks the deal.
            if (selectedPosition != -1 && position == selectedPosition) {
                holder.itemView.setBackgroundResource(DrawableResources
                        .selected_deal_bg);
                holder.guestNumber.setTextColor(context.getResources()
                        .getColor(ColorIds.book_primary_color));
            } else {
                holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
                holder.guestNumber.setTextColor(context.getResources()
                        .getColor(ColorIds.color_textview_bodytext));
            }

            final PartySlot slot = slots.get(position);
            holder.guestNumber.setText(String.valueOf(slot.getSize()));

            if (slot.getDealKeys() != null && !slot.getDealKeys().isEmpty()) {
                holder.dealDot.setVisibility(View.VISIBLE);
            } else {
                holder.dealDot.setVisibility(View.GONE);
            }

            boolean selectable = false;
            boolean notApplicable = false;
            // Status 0 shows fullText and greys the cell. It also sets selectable to true, and
            // GuestItemClickListener treats that as a cell whose taps are ignored.
            if (slot.getStatus() == 0) {
                holder.fullText.setVisibility(View.VISIBLE);
                selectable = resetItemState(holder);
            } else {
                holder.fullText.setVisibility(View.GONE);
            }
            // A slot without the chosen deal key is greyed and flagged not applicable; one that
            // has it hides the dot. This greying leaves selectable unchanged.
            if (dealKey != null && !dealKey.isEmpty()) {
                if (slot.getDealKeys() == null || !slot.getDealKeys().contains(dealKey)) {
                    resetItemState(holder);
                    notApplicable = true;
                } else {
                    holder.dealDot.setVisibility(View.GONE);
                }
            }

            // The listener captures the flags and slot from this bind, and the next rebind
            // replaces it.
            holder.itemView.setOnClickListener(new GuestItemClickListener(this, selectable, notApplicable, position,
                    slot));
        }
    }

    /**
     * Shows a confirmation with an empty title, passing CallRestaurantListener, which opens the
     * call dialog for this adapter's restaurant.
     */
    final void showLargePartyDialog() {
        // show dialog
        DialogHelper.showConfirm(context, "", context.getString(StringIds.reserve_large_party), context.getString(StringIds
                .ok), context.getString(StringIds.dialog_cancel), new CallRestaurantListener(this), null);
    }

    /**
     * greys out an item and hides its deal dot
     *
     * @param holder the holder to be greyed out
     * @return always true
     */
    private boolean resetItemState(GuestViewHolder holder) {
        holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
        holder.guestNumber.setTextColor(context.getResources().getColor(ColorIds.color_text_grey));
        holder.dealDot.setVisibility(View.GONE);
        return true;
    }

    public void setDealKey(String dealKey){
        this.dealKey = dealKey;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection, deal key and slot list together and rebinds everything; -1 clears
     * the selection.
     */
    public void updateSelection(int selectedPosition, @Nullable String dealKey, @Nullable ArrayList<PartySlot> slots)
    {
        this.selectedPosition = selectedPosition;
        this.dealKey = dealKey;
        this.slots = slots;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The +1 is the large-party item. It is only shown after at least one real slot.
        return slots.isEmpty() ? 0 : slots.size() + 1;
    }
}
