/*
 * Finds and holds the views of the photo caption editing layout for AddPhotoCaptionFragment, so
 * the fragment and its listeners reach them through plain fields. The constructor also sizes a
 * spacer view from the screen height.
 */
package com.application.zomato.upload.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.application.zomato.R;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.ui.android.common.UiUtils;

class PhotoEditViews {
    final AddPhotoCaptionFragment owner;

    View root;
    View backButton;
    View proceedButton;
    ImageView imageView;
    TagEditTextRegular captionEdit;
    View horizScroll;
    ScrollView scrollContainer;

    PhotoEditViews(AddPhotoCaptionFragment owner, View root) {
        this.owner = owner;
        this.root = root;
        this.backButton = root.findViewById(R.id.back_iconfont);
        this.proceedButton = root.findViewById(R.id.proceed_button);
        this.imageView = (ImageView) root.findViewById(R.id.image_view);
        this.captionEdit = (TagEditTextRegular) root.findViewById(R.id.caption_edittext);
        this.horizScroll = root.findViewById(R.id.horiz_scroll);
        this.scrollContainer = (ScrollView) root.findViewById(R.id.scroll_container);
        View dummyView = root.findViewById(R.id.dummy_view);
        // The spacer gets a tenth of the screen height, for example 192 px on a 1920 px screen. A
        // layout without dummy_view makes this line throw a NullPointerException.
        dummyView.getLayoutParams().height = UiUtils.getScreenHeight(owner.getContext()) / 10;
    }
}
