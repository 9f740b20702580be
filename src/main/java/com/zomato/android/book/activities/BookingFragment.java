/*
 * Drives a table-booking screen. It loads the restaurant's config, may ask the user to pick a
 * booking type in a radio-button dialog, then requests date slots and per-date availability. The
 * user picks a date, party size and time, while the deal pager shows only the deals those picks
 * allow. The fragment is its own slot selection listener, so each pick in the date, guest or time
 * list comes back here and narrows the deals through selectDealKeys. The package's callback and
 * click classes write straight into fields here, such as partySlots, deals, mapping, selectedIndex
 * and isModify, so the order of their calls matters.
 */
package com.zomato.android.book.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.CustomUI.WrapContentHeightViewPager;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.adapters.DateSlotAdapter;
import com.zomato.android.book.adapters.DealSlotAdapter;
import com.zomato.android.book.adapters.DealsPagerAdapter;
import com.zomato.android.book.adapters.GuestAdapter;
import com.zomato.android.book.async.ConfigRequest;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.models.DateSlot;
import com.zomato.android.book.models.Deal;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Separators.SeparatorBackground;
import com.zomato.ui.android.Separators.SeparatorIndent;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingFragment extends BaseCheckAvailabilityFragment implements SlotSelectionListener {
    /**
     * These are the views of the expanded single-deal card. showDeals removes them from the deal
     * container when the pager is shown, and animateDealsLayout moves them.
     */
    RelativeLayout optionsLayout;
    ZTextView titleView, subtitleView, priceView, bookingDateView;
    ZButton bookButton;

    // callbacks
    ActionCallback availabilityCallback, dateSlotsCallback;

    /**
     * The fragment registers itself as the selection listener and creates both callbacks before
     * the first date-slots request, because trackSelection is handed dateSlotsCallback and that
     * field is null until initCallbacks runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectionListener = this;

        initCallbacks();

        trackSelection(BookingStep.DATESLOTS, dateSlotsCallback);
    }

    /**
     * Requests the restaurant's config by its id; ConfigCallback2 then stores the config, may open
     * the booking-type dialog, or reopens guest details when the user is returning from them.
     */
    @Override
    protected void refreshData() {
        // config
        ConfigCallback2 configCallback = new ConfigCallback2(this);

        ConfigRequest request = new ConfigRequest();
        request.setResId(Integer.toString(restaurant.getId()));
        request.setListener(configCallback);
        request.submit();
    }

    /**
     * Builds a dialog with one row per option, each row a radio button and a label, with
     * separators between rows. A tap on a row goes through OptionClickListener. The pending choice
     * lives in two one-element arrays shared by all row listeners and the OK listener, and it
     * becomes the fragment's selectedIndex only when OK is pressed.
     */
    protected void showBookingTypeDialog(final ConfigResponse.ReqParamsConfig config) {
        Dialog dialog;
        ZTextView okTextView, cancelTextView;
        LinearLayout choicesLayout;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutResources.dialog_special_booking_type);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the dialog is not cancelable, back does not close it; only OK and cancel do.
        dialog.setCancelable(false);

        ((ZTextView) dialog.findViewById(BookViewIds.tv_header)).setText(config.getLabel());

        choicesLayout = (LinearLayout) dialog.findViewById(BookViewIds.layout_choices);

        final ArrayList<ConfigResponse.ReqParamsConfig.Option> options = config.getOptions();

        ZSeparator separator;
        // Grey is used for the unchecked state, which is the negated state_checked spec, and the
        // app's green for the checked state.
        ColorStateList colorStates = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{Color.GRAY, getResources().getColor(ColorIds.color_green)});

        // use array to access value within listener
        final boolean[] checkedFlag = {false};
        // A value of -1 means no row is pending yet; the pre-click below sets it to a real index
        // whenever there is at least one option.
        final int[] selectedIndex = {-1};

        // display radio buttons, texts and separators
        for (int i = 0; i < options.size(); i++) {
            LinearLayout optionLayout = new LinearLayout(activity);
            optionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            optionLayout.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small),
                    getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small));

            final AppCompatRadioButton radioButton = new AppCompatRadioButton(activity);
            radioButton.setSupportButtonTintList(colorStates);
            // The button does not take clicks or focus, so a tap reaches the row and the row
            // listener stays the one place where checking happens.
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
            radioButton.setFocusableInTouchMode(false);

            optionLayout.addView(radioButton);

            ZTextView zTextView = new ZTextView(activity, TextViewType.BODY);
            zTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            zTextView.setText(options.get(i).getLabel());

            optionLayout.addView(zTextView);
            choicesLayout.addView(optionLayout);

            // add a separator after every option except the last one
            if (i != options.size() - 1) {
                separator = new ZSeparator(activity, SeparatorIndent.LEFT_SIDE_INDENT, SeparatorBackground.LIGHT, false);
                choicesLayout.addView(separator);
            }

            // give each option a click listener together with its option index
            optionLayout.setOnClickListener(new OptionClickListener(this, options, choicesLayout,
                    radioButton, config, i, checkedFlag, selectedIndex));
        }

        // options and separators alternate in the container, hence the index is doubled
        if (this.selectedIndex != -1) {
            // Reopening the dialog pre-clicks the option already confirmed on the fragment.
            // Example: selectedIndex 2 clicks child 4. With nothing confirmed, the first row is
            // clicked, so a choice is always pending.
            choicesLayout.getChildAt(this.selectedIndex << 1).performClick();
        } else {
            choicesLayout.getChildAt(0).performClick();
        }

        okTextView = (ZTextView) dialog.findViewById(BookViewIds.tv_ok);
        // OK copies the pending index to the fragment and reloads dates only if checkedFlag says
        // the choice changed.
        okTextView.setOnClickListener(new OptionConfirmListener(this, selectedIndex, dialog, config, checkedFlag));

        cancelTextView = (ZTextView) dialog.findViewById(BookViewIds.tv_cancel);
        cancelTextView.setOnClickListener(new CancelClickListener(this, dialog));

        dialog.show();
    }

    private void initCallbacks() {
        // availability
        availabilityCallback = new AvailabilityCallback(this);

        // date slots
        dateSlotsCallback = new CheckAvailabilityCallback(this);
    }

    /**
     * Rebuilds the fragment's deals from deal ids. Each key is matched, ignoring case, against the
     * store's full deal list; matches are kept in key order and keys with no match are skipped. It
     * then redraws the pager and sets availableDeal to the first match's id, or to the empty
     * string. Example: keys [B, a] against store deals [a, b, c] give deals [b, a] and
     * availableDeal b.
     */
    void selectDealKeys(@Nullable ArrayList<String> dealKeys) {
        if (dealKeys == null) { // no deals to select
            deals.clear();
            availableDeal = "";
            showDeals(null, false);
        } else {
            // The legend spins only when the number of incoming keys differs from the number of
            // deals shown before. Example: 3 deals are shown and 2 keys arrive, so it spins; 3
            // keys arrive, so it does not, even if fewer of them match.
            boolean animate = deals != null && dealKeys.size() != deals.size();
            ArrayList<Deal> availableDeals = availabilityStore.getDeals();

            if (availableDeals == null) { // no deals are available
                deals.clear();
                showDeals(null, animate);
            } else {
                deals = new ArrayList<>();
                for (int i = 0; i < dealKeys.size(); i++) {
                    for (int j = 0; j < availableDeals.size(); j++) {
                        if (dealKeys.get(i).equalsIgnoreCase(availableDeals.get(j).getId())) {
                            deals.add(availableDeals.get(j));
                            break;
                        }
                    }
                }
                showDeals(deals, animate);
                availableDeal = deals.isEmpty() ? "" : deals.get(0).getId();
            }
        }
    }

    /**
     * The whole pager section is hidden when the store holds no deals. Otherwise a fresh
     * DealSelectionCallback and DealsPagerAdapter are installed on each call, replacing
     * slotListener.
     */
    private void showDeals(@Nullable ArrayList<Deal> deals, boolean isSpin) {
        RelativeLayout dealsPagerLayout = (RelativeLayout) rootView.findViewById(BookViewIds.layout_deals_pager);

        if (availabilityStore.getDeals() == null) {
            dealsPagerLayout.setVisibility(View.GONE);
            return;
        }

        final RelativeLayout container = (RelativeLayout) rootView.findViewById(BookViewIds.container_deal);
        viewPager = (WrapContentHeightViewPager) rootView.findViewById(BookViewIds.deals_pager);

        ZTextView dealsAvailableText = (ZTextView) rootView.findViewById(BookViewIds.tv_deals_available);
        IconFont bullet = (IconFont) rootView.findViewById(BookViewIds.icon_deal_dot);

        int offscreenLimit;

        // A null list becomes an empty one with an offscreen limit of 0; otherwise the limit
        // equals the deal count, so every page stays loaded.
        if (deals == null) {
            deals = new ArrayList<>(1);
            offscreenLimit = 0;
        } else {
            offscreenLimit = deals.size();
        }

        slotListener = new DealSelectionCallback(this, container, dealsAvailableText, bullet);
        DealsPagerAdapter dealsAdapter = new DealsPagerAdapter(activity, deals, restaurant, slotListener);
        viewPager.setPadding(activity.getResources().getDimensionPixelOffset(BookDimenIds.padding_side),
                activity.getResources().getDimensionPixelOffset(BookDimenIds.padding_side),
                activity.getResources().getDimensionPixelOffset(BookDimenIds.padding_side), 0);
        viewPager.setAdapter(dealsAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(BookDimenIds.padding_side));
        viewPager.setOffscreenPageLimit(offscreenLimit);
        // The side padding together with no clipping lets parts of the neighbouring pages show at
        // the edges.
        viewPager.setClipToPadding(false);

        // The pager is shown, and the single-deal card views are removed from the container, when
        // modifying or when no deal id is set; a fresh booking with a deal id keeps its card and
        // hides the pager.
        if (isModify || dealId == null || dealId.isEmpty()) {
            if (optionsLayout != null) {
                optionsLayout.setVisibility(View.GONE);
                container.removeView(optionsLayout);
            }

            if (titleView != null) {
                titleView.setVisibility(View.GONE);
                container.removeView(titleView);
            }

            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
                container.removeView(subtitleView);
            }

            if (priceView != null) {
                priceView.setVisibility(View.GONE);
                container.removeView(priceView);
            }

            if (bookButton != null) {
                bookButton.setVisibility(View.GONE);
                container.removeView(bookButton);
            }

            if (bookingDateView != null) {
                bookingDateView.setVisibility(View.GONE);
                container.removeView(bookingDateView);
            }

            dealsPagerLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            if (isSpin) {
                spinView(dealsAvailableText);
            }

            updateDealsLegend(dealsAvailableText);
        } else {
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Records which deals the restaurant's dates offer, as one event with the deal ids joined by
     * commas (empty when there are none).
     */
    void setEventTrackingProperties(@Nullable List<String> dealsAvailable) {
        BookingAnalytics.trackTableAction(activity.getBaseContext(), restaurant, "dealsAvailable",
                dealsAvailable == null ? "" : TextUtils.join(",", dealsAvailable), screenName);
    }

    void updateDealsLegend(TextView dealsAvailableText) {
        // The count is read from deals, so this must run after deals is rebuilt; selectDealKeys
        // does that before it calls showDeals.
        dealsAvailableText.setText(getString(StringIds.deals_legend, deals.size()));
    }

    /**
     * Returns the pixel height of the tight bounds around the view's current text in its typeface
     * and size, which is not the line height.
     */
    int measureTextHeight(TextView textView) {
        Paint paint = new Paint();
        Rect bounds = new Rect();

        paint.setTypeface(textView.getTypeface());
        paint.setTextSize(textView.getTextSize());

        String text = textView.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.height();
    }

    /**
     * Animates the single-deal card over 200 ms. The options layout scales to full size, the
     * container's minimum height moves to the pager's current height, and title, subtitle, price
     * and button move to the given values. These parameters animate the x and y properties, so
     * they are absolute positions. The subtitle moves only horizontally, and DealCollapseListener
     * receives the animator events.
     */
    final void animateDealsLayout(final WrapContentHeightViewPager pager, final RelativeLayout container, float startTitleTranslationX,
                                  float startTitleTranslationY, float startSubTitleTranslationX,
                                  float startPriceTranslationX, float startPriceTranslationY,
                                  float startButtonTranslationX, float startButtonTranslationY) {
        DealCollapseListener collapseListener = new DealCollapseListener(this, pager, container);
        ObjectAnimator scaleXAnimator, scaleYAnimator, minHeightAnimator, titleTranslationX, titleTranslationY, subTitleTranslationX;
        ObjectAnimator priceTranslationX, priceTranslationY, buttonTranslationX, buttonTranslationY;

        scaleXAnimator = ObjectAnimator.ofFloat(optionsLayout, "scaleX", 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(optionsLayout, "scaleY", 1.0f);
        minHeightAnimator = ObjectAnimator.ofInt(container, "minimumHeight", pager.getHeight());

        titleTranslationX = ObjectAnimator.ofFloat(titleView, "x", startTitleTranslationX);
        titleTranslationY = ObjectAnimator.ofFloat(titleView, "y", startTitleTranslationY);
        subTitleTranslationX = ObjectAnimator.ofFloat(subtitleView, "x", startSubTitleTranslationX);
        priceTranslationX = ObjectAnimator.ofFloat(priceView, "x", startPriceTranslationX);
        priceTranslationY = ObjectAnimator.ofFloat(priceView, "y", startPriceTranslationY);
        buttonTranslationX = ObjectAnimator.ofFloat(bookButton, "x", startButtonTranslationX);
        buttonTranslationY = ObjectAnimator.ofFloat(bookButton, "y", startButtonTranslationY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleTranslationX, titleTranslationY, subTitleTranslationX, scaleXAnimator,
                scaleYAnimator, minHeightAnimator, priceTranslationX, priceTranslationY, buttonTranslationX, buttonTranslationY);
        animatorSet.addListener(collapseListener);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Turns the legend one full turn about its horizontal axis over one second, so it ends where
     * it started.
     */
    private void spinView(TextView dealsAvailableText) {
        ObjectAnimator rotator = ObjectAnimator.ofFloat(dealsAvailableText, "rotationX", 0, 360);
        rotator.setDuration(1000);
        rotator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotator.start();
    }

    /**
     * Does nothing during a modify flow. Otherwise it passes dealId to each list's adapter and
     * scrolls each list to its first entry whose deal keys contain that id. The entries are the
     * dates from the store, the party sizes from partySlots and the times from the selected party.
     */
    final void scrollToSelectedDeal() {
        if (!isModify) {
            if (dateList.getAdapter() != null) {
                ((DateSlotAdapter) dateList.getAdapter()).setDealKey(dealId);
                if (dealId != null) {
                    ArrayList<DateSlot> dateSlots = availabilityStore.getDateSlots();

                    for (int i = 0; i < dateSlots.size(); i++) {
                        if (dateSlots.get(i).getDealKeys() != null && dateSlots.get(i).getDealKeys().contains(dealId)) {
                            ((LinearLayoutManager) dateList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }

            // The guest and time lists are handled only when they are visible and have an adapter.
            if (guestList.getAdapter() != null && guestList.getVisibility() == View.VISIBLE) {
                ((GuestAdapter) guestList.getAdapter()).setDealKey(dealId);
                if (dealId != null) {
                    for (int i = 0; i < partySlots.size(); i++) {
                        if (partySlots.get(i).getDealKeys() != null && partySlots.get(i).getDealKeys().contains(dealId)) {
                            ((LinearLayoutManager) guestList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }

            if (timeList.getAdapter() != null && timeList.getVisibility() == View.VISIBLE) {
                ((DealSlotAdapter) timeList.getAdapter()).setDealKey(dealId);

                int guestSelection = ((GuestAdapter) guestList.getAdapter()).getSelectedPosition();

                // The time list scrolls only when a guest position is selected, that is not -1,
                // because its slots come from that party.
                if (guestSelection != -1 && dealId != null) {
                    ArrayList<DealSlot> dealSlots = partySlots.get(guestSelection).getDealSlots();

                    for (int i = 0; i < dealSlots.size(); i++) {
                        if (dealSlots.get(i).getDealKeys() != null && dealSlots.get(i).getDealKeys().contains(dealId)) {
                            ((LinearLayoutManager) timeList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // The date is formatted as day/month/year and prefixed with date_ to form the key of a
        // stored availability response.
        selectedDateString = DateUtils2.formatDate("dd/MM/yyyy", date);

        CheckAvailabilityResponse responseObject = null;
        String responseString = PrefsUtils.getString("date_" + selectedDateString, "");

        // A stored response for this date is parsed and fed straight to the availability callback,
        // skipping the request and its loader. Parse failures are printed and logged to
        // Crashlytics, and they fall through to a fresh request.
        try {
            responseObject = ResponseParser.parseAvailabilityJson(responseString);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (responseObject != null) {
            availabilityCallback.onDataReceived(responseObject);
        } else { // response is not cached, make a new request
            trackSelection(BookingStep.DATE, availabilityCallback);
        }
    }

    @Override
    public void onPartySlotSelected(PartySlot partySlot) {
        // Picking a party narrows the deals to that party's keys and rebuilds the time list from
        // its slots.
        selectDealKeys(partySlot.getDealKeys());
        setupTimeList(partySlot);
    }

    @Override
    public void onDealSlotSelected(DealSlot dealSlot) {
        // Picking a time narrows the deals to that time slot's keys.
        selectDealKeys(dealSlot.getDealKeys());
    }

    @Override
    protected void refreshIfNoContent() {
        // After the base refresh, the book button is clicked again if the card exists, and the
        // deals are reset to every deal in the store, as if no party or time had been picked.
        super.refreshIfNoContent();

        if (bookButton != null) {
            bookButton.performClick();
        }

        ArrayList<String> dealKeys = null;

        if (availabilityStore.getDeals() != null) {
            dealKeys = new ArrayList<>(availabilityStore.getDeals().size());
            for (int i = 0; i < availabilityStore.getDeals().size(); i++) {
                dealKeys.add(availabilityStore.getDeals().get(i).getId());
            }
        }

        selectDealKeys(dealKeys);
    }

    @Override
    protected void onNextClick() {
        openGuestDetails();
    }
}
