/*
 * All three constructors attach their own HashTagWatcher; they do not call one another, so each
 * instance gets exactly one.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text field for a collection's tags: HashTagWatcher keeps what is typed in "#tag #tag" form.
 */
public class HashTagEditText extends EditTextRegular {

    public HashTagEditText(Context context) {
        super(context);
        addTextChangedListener(new HashTagWatcher(this));
    }

    public HashTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new HashTagWatcher(this));
    }

    public HashTagEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new HashTagWatcher(this));
    }

    /** The typed tags, without the empty "#" the watcher leaves at the end. */
    public String getHashTags() {
        String tags = getText().toString().trim();
        // Strips every trailing "#" with the spaces before it: "#food #veg #" gives "#food #veg",
        // and a lone "#" gives an empty string.
        while (tags.endsWith("#")) {
            tags = tags.substring(0, tags.length() - 1).trim();
        }
        return tags;
    }
}
