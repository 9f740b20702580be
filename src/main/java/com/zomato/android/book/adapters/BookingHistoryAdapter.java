/*
 * RecyclerView adapter over a list of bookings in which a null entry marks a loading row.
 * getItemViewType maps null to a progress row and anything else to a booking row, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder fills booking rows with the
 * restaurant, date, party size, time and status. A row click goes through BookingClickListener to
 * openBookingSummary. BookingListFragment owns the list, adds and removes entries and notifies
 * this adapter.
 */
package com.zomato.android.book.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.activities.BookingSummary;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.ui.android.ProgressView.ZProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The fragment passes its own list object in, so its edits show here once it calls a notify
     * method.
     */
    private final ArrayList<BookingDetails> bookings;
    private final Context context;
    private final Activity activity;
    /**
     * View type codes: booking rows use 1 and loading rows use 0.
     */
    private final int itemType = 1;
    private final int loadingType = 0;


    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder that the scroll listener appends while the next page
        // loads.
        return bookings.get(position) != null ? itemType : loadingType;
    }

    public BookingHistoryAdapter(Activity activity, ArrayList<BookingDetails> bookings) {
        this.activity = activity;
        this.context = activity.getBaseContext();
        this.bookings = bookings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == itemType) {
            View view = LayoutInflater.from(context).inflate(LayoutResources.booking_history_list_item, parent, false);
            holder = new BookingViewHolder(view);
        } else {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(context.getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), context.getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), context.getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), context.getResources().getDimensionPixelOffset(BookDimenIds.padding_medium));
            ZProgressView progressView = new ZProgressView(context, ColorIds.color_red, 0, 0);
            linearLayout.addView(progressView);
            holder = new LoadingViewHolder(linearLayout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookingViewHolder) {
            BookingDetails booking = bookings.get(position);

            ((BookingViewHolder) holder).restaurantSnippet.setRestaurant(booking.getRestaurant());

            String bookingTime = booking.getBookingTime();
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // An unparseable booking time throws ParseException, which is only logged, so the
                // date text is not set in this bind.
                Date date = simpleDateFormat.parse(bookingTime);
                String dateString = DateUtils2.formatDate("EEE d MMM", date);
                String timeString = DateUtils2.formatDate("hh:mm a", date);
                // A party size of 1 picks the singular guest string and any other size the plural;
                // both are formatted with the count, and the summary reads date, guests, time.
                String dd = booking.getPartySize() == 1 ? context.getResources().getString(StringIds.guest, booking.getPartySize()) : context.getResources().getString(StringIds.guests, booking.getPartySize());
                String summary = dateString + ", " + dd + ", " + timeString;
                ((BookingViewHolder) holder).dateTimeText.setText(summary);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((BookingViewHolder) holder).statusText.setText(booking.getStatus());
            ((BookingViewHolder) holder).statusText.setCustomColor(Color.parseColor(booking.getStatusColor()));

            // Only the last list entry hides its divider. If a null loading row follows, the last
            // booking keeps its divider. Both branches set visibility because holders are reused.
            if (holder.getAdapterPosition() == bookings.size() - 1) {
                ((BookingViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((BookingViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }

            // A new listener on each bind ties the click to the booking now at this position.
            holder.itemView.setOnClickListener(new BookingClickListener(this, booking));
        }
    }

    /**
     * Sets BookingLauncher.initiator before starting BookingSummary with request code 100, so the
     * host activity's onActivityResult gets the result under that code.
     */
    final void openBookingSummary(String orderId, String bookingSource) {
        BookingLauncher.initiator = "BookingHistory";
        Intent intent = new Intent(activity, BookingSummary.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("booking_source", bookingSource);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }


}
