/*
 * Binds the deal slots of one PartySlot into a grid of time cells. Each cell is greyed, marked or
 * highlighted from the slot's status, its deal keys and the chosen deal key. Each bind creates a
 * DealSlotClickListener that holds the flags computed here. That listener writes selectedPosition
 * back into this adapter and triggers a full rebind. Callers push new state through setDealKey or
 * updateSelection, and both redraw every item.
 */
package com.zomato.android.book.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.DrawableResources;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.listeners.ObjectCallback;

public class DealSlotAdapter extends RecyclerView.Adapter<TimeSlotViewHolder> {
    Context context;
    private PartySlot partySlot;
    /**
     * Index of the highlighted slot; -1 means nothing is selected.
     */
    int selectedPosition = -1;
    ObjectCallback listener;
    private String dealKey;

    public DealSlotAdapter(Context context, PartySlot partySlot, String dealKey, ObjectCallback listener) {
        this.context = context;
        this.partySlot = partySlot;
        this.dealKey = dealKey;
        this.listener = listener;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View timeslotItem = LayoutInflater.from(context).inflate(LayoutResources.timeslot_grid_item_deals, parent,
                false);
        return new TimeSlotViewHolder(this, timeslotItem);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, final int position) {

        // Recycled holders keep their earlier styling, so every bind first resets to the
        // unselected background and body text colour before the cases below override it.
        holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
        holder.timeSlot.setTextColor(context.getResources().getColor(ColorIds.color_textview_bodytext));

        final DealSlot slot = partySlot.getDealSlots().get(position);
        holder.timeSlot.setText(slot.getDisplayTime());
        // The dot shows when the slot carries at least one deal; a null key list counts as none.
        if (slot.getDealKeys() != null && !slot.getDealKeys().isEmpty()) {
            holder.dealDot.setVisibility(View.VISIBLE);
        } else {
            holder.dealDot.setVisibility(View.GONE);
        }

        boolean selectable = false;
        boolean notApplicable = false;
        // Status 0 shows the restaurantName view and greys the cell. It also sets selectable to
        // true, and the click listener treats that as a cell that ignores taps.
        if (slot.getStatus() == 0) {
            holder.restaurantName.setVisibility(View.VISIBLE);
            selectable = resetItemState(holder);
        } else {
            holder.restaurantName.setVisibility(View.GONE);
        }
        // When a deal key is chosen, a slot whose keys lack it is greyed and flagged not
        // applicable, and a slot that has it hides the dot. This greying leaves selectable
        // unchanged, so a status-0 slot still ignores taps.
        if (dealKey != null && !dealKey.isEmpty()) {
            if (slot.getDealKeys() == null || !slot.getDealKeys().contains(dealKey)) {
                resetItemState(holder);
                notApplicable = true;
            } else {
                holder.dealDot.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new DealSlotClickListener(this, selectable, notApplicable, position,
                slot));

        // Selection styling comes last, so it overrides the greying above. For example, with
        // selectedPosition 2, a not-applicable slot at index 2 still shows the selected
        // background.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.itemView.setBackgroundResource(DrawableResources
                    .selected_deal_bg);
            holder.timeSlot.setTextColor(context.getResources()
                    .getColor(ColorIds.book_primary_color));
            holder.restaurantName.setVisibility(View.GONE);
        }
    }

    /**
     * greys out an item and hides its deal dot
     *
     * @param holder the holder to be greyed out
     * @return always true
     */
    private boolean resetItemState(TimeSlotViewHolder holder) {
        holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
        holder.timeSlot.setTextColor(context.getResources().getColor(ColorIds.color_text_grey));
        holder.dealDot.setVisibility(View.GONE);
        return true;
    }

    public void setDealKey(String dealKey) {
        this.dealKey = dealKey;
        notifyDataSetChanged();
    }

    /**
     * All items are refreshed, so the previously selected item and any items affected by a new
     * dealKey or partySlot are rebound with the current state.
     */
    public void updateSelection(int selectedPosition, String dealKey, PartySlot partySlot) {
        this.selectedPosition = selectedPosition;
        this.dealKey = dealKey;
        this.partySlot = partySlot;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is read on each call, so a partySlot replaced by updateSelection changes the
        // count on the next layout.
        return partySlot.getDealSlots().size();
    }

}
