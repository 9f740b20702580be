/*
 * A comment list created with one entry, the given comment, which is also stored next to the
 * fragment reference.
 */
package com.application.zomato.main.feed;

import com.zomato.model.Comment2;

import java.util.ArrayList;

class SingleEntryList extends ArrayList<Comment2> {
    final FeedFragment fragment;
    final Comment2 comment;

    SingleEntryList(FeedFragment fragment, Comment2 comment) {
        this.fragment = fragment;
        this.comment = comment;
        add(comment);
    }
}
