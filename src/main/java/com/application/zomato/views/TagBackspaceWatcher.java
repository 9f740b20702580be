/*
 * Keeps a TagEditTextRegular's tags in step with deletions and drives its user-search panel as the
 * user types. beforeTextChanged uses the caret and the tag spans to decide whether a tag goes at
 * once or is first selected, and it edits the owner's withUserText and tagMap accordingly.
 * afterTextChanged then writes withUserText back into the field with this watcher detached.
 * onTextChanged treats text typed past the end of withUserText as a search query, cancelling the
 * previous UserSearchTask and starting a new one.
 */
package com.application.zomato.views;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

class TagBackspaceWatcher implements TextWatcher
{
    /**
     * Tag span chosen by a first deletion; a second deletion that ends at this span's end removes
     * it.
     */
    private StyleSpan selectedSpan;
    final TagEditTextRegular editText;
    private boolean spanSelected;
    /**
     * Set when a tag was cut from withUserText in beforeTextChanged, telling afterTextChanged to
     * replace the visible text.
     */
    private boolean tagDeletePending;

    /** function for initializing TagBackspaceWatcher */
    TagBackspaceWatcher(TagEditTextRegular edittext)
    {
        editText = edittext;
        spanSelected = false;
        tagDeletePending = false;
        selectedSpan = null;
    }

    /** function for before changing values in EditText */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        try {
            // If the caret sits inside a tag, the whole tag is removed in one step rather than
            // character by character.
            StyleSpan span = editText.findSpanAt(editText.getSelectionEnd());

            if (span != null) {

                this.tagDeletePending = true;
                this.spanSelected = false;
                SpannableString spannableString = new SpannableString(s);

                // The offsets come from the current text s but are applied to withUserText, so
                // both must hold the same text. replace(spanStart, spanEnd + 1) also drops one
                // character after the tag: a tag over [4, 9) and the character at 9 are removed,
                // six characters in all.
                int spanStart = spannableString.getSpanStart(span);
                int spanEnd = spannableString.getSpanEnd(span);
                editText.withUserText.replace(spanStart, spanEnd + 1, "");
                if (editText.tagMap.containsKey(span)) {
                    editText.tagMap.remove(span);
                }
            } else if (after < count) {
                if (this.spanSelected != true) {
                    // The first deletion next to a tag only marks it. afterTextChanged then
                    // selects the tag, so the user sees what the next deletion will remove.
                    StyleSpan tagSpan = editText.findSpanAtCursor();
                    if (tagSpan != null) {
                        this.spanSelected = true;
                        this.selectedSpan = tagSpan;
                    } else if (selectionEnd == editText.selectedIndex) {
                        AppUtils.log(TagEditTextRegular.TAG
                                ,"Cursor at Tag Mode");
                    }
                } else {

                    // The tag is removed only if the caret is still at its end; otherwise the
                    // pending selection is dropped and the deletion proceeds normally.
                    if (selectionEnd == editText.withUserText.getSpanEnd(this.selectedSpan)) {
                        editText.withUserText.replace(editText.withUserText
                                        .getSpanStart(this.selectedSpan),
                                editText.withUserText.getSpanEnd(this.selectedSpan) + 1, "");
                        editText.tagMap.remove(this.selectedSpan);
                        this.spanSelected = false;

                    }else{
                        this.spanSelected = false;
                    }
                }
            } else {
                // Insertions and same-length replacements clear any pending tag state.
                this.spanSelected = false;
                this.tagDeletePending = false;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /** function for changing values in EditText */
    @Override
    public void onTextChanged(CharSequence cs, final int start, int before,
            final int count) {
        try {
            // Everything up to withUserText's length counts as settled text, so the query runs
            // from there to the caret. For example, withUserText "Hi " and a field reading "Hi
            // ann" with the caret at 6 give the query "ann".
            editText.selectedIndex = editText.withUserText.length();

            int selectionEnd = editText.getSelectionEnd();

            if (cs.length() >= 1 && cs.length() >= editText.selectedIndex) {
                String query = "";
                if (selectionEnd > editText.selectedIndex) {
                    query = cs.toString()
                            .substring(editText.selectedIndex, selectionEnd)
                            .toLowerCase();
                }

                if (query.length() != 0) {

                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);

                } else {
                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                }

                // Only the newest query's results should arrive, so any running search is
                // cancelled first.
                if (editText.suggestionHolder != null) {
                    editText.suggestionHolder.cancel(true);
                }

                // This compares references. query still points to the "" literal only when no
                // substring was taken.
                if (query != "") {
                    editText.suggestionHolder = new UserSearchTask(editText, query);
                    editText.suggestionHolder.execute();
                }else{

                    // With no query the suggestion list is cleared instead of searched.
                    editText.showSuggestions(null);

                }

            } else if (cs.length() == 0) {

                if(editText.rootView.findViewWithTag("START_TYPING_NAME") != null && editText.rootView.findViewWithTag("NO_USER_FOUND") != null) {

                    editText.showSuggestions(null);
                    editText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                    editText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                }
                // -1 marks that no query position is set while the field is empty.
                editText.selectedIndex = -1;
            }
        } catch (Exception e) {

        }
    }

    /** function for after changing values in EditText */
    @Override
    public void afterTextChanged(Editable s) {
        try {

            if (tagDeletePending) {
                // Detached during setText and setSelection so that the programmatic rewrite does
                // not re-enter this watcher and repeat the deletion.
                editText.removeTextChangedListener(this);
                editText.setText(editText.withUserText, TextView.BufferType.SPANNABLE);
                // After a tag removal the caret goes to the end of the rebuilt text.
                editText.setSelection(editText.withUserText.length());
                editText.addTextChangedListener(this);
                tagDeletePending = false;
                editText.showSuggestions(null);
                editText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                editText.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
            } else if (spanSelected && selectedSpan != null) {

                editText.removeTextChangedListener(this);
                editText.setText(editText.withUserText, TextView.BufferType.SPANNABLE);
                // Rewrites the field from withUserText and selects the whole tag span there, so
                // the next deletion acts on the selected tag.
                editText.setSelection(
                        editText.withUserText.getSpanStart(selectedSpan),
                        editText.withUserText.getSpanEnd(selectedSpan));
                editText.addTextChangedListener(this);
            }

        } catch (Exception e) {

        }

    }

}
