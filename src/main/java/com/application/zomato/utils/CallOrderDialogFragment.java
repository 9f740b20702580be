/*
 * A bottom card for calling a restaurant. onActivityCreated reads the arguments, splits the
 * restaurant's phone string into a list, wires the background, card and order-online taps, and
 * slides the card up. goBackToRestaurant slides it down once, with state and isAnimating blocking
 * repeats. A DismissAnimationListener takes over when that animation ends. callRestaurant dials
 * dialNumber and logs a tap event through trackEvent.
 */
package com.application.zomato.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The call popup of a restaurant page: slides up with the restaurant's numbers, and offers
 * online ordering instead. Tapping outside the card slides it away. Its arguments are the
 * restaurant ("restaurant") and where it was opened from ("trigger_identifier").
 */
public class CallOrderDialogFragment extends Fragment {

    Activity hostActivity;
    RestaurantDetails restaurant;
    String triggerIdentifier = "";
    LayoutInflater layoutInflater;
    /**
     * The card that animates. It stays null until onActivityCreated runs, and goBackToRestaurant
     * checks for this.
     */
    View callLayout;
    /** 1 while the card is up, 0 once it has slid away. */
    int state = 0;
    /**
     * Set when the slide-down starts, so taps during the animation cannot start a second one.
     */
    boolean isAnimating = false;
    /**
     * Stays null until a number is picked. While it is null, callRestaurant does nothing.
     */
    String dialNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        return inflater.inflate(R.layout.call_order_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, restaurant stays null and the trigger stays "". The phone list is
        // then empty, order online is hidden, and events are logged with an empty id.
        hostActivity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            restaurant = (RestaurantDetails) arguments.getSerializable("restaurant");
            triggerIdentifier = arguments.getString("trigger_identifier", "");
        }
        View root = getView();
        callLayout = root.findViewById(R.id.call_dialog_layout);
        // Taps on the dimmed background dismiss the card.
        root.findViewById(R.id.call_dialog_background).setOnClickListener(new CallDismissClickListener(this));
        // Giving the card its own click listener makes it consume taps, so touches on the card do
        // not reach the background and close it.
        callLayout.setOnClickListener(new EmptyClickListener(this));

        ArrayList<String> phones = new ArrayList<String>();
        if (restaurant != null && restaurant.getPhone() != null) {
            // The phone string holds numbers separated by ':'. For example, "022 1234: :98765"
            // splits into "022 1234", " " and "98765". The blank piece is dropped and the others
            // are trimmed.
            for (String phone : Arrays.asList(restaurant.getPhone().split(":"))) {
                if (phone.trim().length() > 0) {
                    phones.add(phone.trim());
                }
            }
        }
        ((ListView) root.findViewById(R.id.call_dialog_phone_list)).setAdapter(
                new PhoneNumberAdapter(this, hostActivity, R.layout.phone_no_list_item, phones));

        View orderOnline = root.findViewById(R.id.call_dialog_order_online);
        // Online ordering is offered only for restaurants with online delivery. Otherwise its view
        // is removed from the layout.
        if (restaurant != null && restaurant.isHasOnlineDelivery()) {
            orderOnline.setOnClickListener(new CallOrderClickListener(this));
        } else {
            orderOnline.setVisibility(View.GONE);
        }

        // Moves the card from one full card-height below its place (Y 1 relative to itself) up to
        // its place (Y 0).
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(250);
        callLayout.startAnimation(slideUp);
        state = 1;
    }

    /** Slides the card away; the fragment is removed when the animation ends. */
    public void goBackToRestaurant() {
        // Returns early while sliding, once already down, or before onActivityCreated has found
        // the card.
        if (isAnimating || state == 0 || callLayout == null) {
            return;
        }
        isAnimating = true;
        TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideDown.setDuration(250);
        slideDown.setAnimationListener(new DismissAnimationListener(this));
        callLayout.startAnimation(slideDown);
    }

    /** Dials the number picked last; the phone permission must be held. */
    public void callRestaurant() {
        if (dialNumber == null) {
            return;
        }
        try {
            // ACTION_CALL dials straight away. Without the call permission it throws
            // SecurityException, which is caught here, and then no event is tracked.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber)));
            trackEvent("called_restaurant", triggerIdentifier);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    void trackEvent(String event, String trigger) {
        // The restaurant id is sent as a string, or "" when there is no restaurant.
        JumboAnalytics.trackTap(hostActivity, event, "restaurant_call_popup",
                restaurant != null ? String.valueOf(restaurant.getId()) : "", trigger, "button_tap");
    }
}
