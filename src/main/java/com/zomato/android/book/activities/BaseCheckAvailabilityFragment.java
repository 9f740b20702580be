/*
 * Drives the table-availability screen, where the user picks a date, then a party size, then a
 * time, and then moves on to the guest-details screen. onAttach takes the host activity,
 * onCreateView reads the arguments and binds the views, and onViewCreated hands off to the
 * subclass's refreshData. The package-private listener classes read and write this fragment's
 * fields directly: each selection resets the sections after it and is passed on to
 * selectionListener. openGuestDetails gathers the chosen date, party, time, session and deal into
 * the shared ZBaseBackActivity.currentSession request and opens AddBookingDetails.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.CustomUI.WrapContentHeightViewPager;
import com.zomato.android.book.adapters.DateSlotAdapter;
import com.zomato.android.book.adapters.DealSlotAdapter;
import com.zomato.android.book.adapters.GuestAdapter;
import com.zomato.android.book.async.BookingRequest;
import com.zomato.android.book.async.CheckAvailabilityRequest;
import com.zomato.android.book.deals.SlotManager;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.Conditions;
import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.models.DateSlot;
import com.zomato.android.book.models.Deal;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.Mapping;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.listeners.ObjectCallback;
import com.zomato.listeners.ActionCallback;
import com.zomato.model.Restaurant2;
import com.zomato.commons.utils.ResUtils;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.SpanUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public abstract class BaseCheckAvailabilityFragment extends Fragment {


    Restaurant2 restaurant;

    protected ArrayList<Conditions> conditions;
    protected BookingDetails bookingDetails;

    /**
     * Both are filled by readArguments from the "modify" and "reserve_again" argument flags;
     * isModify switches the titles, the button subtext and the screen name.
     */
    boolean isModify = false, reserveAgain = false;
    boolean retryPending = false;

    int countryId;
    protected String countryCode;

    protected ArrayList<PartySlot> partySlots;
    protected View rootView, placeholderView;
    protected ScrollView scrollView;
    protected ZTextView guestHeader, timeHeader, dateEmptyText, guestEmptyText, timeEmptyText;
    protected ZLoaderButton nextButton;
    protected ZSeparator timeslotSeparator;

    /**
     * -1 means no party size has been picked; DateSelectionListener puts it back to -1, and
     * openGuestDetails sends it as a string.
     */
    protected int guestCount = -1;
    /**
     * An empty string means nothing has been picked yet; the date and time strings go into both
     * the tracking request and the booking request.
     */
    protected String selectedDateString = "";
    protected String selectedTime = "";
    protected String displayTime = "";
    /**
     * When null, the date and guest lists scroll to the first slot with status 1; otherwise they
     * scroll to the first slot whose deal keys contain this id.
     */
    protected String dealId = null;

    protected ArrayList<Deal> deals = new ArrayList<>();

    protected Date bookingDate;
    protected Bundle arguments;
    protected GoogleApiClient apiClient;
    protected Mapping mapping;

    protected ConfigResponse configResponse;
    protected CheckAvailabilityActivity activity;

    protected RelativeLayout loaderLayout;
    /**
     * Set by showNoContent; refreshIfNoContent acts only while it is true.
     */
    protected boolean noContentShown = false;

    protected ObjectCallback dateListener, guestListener, timeListener, slotListener;

    protected Deal deal;
    protected SlotManager availabilityStore;
    protected String availableDeal = "";
    protected int selectedIndex =-1;

    protected String session = "";
    protected String dimmiNote = "";
    /**
     * Set just before refreshData runs after a successful return to onActivityResult, so
     * refreshData can tell this case apart.
     */
    protected boolean returnedFromDetails = false;

    protected RecyclerView dateList, guestList, timeList;
    protected WrapContentHeightViewPager viewPager;
    /**
     * Copied from the static name when the fragment is built; readArguments changes both copies in
     * the modify flow.
     */
    protected String screenName = CheckAvailabilityActivity.screenName;
    /**
     * The date, guest and time listeners call this without a null check, so it must be set before
     * any selection arrives.
     */
    protected SlotSelectionListener selectionListener;

    public BaseCheckAvailabilityFragment(){}


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a CheckAvailabilityActivity; every later
        // step relies on this field.
        activity = (CheckAvailabilityActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.fragment_check_availability, container, false);

        activity.setupActivity();
        // readArguments must leave restaurant non-null (the "res" argument), because the next step
        // and bindViews dereference it.
        readArguments();

        if(restaurant.getBookIndexData()!= null){
            // The client is built only when index data exists, and onViewCreated and onDestroyView
            // treat null as "no indexing".
            apiClient = new GoogleApiClient.Builder(activity).addApi(AppIndex.APP_INDEX_API).build();
        }

        bindViews();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(apiClient != null){
            apiClient.connect();
            updateAppIndex(true);
        }

        refreshData();
    }

    @Override
    public void onDestroyView() {
        if(apiClient != null){
            // Indexing is ended before the client is disconnected, so the end call still has its
            // client.
            updateAppIndex(false);
            apiClient.disconnect();
        }
        super.onDestroyView();
    }

    protected abstract void refreshData();

    protected void updateAppIndex(boolean isIndexing){
        // Any Throwable from building or sending the view action is logged to Crashlytics and
        // swallowed, so indexing can't break the lifecycle callbacks.
        try {
            if (restaurant != null && restaurant.getBookIndexData() != null) {
                Action viewAction = SpanUtils.buildViewAction(restaurant.getBookIndexData());
                if (viewAction != null) {
                    if (isIndexing) {
                        AppIndex.AppIndexApi.start(apiClient, viewAction);
                    } else {
                        AppIndex.AppIndexApi.end(apiClient, viewAction);
                    }
                }
            }
        }catch (Throwable e){
            Crashlytics.logException(e);
        }
    }

    protected void readArguments(){
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("res") != null) {
                restaurant = (Restaurant2) arguments.getSerializable("res");
            }
            isModify = arguments.getBoolean("modify");
            reserveAgain = arguments.getBoolean("reserve_again");

            if (isModify) {
                // This changes the static name as well, so fragments built later start with the
                // modify screen name.
                CheckAvailabilityActivity.screenName = "Modify Booking V2- First View";
                screenName = CheckAvailabilityActivity.screenName;
                // In the modify flow "booking_details" must be present, because it is dereferenced
                // right away.
                bookingDetails = (BookingDetails) arguments.getSerializable("booking_details");

                // The mapping is adopted only when it has a name, because trackSelection sends
                // that name as the mapping key.
                if(bookingDetails.getMapping() != null && bookingDetails.getMapping().getName() != null){
                    mapping = bookingDetails.getMapping();
                }
            }
        }
    }

    protected void bindViews(){

        if(isModify)
            activity.setupTitleBarWithSubtitle(restaurant.getName(), getString(StringIds.modify_booking));

        else
            activity.setupTitleBarWithSubtitle(restaurant.getName(), getString(StringIds.reserve));

        scrollView = (ScrollView) rootView.findViewById(BookViewIds.scroll_view);

        dateList = (RecyclerView) rootView.findViewById(BookViewIds.rv_dates);
        guestList = (RecyclerView) rootView.findViewById(BookViewIds.rv_guests);
        timeList = (RecyclerView) rootView.findViewById(BookViewIds.rv_timeslots);

        timeslotSeparator = (ZSeparator) rootView.findViewById(BookViewIds.timeslot_separator);

        guestHeader = (ZTextView) rootView.findViewById(BookViewIds.tv_guest_header);
        timeHeader = (ZTextView) rootView.findViewById(BookViewIds.tv_time_header);
        dateEmptyText = (ZTextView) rootView.findViewById(BookViewIds.tv_date_empty);
        guestEmptyText = (ZTextView) rootView.findViewById(BookViewIds.tv_guest_empty);
        timeEmptyText = (ZTextView) rootView.findViewById(BookViewIds.tv_time_empty);

        loaderLayout = (RelativeLayout) rootView.findViewById(BookViewIds.layout_loader);

        nextButton = (ZLoaderButton) rootView.findViewById(BookViewIds.btn_next);
        if(isModify)
            nextButton.setSubtext(getString(StringIds.review_enter_details));
        else
            nextButton.setSubtext(getString(StringIds.next_enter_details));
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        // Next starts disabled; scrollToBottom turns it on once a time is picked.
        setNextEnabled(false);



        availabilityStore = SlotManager.getInstance();
    }

    protected abstract void onNextClick();

    protected void openGuestDetails() {
        BookingRequest request;
        // An existing session request is reused, so details entered before survive; only a new
        // request gets the country code, country id and deal.
        if(ZBaseBackActivity.currentSession == null){
            request = new BookingRequest();
            request.setIsoCode(countryCode);
            request.setCountryId(countryId);
            request.setDealKey(dealId);
        }else {
            request = ZBaseBackActivity.currentSession;
        }
        request.setResId(Integer.toString(restaurant.getId()));
        request.setPartySize(Integer.toString(guestCount));
        request.setDate(selectedDateString);
        request.setTime(selectedTime);
        request.setSessionId(session);
        // The deal key is set again on either path, so the current dealId wins; for a new request
        // in the modify flow it is later replaced by the booking's deal id.
        request.setDealKey(dealId);
        Intent intent = new Intent(activity, AddBookingDetails.class);
        intent.putExtra("res", restaurant);
        intent.putExtra("display_time", displayTime);

        if(configResponse != null) {
            intent.putExtra("isPhoneVerificationRequired", configResponse.getIsPhoneVerificationRequired());
            intent.putExtra("user_details_modifiable", configResponse.getUserDetailsModifiable());
            intent.putExtra("booking_sources", configResponse.getSourcesList());
        }

        intent.putExtra("available_deal", availableDeal);
        intent.putExtra("mapping", mapping);
        if(conditions != null){
            intent.putExtra("conditions", conditions);
        }
        if(dimmiNote != null && !dimmiNote.isEmpty()){
            intent.putExtra("note_dimmi", dimmiNote);
        }

        DealSlot slot = availabilityStore.getDealSlot();
        if(slot != null && slot.getReqParams() != null){
            // The slot's request parameters go to the next screen as a JSON string.
            String reqParam = new Gson().toJson(slot.getReqParams());
            AppUtils.logEvent("req_params: ", reqParam);
            intent.putExtra("req_params", reqParam);
        }

        // Reads the flag from arguments again, so arguments must be non-null here.
        if (arguments.getBoolean("modify")) {
            intent.putExtra("source", "modify");
            intent.putExtra("booking_details", bookingDetails);

            // The diner's stored details fill the request only when no session existed, so a
            // reused session keeps what the user already entered.
            if(ZBaseBackActivity.currentSession == null){
                request.setFirstName(bookingDetails.getDinerFirstName());
                request.setLastName(bookingDetails.getDinerLastName());
                request.setEmail(bookingDetails.getDinerEmail());
                request.setPhone(bookingDetails.getDinerPhone());
                request.setCountryId(bookingDetails.getDinerCountryIdNumeric());
                request.setIsoCode(bookingDetails.getDinerCountryCodeNumeric());
                request.setDealKey(bookingDetails.getDealId());
                request.setBirthday(bookingDetails.getIsBirthday());
                request.setAnniversary(bookingDetails.getIsAnniversary());
                request.setFirstTime(bookingDetails.getIsFirsttime());
                request.setNotes(bookingDetails.getNotes());
            }
        }
        // Stored before the activity starts, so the details screen finds the request already in
        // place.
        ZBaseBackActivity.currentSession = request;
        activity.startActivityForResult(intent, 3456);

        BookingAnalytics.trackEvent("BookTableAndroid", "go_to_guest_details", String.valueOf(restaurant.getId()));
        BookingAnalytics.trackRestaurantEntry(activity.getBaseContext(), restaurant, "nextButton", screenName);
    }


    /**
     * Anything other than VISIBLE, INVISIBLE included, maps to GONE.
     */
    protected void setLoaderVisibility(int visibilityConstantValue) {
        if (visibilityConstantValue == View.VISIBLE)
            loaderLayout.setVisibility(View.VISIBLE);
        else
            loaderLayout.setVisibility(View.GONE);
    }

    /**
     * Fields that come back null are skipped and keep their stored values; the phone-verified flag
     * is always written, and apply() saves asynchronously.
     */
    protected void saveUserPrefs(ConfigResponse response) {
        if(response != null && response.getUser() != null) {
            SharedPreferences.Editor editor = PrefsUtils.getPrefs().edit();
            if (response.getUser().get_name() != null) {
                editor.putString("book_user_name", response.getUser().get_name());
            }
            if (response.getUser().get_phone() != null) {
                editor.putString("book_user_phone", response.getUser().get_phone());
            }
            editor.putBoolean("book_user_phone_verified", response.getUser().isPhoneVerified());
            if (response.getUser().getEmail() != null) {
                editor.putString("book_user_email", response.getUser().getEmail());
            }
            editor.apply();
        }
    }

    protected void trackSelection(BookingStep step, ActionCallback callback){
        CheckAvailabilityRequest request = new CheckAvailabilityRequest();
        request.setResId(Integer.toString(restaurant.getId()));

        // falls through: each step also sends the selections made before it
        switch (step) {
            // For example, PARTY sends party size and date only; TIME sends time, session (if
            // non-null), party size and date.
            case TIME:
                request.setTime(selectedTime);
            case SESSION:
                if(session != null){
                    request.setSessionId(session);
                }
            case PARTY:
                request.setPartySize(String.valueOf(guestCount));
            case DATE:
                request.setDate(selectedDateString);
                break;
            default:
                break;
        }

        // The mapping key and value are added for every step whenever a mapping is set.
        if(mapping != null){
            request.setMappingKey(mapping.getName());
            request.setMappingValue(mapping.getOptionValue());
        }

        request.setListener(callback);
        request.submit();
    }
    /**
     * Modify flow: preselects the booking's date and deal in the store and the date list. It needs
     * the store's date slots and dateListener to be set up first. The mapping labels come from the
     * booking's own mapping.
     */
    protected void applyBookingDetails(){
        if(bookingDetails.getMapping() != null && bookingDetails.getMapping().getLabel() != null){
            rootView.findViewById(BookViewIds.layout_booking_type).setVisibility(View.VISIBLE);
            ((ZTextView)rootView.findViewById(BookViewIds.tv_booking_type_header)).setText(bookingDetails.getMapping().getLabel());
            ((ZTextView)rootView.findViewById(BookViewIds.tv_booking_type)).setText(bookingDetails.getMapping().getOptionLabel());
            // Hiding the change control leaves the booking's mapping shown read-only.
            rootView.findViewById(BookViewIds.tv_change).setVisibility(View.GONE);

        }

        boolean toBeAdded;
        // This local list hides the deals field; only the store gets the updated list.
        ArrayList<Deal> deals;

        // A deal id of "0" is treated as no deal.
        if(bookingDetails.getDealId() != null && !bookingDetails.getDealId().equals("0")) {
            deal = new Deal();
            deal.setId(bookingDetails.getDealId());
            deal.setTitle(bookingDetails.getDealTitle());
            deal.setDescription(bookingDetails.getDealDescription());

            deals = availabilityStore.getDeals();
            if(deals != null) {
                toBeAdded = true;
                // Deals are matched by id, so the booking's deal is added only when the store has
                // no entry with that id.
                for (int i = 0; i < deals.size(); i++) {
                    if (deals.get(i).getId().equals(deal.getId())) {
                        toBeAdded = false;
                        break;
                    }
                }

                if (toBeAdded)
                    deals.add(deal);
            }else{
                deals = new ArrayList<>(1);
                deals.add(deal);
            }

            availabilityStore.setDeals(deals);

            dealId = bookingDetails.getDealId();
        }

        // getBookingTime must use the Timestamp.valueOf format (yyyy-[m]m-[d]d hh:mm:ss[.f...]),
        // or this throws IllegalArgumentException.
        Timestamp timestamp = Timestamp.valueOf(bookingDetails.getBookingTime());
        bookingDate = new Date(timestamp.getTime());
        int position = -1;
        // Formatted as yyyy-MM-dd so it can be compared with each slot's date string.
        String date = DateUtils2.formatDate("yyyy-MM-dd", bookingDate);
        ArrayList<DateSlot> dateSlots = availabilityStore.getDateSlots();
        for(int i=0; i<dateSlots.size(); i++){
            if(dateSlots.get(i).getDateString().equals(date)){
                position = i;
                // Status 1 is the value setupDateList treats as a slot to scroll to, so the booked
                // date counts as available even if it was not.
                dateSlots.get(i).setStatus(1);
                ArrayList<String> dates = dateSlots.get(i).getDealKeys();
                if(dates == null)
                    dates = new ArrayList<>();

                if(bookingDetails.getDealId() != null && !bookingDetails.getDealId().equals("0"))
                    dates.add(bookingDetails.getDealId());

                dateSlots.get(i).setDealKeys(dates);
                availabilityStore.setDateSlots(dateSlots);
                ((DateSlotAdapter)dateList.getAdapter()).setSelection(i, dealId);
                break;
            }
        }

        // Runs the full date-selection path (later sections hidden, guest and time reset,
        // selectionListener told) even when no slot matched.
        dateListener.onResult(bookingDate);
        if(position != -1)
            ((LinearLayoutManager) dateList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * With no date slots, the empty text is shown instead; otherwise a new adapter and listener
     * are built and the list scrolls to the first match, or stays at the start if none matches.
     */
    protected void setupDateList(){
        if(availabilityStore.getDateSlots() != null && !availabilityStore.getDateSlots().isEmpty()){

            dateList.setVisibility(View.VISIBLE);
            dateEmptyText.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            dateList.setLayoutManager(llm);
            dateList.setHasFixedSize(true);

            // A new listener replaces the old one on each setup; applyBookingDetails fires
            // whichever listener this left.
            dateListener =  new DateSelectionListener(this, llm);

            dateList.setAdapter(new DateSlotAdapter(activity, dealId, dateListener));

            for(int i=0;i<availabilityStore.getDateSlots().size();i++){
                if(dealId == null){
                    if(availabilityStore.getDateSlots().get(i).getStatus() == 1) {
                        llm.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }else{
                    if(availabilityStore.getDateSlots().get(i).getDealKeys() != null && availabilityStore.getDateSlots().get(i).getDealKeys().contains(dealId)) {
                        llm.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }

            }

        }else{
            dateList.setVisibility(View.GONE);
            dateEmptyText.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Follows the same pattern as setupDateList, but over partySlots; the guest header is shown
     * even when the list is empty.
     */
    protected void setupGuestList() {
        guestHeader.setVisibility(View.VISIBLE);
        if (partySlots != null && !partySlots.isEmpty()) {
            guestList.setVisibility(View.VISIBLE);
            guestEmptyText.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            guestList.setLayoutManager(llm);
            guestList.setHasFixedSize(true);

            guestListener = new GuestSelectionListener(this, llm);
            GuestAdapter guestAdapter = new GuestAdapter(activity, partySlots, dealId, restaurant, guestListener);
            guestList.setAdapter(guestAdapter);

            for (int i = 0; i < partySlots.size(); i++) {

                if (dealId == null){
                    if(partySlots.get(i).getStatus() == 1) {
                        llm.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                } else{
                    if(partySlots.get(i).getDealKeys()!= null && partySlots.get(i).getDealKeys().contains(dealId)) {
                        llm.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

        } else {
            guestList.setVisibility(View.GONE);
            guestEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * partySlot must be non-null. Next is disabled again while a new set of times is shown.
     */
    protected void setupTimeList(PartySlot partySlot){
        timeHeader.setVisibility(View.VISIBLE);
        if (partySlot.getDealSlots() != null && !partySlot.getDealSlots().isEmpty()) {
            timeList.setVisibility(View.VISIBLE);
            timeEmptyText.setVisibility(View.GONE);
            setNextEnabled(false);
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            timeList.setLayoutManager(llm);
            timeList.setHasFixedSize(true);
            final int count = partySlot.getDealSlots().size();

            timeListener = new TimeSelectionListener(this, count, partySlot, llm);

            DealSlotAdapter adapter = new DealSlotAdapter(activity, partySlot, dealId, timeListener);
            timeList.setAdapter(adapter);

            // prefer an available 19:00 slot, otherwise the first available one
            boolean keepScrolling = true;
            // Holds the first available slot seen before a 19:00 match; it is used only when no
            // available 19:00 slot exists.
            int scrollIndex = -1;
            for(int i=0; i<count; i++){
                if(partySlot.getDealSlots().get(i).getTime().equals("19:00:00") && partySlot.getDealSlots().get(i).getStatus() == 1){
                    keepScrolling = false;
                    // For example, 19:00 at index 5 scrolls to index 3, keeping two earlier slots
                    // in view, while index 2 gives 0, which fails the test, so it scrolls to 2.
                    if(i-2 > 0)
                        llm.scrollToPositionWithOffset(i-2, 0);
                    else
                        llm.scrollToPositionWithOffset(i, 0);
                    break;
                }else if(partySlot.getDealSlots().get(i).getStatus() == 1 && scrollIndex == -1)
                    scrollIndex = i;
            }

            if(keepScrolling && scrollIndex != -1){
                llm.scrollToPositionWithOffset(scrollIndex, 0);
            }
            timeslotSeparator.setVisibility(View.VISIBLE);
        } else {
            timeList.setVisibility(View.GONE);
            timeEmptyText.setVisibility(View.VISIBLE);
        }
    }

    protected void scrollToBottom() {
        setNextEnabled(true);
        // Posting the runnable delays the scroll until later in the UI message queue, rather than
        // running it during this call.
        scrollView.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Example: a 1080 px screen and a 200 px item give 540 - 100 = 440; an item wider than the
     * screen gives 0. All three lists use the date item width.
     */
    protected int getCenterOffset(){
        int itemWidth = ResUtils.getDimenPixel(BookDimenIds.date_scroller_width);
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int x = screenWidth / 2 - itemWidth / 2;
        if (x < 0)
            x = 0;
        return x;
    }

    /**
     * Returns -1 when llm is null or when any step throws, for example when the position has no
     * laid-out view; callers then skip the scroll.
     */
    protected int getItemScreenX(LinearLayoutManager llm, int position){
        int[] location;
        int x = -1;
        if(llm != null) {
            View item;
            try {
                location = new int[2];
                item = llm.findViewByPosition(position);
                item.getLocationOnScreen(location);
                x = location[0];
            } catch (Exception e) {}
        }
        return x;
    }

    /**
     * Runs only after showNoContent: it clears the deal and the date choice, then rebuilds the
     * date list from the store.
     */
    protected void refreshIfNoContent(){
        if(noContentShown){
            hideSections();
            dealId = null;
            deal = null;
            selectedDateString = "";
            setupDateList();
        }
    }

    /**
     * The guest and time sections collapse and Next is disabled; the date list stays as it is.
     */
    protected void hideSections() {
        guestHeader.setVisibility(View.GONE);
        guestList.setVisibility(View.GONE);
        guestEmptyText.setVisibility(View.GONE);
        timeHeader.setVisibility(View.GONE);
        timeList.setVisibility(View.GONE);
        timeEmptyText.setVisibility(View.GONE);
        timeslotSeparator.setVisibility(View.GONE);
        setNextEnabled(false);
    }

    /**
     * The enabled and disabled states set the color through different button calls; clickability
     * follows the flag, so a disabled button ignores taps.
     */
    protected void setNextEnabled(boolean isEnabled){
        if(isEnabled)
            nextButton.setButtonCustomColor(ResUtils.getColorResource(ColorIds.book_primary_color));
        else
            nextButton.setBackgroundColor(ResUtils.getColorResource(ColorIds.color_disabled_grey));
        nextButton.setClickable(isEnabled);
    }

    protected void showReservationNotice(String notice){
        CardView noticeView = (CardView) rootView.findViewById(BookViewIds.layout_res_notice);
        noticeView.setVisibility(View.VISIBLE);
        ((ZTextView)rootView.findViewById(BookViewIds.tv_res_notice)).setText(notice);
        rootView.findViewById(BookViewIds.tv_dismiss_res_notice).setOnClickListener(new DismissNoticeClickListener(this, noticeView));

    }

    /**
     * The refresh listener gets the step and callback so it can retry that request; the view type
     * is 1 when the network is available and 0 when it isn't.
     */
    protected void showNoContent(BookingStep step, ActionCallback callback){
        View noContentLayout = rootView.findViewById(BookViewIds.no_content_container);
        noContentLayout.setVisibility(View.VISIBLE);

        NoContentView noContentView = (NoContentView) rootView.findViewById(BookViewIds.no_content);
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setOnRefreshClickListener(new ActionClickListener(this, step, callback, noContentView, noContentLayout));

        if(AppUtils.isNetworkAvailable(activity))
            noContentView.setNoContentViewType(1);
        else
            noContentView.setNoContentViewType(0);

        retryPending = false;
        noContentShown = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With null arguments this falls back to the new-booking subtext.
        if (arguments != null && arguments.getBoolean("modify"))
            nextButton.setSubtext(getString(StringIds.review_enter_details));
        else
            nextButton.setSubtext(getString(StringIds.next_enter_details));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 19993 with RESULT_OK triggers a refresh.
        if (requestCode == 19993 && resultCode == Activity.RESULT_OK) {
            returnedFromDetails = true;
            refreshData();
        }
    }

}
