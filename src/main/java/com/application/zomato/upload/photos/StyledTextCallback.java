/*
 * Receives a caption as spannable text together with a map from each StyleSpan to an integer.
 */
package com.application.zomato.upload.photos;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.HashMap;

public interface StyledTextCallback {
    void applyStyledText(SpannableStringBuilder builder, HashMap<StyleSpan, Integer> spans);
}
