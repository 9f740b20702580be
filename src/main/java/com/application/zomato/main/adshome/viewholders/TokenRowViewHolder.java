/*
 * Binds up to two TabItems to two fixed token views, showing each item's display title and sending
 * a tap on it to the listener's onTabItemClicked. Each bind resets both tokens, so a recycled row
 * keeps no title or tap from before.
 */
package com.application.zomato.main.adshome.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;

/**
 * A row of one or two search category tokens; a tap opens that category's search.
 */
public class TokenRowViewHolder extends RecyclerView.ViewHolder {

    private static final int[] TOKENS = {R.id.token_first, R.id.token_second};

    final CuratedClickListener listener;

    public TokenRowViewHolder(View itemView, CuratedClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public void bind(ArrayList<TabItem> items) {
        for (int i = 0; i < TOKENS.length; i++) {
            TextView token = (TextView) itemView.findViewById(TOKENS[i]);
            // With one item the second token is hidden but keeps its space. With more than two
            // items the extras are not shown, and an empty list hides both tokens.
            if (i >= items.size()) {
                token.setVisibility(View.INVISIBLE);
                token.setOnClickListener(null);
                continue;
            }
            final TabItem item = items.get(i);
            token.setVisibility(View.VISIBLE);
            token.setText(item.getDisplayTitle());
            token.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabItemClicked(item);
                }
            });
        }
    }
}
