/*
 * Feeds the MyDrafts list with one row per ReviewDraft, showing the restaurant name, a formatted
 * time and a summary of at most 32 characters. Each row gets an edit listener on its container and
 * a delete listener on its action button. Both listeners hold this adapter so they can reach the
 * MyDrafts activity.
 */
package com.application.zomato.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.SpanUtils;

import java.util.ArrayList;

public class DraftsAdapter extends ArrayAdapter<ReviewDraft> {

    /**
     * This is the same list given to the ArrayAdapter superclass; getCount and getView read it
     * directly.
     */
    ArrayList<ReviewDraft> drafts;
    final MyDrafts draftsPage;

    public DraftsAdapter(MyDrafts myDrafts, Context context, int textViewResourceId, ArrayList drafts) {
        super(context, textViewResourceId, drafts);
        draftsPage = myDrafts;
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled view is reused only if it holds the snippet root. Anything else, such as an
        // empty placeholder view returned earlier, causes a fresh inflate.
        if (convertView == null || convertView.findViewById(R.id.my_drafts_snippet_root) == null) {
            view = draftsPage.inflater.inflate(R.layout.my_drafts_snippet, parent, false);
        } else {
            view = convertView.findViewById(R.id.my_drafts_snippet_root);
        }
        // A bad position, a null draft or a draft without a positive restaurant id makes this
        // return an empty view instead of a row.
        if (drafts == null || position >= drafts.size()) {
            return new View(getContext());
        }
        ReviewDraft draft = drafts.get(position);
        if (draft == null || draft.getRestaurantId() <= 0) {
            return new View(getContext());
        }

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.my_drafts_container);
        ZTextView restaurantName = (ZTextView) view.findViewById(R.id.drafts_restaurant_name);
        ZTextView time = (ZTextView) view.findViewById(R.id.drafts_time);
        ZTextView summary = (ZTextView) view.findViewById(R.id.drafts_summary);
        if (!(draft.getRestaurantName() == null || draft.getRestaurantName().isEmpty())) {
            restaurantName.setText(draft.getRestaurantName());
        }
        // The time is set only for a positive timestamp, formatted by AppUtils.formatTime.
        if (draft.getTimestamp() > 0) {
            time.setText(AppUtils.formatTime(draft.getTimestamp(), draftsPage.getApplicationContext()));
        }
        if (draft.getReviewText() == null || draft.getReviewText().isEmpty()) {
            summary.setText("");
        } else {
            // The cut is capped at the text's own length, so a 50-character text keeps characters
            // 0 to 31 and a 10-character text is kept whole.
            int summary_char_limit = draft.getReviewText().length() > 32 ? 32 : draft.getReviewText().length();
            if (draft.getMentions() == null || draft.getMentions().size() <= 0) {
                // Line breaks are replaced after cutting, so a carriage return and newline pair
                // inside the first 32 characters becomes one space, and the summary can end up
                // shorter than 32.
                summary.setText(draft.getReviewText().substring(0, summary_char_limit).replaceAll("[\r\n]+", " "));
            } else {
                // With mentions, line breaks are replaced before the tagged spans are built. The
                // 32-character cut is then taken from the built spannable, so its span styling is
                // kept.
                SpannableStringBuilder tagged_summary = SpanUtils.buildTaggedText(draft.getReviewText().replaceAll("[\r\n]+", " "), draft.getMentions(), false, draftsPage.createCallback(), draftsPage);
                summary.setText(tagged_summary.subSequence(0, tagged_summary.length() > 32 ? 32 : tagged_summary.length()), TextView.BufferType.SPANNABLE);
            }
        }
        container.setOnClickListener(new DraftEditClickListener(this, draft));
        view.findViewById(R.id.action_button).setOnClickListener(new DraftDeleteClickListener(this, draft));
        return view;
    }
}
