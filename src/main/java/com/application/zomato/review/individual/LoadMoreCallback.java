/*
 * Receives comments fetched by LoadMoreCommentsTask2 together with the review position they belong
 * to.
 */
package com.application.zomato.review.individual;

import com.zomato.model.Comment;

import java.util.List;

// interface for publishing result
public interface LoadMoreCallback {
    void onCommentsLoaded(List<Comment> comments, int position);

}
