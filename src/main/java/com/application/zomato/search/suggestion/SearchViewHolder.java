/*
 * Looks up and holds the views of the search suggestion overlay so SearchBarAnimator and its
 * runnables can animate them. Most views come from the container layout. Five text and layout
 * views come from a header view, which is first added to the recent searches list so it appears
 * above the list items.
 */
package com.application.zomato.search.suggestion;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.ZTextView;

class SearchViewHolder {
    View backIcon;
    ZTextView allPlacesOrderText;
    ZTextView allPlacesText;
    View closeButton;
    RelativeLayout directSearchLayout;
    /**
     * Faded to transparent by SearchBarAnimator.hide.
     */
    View dimBackground;
    View downArrow;
    EditText searchEditText;
    View editContainer;
    View listSeparator;
    RelativeLayout orderSearchLayout;
    ZTextView recentSearchesHeader;
    ListView recentSearchesList;
    View searchIcon;
    View searchingInContainer;
    TextView searchingInText;
    ListView suggestionsList;
    View suggestionsSeparator;
    /**
     * The bar that SearchBarAnimator reveals and fades; its layout height sets the reveal's
     * vertical centre.
     */
    View topBarRevealChild;

    /**
     * container and header must come from layouts holding these ids. findViewById gives null for a
     * missing id, and recentSearchesList must exist because addHeaderView is called on it.
     */
    SearchViewHolder(View container, View header) {
        this.searchEditText = (EditText) container.findViewById(R.id.search_edit_text);
        this.closeButton = container.findViewById(R.id.search_close);
        this.editContainer = container.findViewById(R.id.search_edit_text_container);
        this.searchIcon = container.findViewById(R.id.search_icon);
        this.suggestionsSeparator = container.findViewById(R.id.search_suggestions_separator);
        // Cast to ZSeparator but stored as a plain View, so only View methods are available
        // through this field.
        this.listSeparator = (ZSeparator) container.findViewById(R.id.search_suggestions_list_separator);
        this.topBarRevealChild = container.findViewById(R.id.top_bar_reveal_child);
        this.searchingInContainer = container.findViewById(R.id.currently_searching_in_container);
        this.backIcon = container.findViewById(R.id.back_iconfont);
        this.searchingInText = (TextView) container.findViewById(R.id.currently_searching_in);
        this.downArrow = container.findViewById(R.id.down_arrow_search_suggestion);
        this.dimBackground = container.findViewById(R.id.search_suggestions_dim_background);
        this.suggestionsList = (ListView) container.findViewById(R.id.search_suggestions_listview);
        this.recentSearchesList = (ListView) container.findViewById(R.id.recent_searches_listview);
        this.recentSearchesList.addHeaderView(header);
        this.allPlacesText = (ZTextView) header.findViewById(R.id.all_places_textview);
        this.allPlacesOrderText = (ZTextView) header.findViewById(R.id.all_places_order_textview);
        this.recentSearchesHeader = (ZTextView) header.findViewById(R.id.recent_searches_header);
        this.directSearchLayout = (RelativeLayout) header.findViewById(R.id.direct_search_layout);
        this.orderSearchLayout = (RelativeLayout) header.findViewById(R.id.order_search_layout);
    }
}
