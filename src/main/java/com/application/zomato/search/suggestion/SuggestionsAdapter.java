/*
 * Shows search suggestions in a ListView, each row with the suggestion text and its subtext. When
 * a filter string is set, the first case-insensitive match of it in the suggestion is coloured
 * grey; otherwise the text is plain. Each row gets a SuggestionClickListener so taps reach the
 * SuggestionSelectListener passed in.
 */
package com.application.zomato.search.suggestion;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.Suggestion;
import com.zomato.core.utils.StringUtils;

import java.util.ArrayList;

public class SuggestionsAdapter extends ArrayAdapter<Suggestion> {
    private Context context;
    private String filterText;
    SuggestionSelectListener clickListener;
    /**
     * This is the same list given to the ArrayAdapter superclass; getCount and getView read it
     * directly, and clearItems empties it in place.
     */
    ArrayList<Suggestion> items;

    public SuggestionsAdapter(Context context, SuggestionSelectListener mClickListener, int viewResourceId, ArrayList<Suggestion> suggestions, String filterText) {
        super(context, viewResourceId, suggestions);
        this.items = suggestions;
        this.context = context;
        this.clickListener = mClickListener;
        this.filterText = filterText;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.home_category_list, parent, false);
        } else {
            // A recycled row is narrowed to its category_root child, which is then bound and
            // returned as the row view.
            convertView = convertView.findViewById(R.id.category_root);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        TextView type = (TextView) convertView.findViewById(R.id.category_subtext);
        type.setVisibility(View.VISIBLE);
        // Layout params are reset on each bind so the row fills the list width and wraps its
        // height.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        String suggestion = this.items.get(position).getSuggestion();
        type.setText(this.items.get(position).getSubtext());
        if (StringUtils.isEmpty((CharSequence) this.filterText)) {
            name.setText(suggestion);
        } else {
            String filterText = String.valueOf(this.filterText);
            if (StringUtils.isEmpty((CharSequence) filterText) || StringUtils.isEmpty((CharSequence) suggestion)) {
                name.setText(suggestion);
            } else {
                SpannableStringBuilder coloredText = new SpannableStringBuilder(suggestion);
                if (!(filterText == null || filterText.isEmpty() || filterText.equals(""))) {
                    // The match ignores case: filter "piz" in "Cheese Pizza" gives index 7 and end
                    // 10, greying "Piz".
                    int index = suggestion.toLowerCase().indexOf(filterText.toLowerCase());
                    int end = filterText.length() + index;
                    // A missing match (-1) leaves the text uncoloured.
                    if (index != -1) {
                        try {
                            // Errors from a bad range are caught.
                            coloredText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_text_grey)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                name.setText(coloredText);
            }
        }
        // A new listener is set on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new SuggestionClickListener(this, position));
        return convertView;
    }

    public void clearItems() {
        // A null list is left alone.
        if (this.items != null) {
            this.items.clear();
        }
    }
}
