/*
 * Holds the views of the tag-and-share popup, looked up once by id from the inflated root.
 * TagShareFragment and its listener classes share them as package-private fields. The constructor
 * runs in onCreateView before any listener is attached. The fields are never looked up again, so
 * each instance refers only to the layout it was built from.
 */
package com.application.zomato.upload.photos;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.Buttons.ZShareButton;
import com.zomato.ui.android.TextViews.ZTextView;

class TagShareViews {
    final TagShareFragment owner;

    View root;
    View popupContainer;
    View dimBackground;
    ZTextView attachRestaurantText;
    View clearButton;
    ZTextView descriptionText;

    TagEditTextRegular tagEditText;
    View horizScroll;
    View horizScrollSeparator;
    ZButton proceedButton;

    ZShareButton facebookButton;
    ZShareButton twitterButton;

    View shareButtonContainer;

    ZTextView shareTitle;

    /**
     * A missing id leaves its field null instead of failing here; KeyboardVisibilityListener
     * checks horizScroll for null before use.
     */
    TagShareViews(TagShareFragment owner, View root) {
        this.owner = owner;
        this.root = root;
        this.popupContainer = root.findViewById(R.id.popup_container);
        this.dimBackground = root.findViewById(R.id.dim_background);
        this.attachRestaurantText = (ZTextView) root.findViewById(R.id.attach_to_restaurant);
        this.clearButton = root.findViewById(R.id.clear_button);
        this.tagEditText = (TagEditTextRegular) root.findViewById(R.id.who_were_you_with_editText);
        this.horizScroll = root.findViewById(R.id.horiz_scroll);
        this.horizScrollSeparator = root.findViewById(R.id.horiz_scroll_separator);
        this.proceedButton = (ZButton) root.findViewById(R.id.proceed);
        this.descriptionText = (ZTextView) root.findViewById(R.id.description_text);
        this.facebookButton = (ZShareButton) root.findViewById(R.id.facebook_button);
        this.twitterButton = (ZShareButton) root.findViewById(R.id.twitter_button);
        this.shareButtonContainer = root.findViewById(R.id.share_button_container);
        this.shareTitle = (ZTextView) root.findViewById(R.id.share_title);
    }
}
