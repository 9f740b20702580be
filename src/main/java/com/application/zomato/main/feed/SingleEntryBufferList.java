/*
 * An ArrayList of comments that starts out holding exactly the one comment passed in, which is
 * also kept in a final field next to the fragment.
 */
package com.application.zomato.main.feed;

import com.zomato.model.Comment2;

import java.util.ArrayList;

class SingleEntryBufferList extends ArrayList<Comment2> {
    final FeedFragment fragment;
    final Comment2 comment;

    SingleEntryBufferList(FeedFragment fragment, Comment2 comment) {
        this.fragment = fragment;
        this.comment = comment;
        add(comment);
    }
}
