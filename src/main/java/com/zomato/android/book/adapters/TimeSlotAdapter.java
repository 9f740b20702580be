/*
 * Lists slot sessions as selectable cells, reusing the deal time-slot cell layout but showing only
 * the session name. TimeSlotClickListener sets selectedPosition here, rebinds all cells and passes
 * the tapped session to the listener, and each bind then paints the selected cell.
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
import com.zomato.android.book.models.SlotSession;
import com.zomato.listeners.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotViewHolder2> {

    private final Context context;
    final ArrayList<SlotSession> slots;
    int selectedPosition = -1;
    final ObjectCallback listener;

    public TimeSlotAdapter(Context context, List<SlotSession> sessions, ObjectCallback listener) {
        this.context = context;
        // The list must be an ArrayList, since the cast throws ClassCastException for any other
        // List type; the list is stored, not copied.
        this.slots = (ArrayList<SlotSession>) sessions;
        this.listener = listener;
    }

    @Override
    public TimeSlotViewHolder2 onCreateViewHolder(ViewGroup parent, int i) {
        View timeslotItem = LayoutInflater.from(context).inflate(LayoutResources.timeslot_grid_item_deals, parent,
                false);
        return new TimeSlotViewHolder2(this, timeslotItem);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder2 holder, final int position) {

        // Both branches set the full styling, so a recycled cell never keeps an old selection
        // highlight.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.itemView.setBackgroundResource(DrawableResources
                    .selected_deal_bg);
            holder.timeText.setTextColor(context.getResources()
                    .getColor(ColorIds.book_primary_color));
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
            holder.timeText.setTextColor(context.getResources()
                    .getColor(ColorIds.color_textview_bodytext));
        }
        holder.timeText.setText(slots.get(position).getSlotSessionName());
        // Unlike the guest and deal adapters, every cell here can be tapped.
        holder.itemView.setOnClickListener(new TimeSlotClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so nothing is bound.
        return slots == null ? 0 : slots.size();
    }
}
