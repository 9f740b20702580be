/*
 * Connects an Android view click to the app's ClickListener by passing every click, with its view,
 * to the delegate given at construction.
 */
package com.application.zomato.views;

import android.view.View;

import com.zomato.listeners.ClickListener;

class DelegatingClickListener implements View.OnClickListener {
    final CheckInSnippetDetails snippetDetails;
    final ClickListener delegate;

    DelegatingClickListener(CheckInSnippetDetails snippetDetails, ClickListener delegate) {
        this.snippetDetails = snippetDetails;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        this.delegate.onClick(view);
    }
}
