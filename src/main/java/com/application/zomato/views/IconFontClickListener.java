/*
 * Runs UiUtils.toggleHeartIcon with false on the clicked view, using the snippet details' context,
 * and then hands the click to the delegate. The clicked view must be an IconFont, or the cast
 * throws ClassCastException.
 */
package com.application.zomato.views;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class IconFontClickListener implements View.OnClickListener {
    final CheckInSnippetDetails snippetDetails;
    final ClickListener delegate;

    IconFontClickListener(CheckInSnippetDetails snippetDetails, ClickListener delegate) {
        this.snippetDetails = snippetDetails;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        UiUtils.toggleHeartIcon(this.snippetDetails.context, (IconFont) view, false);
        this.delegate.onClick(view);
    }
}
