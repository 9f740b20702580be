/*
 * Session-based availability screen that extends BaseCheckAvailabilityFragment and acts as its own
 * SlotSelectionListener. refreshData submits a ConfigRequest whose ConfigResponseCallback fills
 * configResponse and builds the date list. Picking a date loads party slots into the guest list,
 * and picking a party slot lists the configResponse's slot sessions horizontally. Picking a
 * session through SessionSelectCallback records its id and tracks it with sessionListener. Because
 * showSessions reads configResponse, it only works after a config response has been stored.
 */
package com.zomato.android.book.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.adapters.TimeSlotAdapter;
import com.zomato.android.book.async.ConfigRequest;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.Date;

public class SessionSlotFragment extends BaseCheckAvailabilityFragment implements SlotSelectionListener
{
    ActionCallback sessionListener;
    private ZTextView sessionEmpty;
    private ZTextView sessionHeader;
    private RecyclerView sessionList;
    
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.sessionHeader = (ZTextView)this.rootView.findViewById(BookViewIds.tv_session_header);
        this.sessionList = (RecyclerView)this.rootView.findViewById(BookViewIds.rv_session);
        this.sessionEmpty = (ZTextView)this.rootView.findViewById(BookViewIds.tv_session_empty);
        // Routes the base class's date, party-slot and deal-slot picks back to this fragment.
        this.selectionListener = this;
        // sessionListener must exist before a session is picked, because SessionSelectCallback and
        // the availability callback's cancel path both pass it on.
        this.setupSessionListener();
    }
    
    @Override
    protected void refreshData() {
        // Each refresh makes a new callback and request, keyed by the restaurant id as a string.
        final ConfigResponseCallback listener = new ConfigResponseCallback(this);
        final ConfigRequest request = new ConfigRequest();
        request.setResId(Integer.toString(this.restaurant.getId()));
        request.setListener(listener);
        request.submit();
    }
    
    private void setupSessionListener() {
        this.sessionListener = new AvailabilityResponseCallback(this);
    }
    
    protected void showSessions() {
        this.sessionHeader.setVisibility(View.VISIBLE);
        // A null or empty session list shows the empty text in place of the list.
        if (this.configResponse.getSlotSessions() != null && !this.configResponse.getSlotSessions().isEmpty()) {
            this.sessionList.setVisibility(View.VISIBLE);
            this.sessionEmpty.setVisibility(View.GONE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
            this.sessionList.setLayoutManager(layoutManager);
            this.sessionList.setHasFixedSize(true);
            final SessionSelectCallback callback = new SessionSelectCallback(this);
            this.sessionList.setAdapter(new TimeSlotAdapter(this.activity, this.configResponse.getSlotSessions(), callback));
        }
        else {
            this.sessionList.setVisibility(View.GONE);
            this.sessionEmpty.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onDateSelected(final Date date) {
        // The date is kept as day/month/four-digit-year text; the party slots are then read back
        // from availabilityStore to fill the guest list.
        this.selectedDateString = DateUtils2.formatDate("dd/MM/yyyy", date);
        this.partySlots = this.availabilityStore.getPartySlots();
        this.setupGuestList();
    }
    
    @Override
    public void onPartySlotSelected(final PartySlot partySlot) {
        // Clears the time views and disables Next before listing sessions for the newly chosen
        // party size.
        this.hideSlotViews();
        this.showSessions();
    }
    
    @Override
    public void onDealSlotSelected(final DealSlot dealSlot) {
        this.availabilityStore.setSelectedDealSlot(dealSlot);
        this.scrollToBottom();
    }
    
    @Override
    protected void onNextClick() {
        this.openGuestDetails();
    }
    
    @Override
    protected void hideSections() {
        super.hideSections();
        this.sessionHeader.setVisibility(View.GONE);
        this.sessionList.setVisibility(View.GONE);
    }
    
    /**
     * Package-visible so SessionSelectCallback can call it; it leaves the session views alone.
     */
    final void hideSlotViews() {
        this.timeHeader.setVisibility(View.GONE);
        this.timeList.setVisibility(View.GONE);
        this.timeEmptyText.setVisibility(View.GONE);
        this.setNextEnabled(false);
    }
}
