/*
 * Holds the two review snippets on the restaurant page, each with its read-more text, plus their
 * surrounding container.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.TextViews.ZTextView;

class ReviewSnippetsHolder {
    View container;
    ReviewSnippetForList snippet1;
    ZTextView readMore1;
    ReviewSnippetForList snippet2;
    ZTextView readMore2;

    ReviewSnippetsHolder(View view) {
        this.snippet1 = (ReviewSnippetForList) view.findViewById(R.id.review_snippet_restaurant_page_1);
        // Searched inside each snippet because both use the same read-more id; a lookup from the
        // root would return the first one both times. Each snippet must be present, or this line
        // throws.
        this.readMore1 = (ZTextView) this.snippet1.findViewById(R.id.review_snippet_read_more);
        this.snippet2 = (ReviewSnippetForList) view.findViewById(R.id.review_snippet_restaurant_page_2);
        this.readMore2 = (ZTextView) this.snippet2.findViewById(R.id.review_snippet_read_more);
        this.container = view.findViewById(R.id.reviews_container);
    }
}
