/*
 * Keeps typed text in the form "#tag #tag". Whenever the text has grown, it makes sure the text
 * starts with '#', adds '#' after a typed space, drops a repeated '#' or a space typed right after
 * '#', and puts a space before a '#' typed right after a word. Deletions are never reformatted.
 */
package com.application.zomato.views;

import android.text.Editable;
import android.text.TextWatcher;

class HashTagWatcher implements TextWatcher {

    int lastLength;

    final HashTagEditText editText;

    HashTagWatcher(HashTagEditText e) {
        editText = e;
        lastLength = -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable e) {

        // only reformat while text is being added
        if (lastLength == -1 || lastLength < e.length()) {

            if (e.length() == 0) {
                e.append('#');
            }
            else if (e.length() == 1) {
                if (e.charAt(0) == ' ')
                    e.replace(0,1, "#");
                else if (e.charAt(0) != '#')
                    e.insert(0, "#");
            }
            else if (e.length() > 1 && ( (e.charAt(e.length() - 1) == ' ' &&
                    e.charAt(e.length() - 2) == '#') ||
                    (e.charAt(e.length() - 1) == '#' &&
                            e.charAt(e.length() - 2) == '#') ) ) {
                // Undoes a second '#' or a space typed right after '#', so "#a ##" becomes "#a #".
                e.delete(e.length() - 1, e.length());
            }
            else if (e.length() > 1 && e.charAt(e.length() - 1) == ' '){
                e.append('#');
            }
            else if (e.length() > 1 && e.charAt(e.length() - 1) == '#' &&
                    e.charAt(e.length() - 2) != ' '){
                // A '#' typed straight after a word is split off, so "#food#" becomes "#food #".
                e.insert(e.length()-1, " ");
            }

            if (e.charAt(0) != '#') {
                e.insert(0, "#");
            }

        }

        lastLength = e.length();
    }
}
