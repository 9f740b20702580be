/*
 * Callbacks from list rows to the screen that owns them: editing a photo, editing its caption with
 * tag spans, and reporting a removal with the updated list and index.
 */
package com.application.zomato.upload.photos;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.application.zomato.data.ItemDetails;

import java.util.ArrayList;
import java.util.HashMap;

interface PhotoActionListener {

    void onEditPhoto(ItemDetails photo, int index);
    void onEditCaption(ItemDetails photo, SpannableStringBuilder caption, HashMap<StyleSpan, Integer> tagData, int index);
    void onPhotoRemoved(ItemDetails photo, ArrayList<ItemDetails> updatedList, int index);
}
