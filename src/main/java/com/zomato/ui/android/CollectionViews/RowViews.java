/*
 * Holds one ZPhotoRow's five slot containers, their rounded images and like icons, and the
 * overflow count text; ZPhotoRow.findViews fills every field.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class RowViews {

    RoundedImageView image1, image2, image3, image4, image5;
    IconFont like1, like2, like3, like4, like5;
    ZTextView overflowCount;

    View item1, item2, item3, item4, item5;

    final ZPhotoRow row;

    RowViews(ZPhotoRow row) {
        this.row = row;
    }
}
