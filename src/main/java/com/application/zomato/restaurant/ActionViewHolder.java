/*
 * Looks up the views of the call, order, book and daily-menu action row inside a given layout once
 * and keeps them in fields, so callers can change texts and visibility without searching the view
 * tree again. It also holds the CallOrderBookDailyMenuButton it belongs to.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class ActionViewHolder {
    /**
     * Set once in the constructor and never reassigned.
     */
    final CallOrderBookDailyMenuButton button;
    IconFont iconCall;
    ZTextView textCall;
    ZTextView textO2;
    ZTextView discountLabel;
    ZTextView textBook;
    ZTextView textBookInstant;
    ViewGroup callButtonContainer;
    View buttonsContainer;
    ViewGroup containerO2;
    ViewGroup containerBook;
    ViewGroup containerDailyMenu;
    View buttonsRow;

    public ActionViewHolder(final CallOrderBookDailyMenuButton button, final View holder) {
        super();
        this.button = button;
        // Each lookup searches the holder subtree. An id that is absent from the inflated layout
        // leaves its field null, so callers have to handle null for optional sections.
        iconCall = (IconFont) holder.findViewById(R.id.iconfont_call);
        textCall = (ZTextView) holder.findViewById(R.id.text_call);
        textO2 = (ZTextView) holder.findViewById(R.id.text_o2);
        discountLabel = (ZTextView) holder.findViewById(R.id.discount_label);
        textBook = (ZTextView) holder.findViewById(R.id.text_book);
        callButtonContainer = (ViewGroup) holder.findViewById(R.id.call_button_container);
        buttonsContainer = holder.findViewById(R.id.buttons_container);
        containerO2 = (ViewGroup) holder.findViewById(R.id.container_o2);
        containerBook = (ViewGroup) holder.findViewById(R.id.container_book);
        containerDailyMenu = (ViewGroup) holder.findViewById(R.id.container_daily_menu);
        // Uses the same id as buttonsContainer, so both fields reference the same view.
        buttonsRow = holder.findViewById(R.id.buttons_container);
        textBookInstant = (ZTextView) holder.findViewById(R.id.text_book_instant_reservation);
    }
}
