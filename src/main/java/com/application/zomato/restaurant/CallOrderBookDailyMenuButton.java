/*
 * Custom view showing a row of up to four restaurant actions: call, order online, book and daily
 * menu. Each setter stores a flag and re-runs updateLayout, which recomputes visibility, colours,
 * labels and spacing from the full set of flags. Setters may therefore be called in any order, and
 * the last state always wins. The click setters wrap the caller's listener together with this view
 * before attaching it to the matching container held in ActionViewHolder.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Row of call, order online, book and daily menu buttons for a restaurant.
 */
public class CallOrderBookDailyMenuButton extends FrameLayout {

    /**
     * Defaults set by every constructor: the call button shown but disabled, and every other
     * button hidden or disabled.
     */
    private boolean callPresent, callEnabled, o2Present, o2Enabled, bookEnabled, dailyMenuEnabled, instantBookingEnabled;
    private String deliveryOfferText;
    /**
     * Holds the inflated child views; it is created in initViews during construction, so setters
     * can use it right away.
     */
    private ActionViewHolder views;

    /**
     * All four constructors repeat the same defaults before initViews, because initViews runs
     * updateLayout, which reads these flags.
     */
    public CallOrderBookDailyMenuButton(Context context) {
        super(context);
        callPresent = true;
        callEnabled = false;
        o2Present = false;
        o2Enabled = false;
        bookEnabled = false;
        dailyMenuEnabled = false;
        instantBookingEnabled = false;
        initViews();
    }

    public CallOrderBookDailyMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        callPresent = true;
        callEnabled = false;
        o2Present = false;
        o2Enabled = false;
        bookEnabled = false;
        dailyMenuEnabled = false;
        instantBookingEnabled = false;
        initViews();
    }

    public CallOrderBookDailyMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        callPresent = true;
        callEnabled = false;
        o2Present = false;
        o2Enabled = false;
        bookEnabled = false;
        dailyMenuEnabled = false;
        instantBookingEnabled = false;
        initViews();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    public CallOrderBookDailyMenuButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        callPresent = true;
        callEnabled = false;
        o2Present = false;
        o2Enabled = false;
        bookEnabled = false;
        dailyMenuEnabled = false;
        instantBookingEnabled = false;
        initViews();
    }

    /**
     * The listener goes on the container, not the icon, so the whole button area takes the click;
     * DelegatingClickListener receives this view and the caller's listener.
     */
    public void setCallButtonClickListener(ClickListener callButtonClickListener) {
        views.callButtonContainer.setOnClickListener(new DelegatingClickListener(this,callButtonClickListener));
    }

    public void setO2ButtonClickListener(ClickListener o2ButtonClickListener) {
        views.containerO2.setOnClickListener(new DelegatingClickListener(this,o2ButtonClickListener));
    }

    public void setBookButtonClickListener(ClickListener bookButtonClickListener) {
        views.containerBook.setOnClickListener(new DelegatingClickListener(this,bookButtonClickListener));
    }

    /**
     * callEnabled only changes colours; it never hides the call button, which callPresent
     * controls.
     */
    public void setCallEnabled(boolean callEnabled) {
        this.callEnabled = callEnabled;
        updateLayout();
    }

    /**
     * o2Present decides whether the order button shows; o2Enabled decides whether it is active or
     * shows the closed text.
     */
    public void setO2Present(boolean o2Present) {
        this.o2Present = o2Present;
        updateLayout();
    }

    public void setO2Enabled(boolean o2Enabled) {
        this.o2Enabled = o2Enabled;
        updateLayout();
    }

    public void setBookEnabled(boolean bookEnabled) {
        this.bookEnabled = bookEnabled;
        updateLayout();
    }

    private void initViews() {
        // Clears any children first so the inflated layout is the only content, then inflates it
        // directly into this view.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionButtonLayoutHolder = inflater.inflate(R.layout.layout_call_order_book_button, this, true);
        views = new ActionViewHolder(this, actionButtonLayoutHolder);
        // Applies the constructor defaults to the freshly inflated views.
        updateLayout();
    }

    public void setInstantBookingEnabled(boolean instantBookingEnabled) {
        this.instantBookingEnabled = instantBookingEnabled;
        updateLayout();
    }

    private void updateLayout() {
        // The row hides only when no button would show; callEnabled and o2Enabled alone do not
        // keep it visible. The early return leaves the children and their margins as they were
        // last set.
        if (callPresent || bookEnabled || o2Present || dailyMenuEnabled) {
            views.buttonsRow.setVisibility(View.VISIBLE);
        } else {
            views.buttonsRow.setVisibility(View.GONE);
            return;
        }

        // Margins restart at zero on every pass and are applied to all four containers at the end,
        // so each container must use LinearLayout params. Example: with call, order and book all
        // shown, the call button gets a small end margin, order gets a small start margin, and
        // booking gets small margins on both sides.
        int callEndMargin = 0, orderOnlineStartMargin = 0, bookingStartMargin = 0, bookingEndMargin = 0, dailyMenuStartMargin = 0;
        if (callPresent) {
            views.callButtonContainer.setVisibility(View.VISIBLE);
            if (callEnabled) {
                views.callButtonContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_background_line_green_feedback));
                views.iconCall.setTextColor(ResourceUtils.getColor(R.color.color_green));
            } else {
                views.callButtonContainer.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_button_line_grey_disabled_background_feedback));
                views.iconCall.setTextColor(ResourceUtils.getColor(R.color.color_disabled_grey));
            }
        } else {
            views.callButtonContainer.setVisibility(View.GONE);
        }

        int smallMargin = ResourceUtils.getDimen(R.dimen.padding_very_small);

        // Once any other button is shown, the call label hides and the call button keeps only its
        // icon, with a small end gap. Shown alone, the call button shows its label in green or
        // grey depending on callEnabled.
        if (bookEnabled || o2Present || dailyMenuEnabled){
            views.textCall.setVisibility(View.GONE);
            callEndMargin = smallMargin;
        }else {
            views.textCall.setVisibility(View.VISIBLE);
            if (callEnabled) {
                views.textCall.setTextColor(ResourceUtils.getColor(R.color.color_green));
            } else {
                views.textCall.setTextColor(ResourceUtils.getColor(R.color.color_disabled_grey));
            }
        }
        if (o2Present) {
            views.containerO2.setVisibility(View.VISIBLE);
            if (callPresent || bookEnabled) {
                orderOnlineStartMargin = smallMargin;
            }
            if (o2Enabled) {
                views.containerO2.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_background_fill_green_feedback));
                views.textO2.setTextColor(ResourceUtils.getColor(ZTextView.whiteColor));
                views.textO2.setText(ResourceUtils.getString(R.string.order_online));
                // The offer label shows only while ordering is enabled and the offer text is
                // non-empty; the disabled branch always hides it.
                if (!StringUtils.isEmpty(deliveryOfferText)) {
                    views.discountLabel.setText(deliveryOfferText);
                    views.discountLabel.setVisibility(View.VISIBLE);
                } else {
                    views.discountLabel.setVisibility(View.GONE);
                }

            } else {
                views.containerO2.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_button_line_grey_disabled_background_feedback));
                views.textO2.setTextColor(ResourceUtils.getColor(R.color.color_disabled_grey));
                // Disabled ordering stays visible with a grey outline and the
                // closed-for-online-orders text.
                views.textO2.setText(ResourceUtils.getString(R.string.closed_for_online_orders));
                views.discountLabel.setVisibility(View.GONE);
            }
        } else {
            views.containerO2.setVisibility(View.GONE);
        }
        if (bookEnabled) {
            views.containerBook.setVisibility(View.VISIBLE);
            // The instant booking label follows instantBookingEnabled only while booking is shown.
            if (instantBookingEnabled ) {
                views.textBookInstant.setVisibility(VISIBLE);
            } else {
                views.textBookInstant.setVisibility(GONE);
            }
            if (callPresent) {
                bookingStartMargin = smallMargin;
            }
            if (o2Present || dailyMenuEnabled) {
                bookingEndMargin = smallMargin;
            }
        } else {
            views.containerBook.setVisibility(View.GONE);
        }
        if (dailyMenuEnabled) {
            // The daily menu gets a small start gap when call, booking or an enabled order button
            // is on.
            if (callPresent || bookEnabled || o2Enabled) {
                dailyMenuStartMargin = smallMargin;
            }
            views.containerDailyMenu.setVisibility(VISIBLE);
        } else {
            views.containerDailyMenu.setVisibility(GONE);
        }

        ((LinearLayout.LayoutParams) views.containerBook.getLayoutParams()).setMargins(bookingStartMargin, 0, bookingEndMargin, 0);
        ((LinearLayout.LayoutParams) views.containerO2.getLayoutParams()).setMargins(orderOnlineStartMargin, 0, 0, 0);
        ((LinearLayout.LayoutParams) views.callButtonContainer.getLayoutParams()).setMargins(0, 0, callEndMargin, 0);
        ((LinearLayout.LayoutParams) views.containerDailyMenu.getLayoutParams()).setMargins(dailyMenuStartMargin, 0, 0, 0);
    }

    /**
     * The text appears only when the order button is present and enabled; otherwise it is stored
     * for a later update.
     */
    public void setDeliveryOfferText(String deliveryOfferText) {
        this.deliveryOfferText = deliveryOfferText;
        updateLayout();
    }

    /**
     * Unlike the other click setters, this one wraps the listener in ListenerClickForwarder.
     */
    public void setDailyMenuClickListener(ClickListener dailyMenuClickListener) {
        views.containerDailyMenu.setOnClickListener(new ListenerClickForwarder(this,dailyMenuClickListener));
    }

    public void setDailyMenuEnabled(boolean dailyMenuEnabled) {
        this.dailyMenuEnabled = dailyMenuEnabled;
        updateLayout();
    }

    public void setCallPresent(boolean callPresent) {
        this.callPresent = callPresent;
        updateLayout();
    }
}
