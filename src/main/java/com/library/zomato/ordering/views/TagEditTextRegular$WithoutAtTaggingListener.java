/*
 * On every edit it takes the word just before the cursor and passes the users whose names start
 * with it to updateTagLayout. The other two watcher callbacks do nothing, and nothing happens at
 * all until tagUsers is set.
 */
package com.library.zomato.ordering.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.library.zomato.ordering.data.UserTag;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tagging without "@" (the field names the people a photo is with): the word being typed filters
 * the users offered in the tag strip; an empty word offers them all.
 */
class TagEditTextRegular$WithoutAtTaggingListener implements TextWatcher {

    final TagEditTextRegular editText;

    TagEditTextRegular$WithoutAtTaggingListener(TagEditTextRegular editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.tagUsers == null) {
            return;
        }
        // A selection start of -1 is clamped to 0, and a cursor past the end is clamped to the
        // text length, so the substring cannot go out of range.
        int cursor = Math.max(0, editText.getSelectionStart());
        String text = s.toString().substring(0, Math.min(cursor, s.length()));
        // The word starts after the last space or comma before the cursor, or at 0 when there is
        // neither. Example: "Ann, bo" gives space at 4, comma at 3, start 5, word "bo".
        int wordStart = Math.max(text.lastIndexOf(' '), text.lastIndexOf(',')) + 1;
        String word = text.substring(wordStart).trim().toLowerCase(Locale.getDefault());
        ArrayList<UserTag> matching = new ArrayList<UserTag>();
        for (UserTag user : editText.tagUsers) {
            // The test is a case-insensitive prefix match in the default locale. Users without a
            // name match only the empty word.
            if (word.length() == 0 || (user.getName() != null && user.getName().toLowerCase(Locale.getDefault()).startsWith(word))) {
                matching.add(user);
            }
        }
        editText.updateTagLayout(matching);
    }
}
