/*
 * Receives styled caption text for the photo at one adapter position. It pops the child fragment
 * back stack, then stores the text and its style spans in the adapter and redraws that row.
 */
package com.application.zomato.upload.photos;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.HashMap;

class SpanApplyListener implements StyledTextCallback {
    final PhotoActionListenerImpl outer;
    final int position;

    SpanApplyListener(PhotoActionListenerImpl outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void applyStyledText(SpannableStringBuilder ssb, HashMap<StyleSpan, Integer> spans) {
        outer.fragment.getChildFragmentManager().popBackStack();
        // The pop happens first, so a null text or span map still closes the screen but leaves the
        // caption unchanged.
        if ((ssb == null) || (spans == null)) {
            return;
        }
        outer.fragment.adapter.setCaption(this.position, ssb, spans);
        outer.fragment.adapter.notifyItemChanged(position);
    }
}
