/*
 * An ArrayList of Comment2 that starts with exactly one element, the given item, and also keeps
 * references to that item and the fragment.
 */
package com.application.zomato.user;

import com.zomato.model.Comment2;

import java.util.ArrayList;

class UserActivityList extends ArrayList<Comment2> {

    final UserPageFragment fragment;
    final Comment2 item;

    UserActivityList(UserPageFragment fragment, Comment2 item) {
        this.fragment = fragment;
        this.item = item;
        add(item);
    }
}
