/*
 * Adapter listing the date slots held by the SlotManager singleton, each labelled Today, Tomorrow
 * or a weekday, with the day and month. Every bind styles the row as selected or unselected. It
 * then greys the row when the slot status is 0, or when a deal key is set that the slot does not
 * offer. The DateSlotClickListener for each row carries those flags. Tapping an enabled row moves
 * the selection and reports its date to selectionListener, while a deal mismatch shows a dialog
 * instead.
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
import com.zomato.android.book.StringIds;
import com.zomato.android.book.deals.SlotManager;
import com.zomato.android.book.models.DateSlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ObjectCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateSlotAdapter extends RecyclerView.Adapter {

    private ArrayList<DateSlot> dateSlots;
    private String dealKey;
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;
    final Context context;
    final ObjectCallback selectionListener;

    public DateSlotAdapter(Context context, String dealKey, ObjectCallback selectionListener) {
        this.context = context;
        this.dateSlots = SlotManager.getInstance().getDateSlots();
        this.dealKey = dealKey;
        this.selectionListener = selectionListener;
       
    }

    @Override
    public int getItemCount() {
        // A null slot list counts as empty.
        return dateSlots == null ? 0 : dateSlots.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateSlot((DateSlotViewHolder) holder, position);
    }

    public DateSlotViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutResources.rv_item_date, parent, false);
        return new DateSlotViewHolder(this, view);
    }

    public void bindDateSlot(DateSlotViewHolder holder, int position) {
    	boolean dealNotApplicable = false;
        // The selected style is applied first; the grey style below may then override its text
        // colours.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.itemView.setBackgroundResource(DrawableResources.selected_deal_bg);
            holder.dayText.setTextColor(context.getResources().getColor(ColorIds.book_primary_color));
            holder.dateText.setTextColor(context.getResources().getColor(ColorIds.book_primary_color));
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.unselected_bg);
            holder.dayText.setTextColor(context.getResources().getColor(ColorIds.color_textview_microtext));
            holder.dateText.setTextColor(context.getResources().getColor(ColorIds.color_textview_bodytext));
        }

        Date date = DateUtils2.parseDate("yyyy-MM-dd", dateSlots.get(position).getDateString());

        boolean disabled = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar carries the extra day across month and year ends.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        // Year and day of year must both match, because day of year alone repeats every year.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            holder.dayText.setText(context.getResources().getString(StringIds.date_today));
        } else if (calendar.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
            holder.dayText.setText(context.getResources().getString(StringIds.date_tomorrow));
        } else {
            String dayString = DateUtils2.formatDate("EEEE", date);
            holder.dayText.setText(dayString);
        }

        // "d MMM" gives the day without a leading zero and the short month name.
        String dateText = DateUtils2.formatDate("d MMM", date);
        holder.dateText.setText(dateText);

        if (dateSlots.get(position).getDealKeys() != null && !dateSlots.get(position).getDealKeys().isEmpty()) {
            holder.dealDot.setVisibility(View.VISIBLE);
        } else {
            holder.dealDot.setVisibility(View.GONE);
        }

        // Status 0 shows the restaurantName view and disables the row, so clicks on it do nothing.
        if (dateSlots.get(position).getStatus() == 0) {
            holder.restaurantName.setVisibility(View.VISIBLE);
            disabled = applyDisabledStyle(holder);
        } else {
            holder.restaurantName.setVisibility(View.GONE);
        }

        if (dealKey != null && !dealKey.isEmpty()) {
            if (dateSlots.get(position).getDealKeys() == null || !dateSlots.get(position).getDealKeys().contains(dealKey)) {
            	dealNotApplicable = true;
                // The return value is ignored here, so disabled stays false and a click shows the
                // not-applicable dialog instead of doing nothing.
                applyDisabledStyle(holder);
            } else {
                holder.dealDot.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new DateSlotClickListener(this, disabled, dealNotApplicable, position, date));
        
    }

    /**
     * Always returns true so the caller can store the result as the disabled flag.
     */
    private boolean applyDisabledStyle(DateSlotViewHolder holder) {
        holder.dayText.setTextColor(context.getResources().getColor(ColorIds.color_text_grey));
        holder.dateText.setTextColor(context.getResources().getColor(ColorIds.color_text_grey));
        holder.dealDot.setVisibility(View.GONE);
        return true;
    }

    public void setDealKey(String dealKey) {
        this.dealKey = dealKey;
        // Every row is redrawn so the deal check is recomputed.
        notifyDataSetChanged();
    }

    /**
     * Reloads the slots from SlotManager and redraws the whole list.
     */
    public void setSelection(int position, String dealKey) {
        // Passing -1 clears the selection.
        selectedPosition = position;
        this.dealKey = dealKey;
        dateSlots = SlotManager.getInstance().getDateSlots();
        notifyDataSetChanged();
    }
}
