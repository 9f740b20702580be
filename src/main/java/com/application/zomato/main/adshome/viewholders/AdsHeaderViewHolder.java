/*
 * bind rebuilds the row from scratch for each list, inflating one card per item and giving every
 * card an equal share of the row's width. Both the card and its bubble report taps through
 * CuratedClickListener.onCardClicked. The flag tells the two apart: false for the card, true for
 * the bubble.
 */
package com.application.zomato.main.adshome.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.CardItem;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;

import java.util.ArrayList;

/**
 * The home screen's first row: one action card per CardItem (order, book, daily menu, nearby),
 * side by side. A card's extra text, when it has one, shows as a bubble under its title.
 */
public class AdsHeaderViewHolder extends RecyclerView.ViewHolder {

    final Context context;
    final CuratedClickListener listener;
    final LinearLayout cards;

    public AdsHeaderViewHolder(View itemView, Context context, CuratedClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        cards = (LinearLayout) itemView.findViewById(R.id.home_header_cards);
    }

    public void bind(ArrayList<CardItem> items) {
        // Clears the previous bind's cards so that a recycled holder does not show duplicates. An
        // empty list leaves the row empty.
        cards.removeAllViews();
        for (final CardItem item : items) {
            View card = LayoutInflater.from(context).inflate(R.layout.home_header_card, cards, false);
            ((TextView) card.findViewById(R.id.card_name)).setText(item.getTitle());
            TextView bubble = (TextView) card.findViewById(R.id.card_text);
            // Null, empty and whitespace-only extras all hide the bubble.
            boolean hasBubble = item.getExtra() != null && item.getExtra().trim().length() > 0;
            bubble.setVisibility(hasBubble ? View.VISIBLE : View.GONE);
            // The text is set even when the bubble is hidden, so the view always holds the current
            // item's extra.
            bubble.setText(item.getExtra());
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClicked(item, false);
                }
            });
            // The bubble has its own listener, so a tap on it reports true and does not fall
            // through to the card's handler.
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClicked(item, true);
                }
            });
            // A width of 0 with weight 1 makes the cards share the row equally. For example, four
            // cards each take a quarter.
            cards.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
