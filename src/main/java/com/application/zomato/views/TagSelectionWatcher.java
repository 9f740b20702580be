/*
 * Tracks an '@' query in a TagEditTextRegular and keeps tag spans consistent as text is edited
 * around them. The owner's selectedIndex holds the position of the '@' that starts the current
 * query, or -1 when there is none. onTextChanged moves that index, launches a UserSearchTask for
 * the text between the '@' and the caret, and toggles the tag panel views. beforeTextChanged
 * classifies each edit against the tag spans and records the result in three pending flags;
 * afterTextChanged acts on one of them, rewriting the field while the owner's tagTextWatcher or
 * this watcher is detached. Deleted tags are unregistered from tagMap, and afterTextChanged strips
 * the styling of any StyleSpan that is no longer registered.
 */
package com.application.zomato.views;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class TagSelectionWatcher implements TextWatcher
{
    final TagEditTextRegular editText;
    /**
     * True after a first deletion beside a tag, while that tag is shown selected and waits for a
     * second deletion.
     */
    private boolean spanSelected;
    /**
     * Set when an edit touches a tag span; afterTextChanged then strips the unregistered spans.
     */
    private boolean tagDeletePending;
    /**
     * Set when a selected tag is deleted; afterTextChanged handles it like tagDeletePending,
     * except that the flag is cleared first.
     */
    private boolean selectionEditPending;
    private StyleSpan selectedSpan;


    /** function for initializing TagSelectionWatcher */
    TagSelectionWatcher(TagEditTextRegular edittext)
    {
        editText = edittext;
        spanSelected = false;
        tagDeletePending = false;
        selectionEditPending = false;
    }

    /** function for before changing values in EditText */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

        try {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // Spans at both ends of the selection are checked, so an edit that begins or ends
            // inside a tag counts as touching it.
            StyleSpan span = editText.findSpanAt(selectionEnd);
            StyleSpan spanStart = editText.findSpanAt(selectionStart);

            AppUtils.log(TagEditTextRegular.TAG
                    , "before TextChanged String: " + s);

            if (span == null && spanStart == null) {

                // Case-1
                if (after < count) {
                    AppUtils.log(TagEditTextRegular.TAG
                            , "before TextChanged Case 1");
                    // On a first deletion next to a tag, the text as it was before the edit is
                    // saved in withUserText. afterTextChanged can then put it back and select the
                    // tag instead of deleting one character.
                    if (!spanSelected) {
                        StyleSpan tagSpan = editText.findSpanAtCursor();

                        if (tagSpan != null) {
                            editText.withUserText = new
                                    SpannableStringBuilder(s);
                            spanSelected = true;
                            selectedSpan = tagSpan;
                        } else if (selectionEnd == editText.selectedIndex) {
                            AppUtils.log(TagEditTextRegular.TAG
                                    , "before TextChanged Cursor at Tag Mode");
                        }
                    } else {
                        // Case-3 Selection of Tag and Then Delete
                        AppUtils.log(TagEditTextRegular.TAG
                                , "beforeTextChanged: afterSelectionEdit");
                        // A deletion while a tag is selected removes the selected text as a whole;
                        // the tag leaves tagMap here, and its styling is cleared in
                        // afterTextChanged.
                        selectionEditPending = true;
                        editText.tagMap.remove(selectedSpan);
                        selectedSpan = null;
                        spanSelected = false;
                    }
                }
                // Case - 2
                else {
                    // Typing or replacing outside any tag ends a pending selection.
                    spanSelected = false;
                    tagDeletePending = false;
                }
            } else {
                AppUtils.log(TagEditTextRegular.TAG
                        , "before TextChanged Case 1");
                // The edit touches a tag, so no query stays active and the spans at both ends are
                // unregistered; the edit itself goes ahead, and only the styling is removed
                // afterwards.
                tagDeletePending = true;
                spanSelected = false;
                editText.selectedIndex = -1;
                if (span != null) {
                    selectedSpan = span;
                    // remove tag from the tag map
                    if (editText.tagMap.containsKey(span)) {
                        editText.tagMap.remove(span);
                    }
                }

                if (spanStart != null) {
                    if (editText.tagMap.containsKey(spanStart)) {
                        editText.tagMap.remove(spanStart);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** function for changing values in EditText */
    @Override
    public void onTextChanged(CharSequence cs, final int start, int before
            , final int count) {

        try {
             int selectionEnd = editText.getSelectionEnd();
             int selectionStart = editText.getSelectionStart();

                // Every change cancels the running search; a new search starts below only while a
                // query is active.
                if (editText.suggestionHolder != null) {
                    editText.suggestionHolder.cancel(true);
                }

                AppUtils.log(TagEditTextRegular.TAG, "TagMode: " + editText.selectedIndex);
                AppUtils.log(TagEditTextRegular.TAG, "String: "+cs);

            if (cs.length() >= 1) {
                // An edit before the '@' with no selected range, for example inserting at 2 while
                // the '@' sits at 6, shifts the text under the query, so the query ends.
                if (start < editText.selectedIndex
                        && selectionEnd == selectionStart) {
                    editText.selectedIndex = -1;
                } else if(editText.rootView.findViewWithTag("NO_USER_FOUND").getVisibility() == View.VISIBLE && count > before && cs.charAt(start) == ' '){
                    editText.selectedIndex = -1;
                }

                // The character just left of the caret is '@', so a new query starts there. If the
                // caret is at 0, there is no such character and this check is skipped.
                if (selectionEnd >= 1 && cs.length() >= selectionEnd - 1 && cs.charAt(selectionEnd - 1) == '@') {
                    AppUtils.log(TagEditTextRegular.TAG, "onTextChanged Char at lastCharTyped");
                    editText.selectedIndex = selectionEnd - 1;
                }
                else if (editText.selectedIndex != -1
                        && count < before && selectionEnd - 1 <= editText.selectedIndex) {
                    // Deleting the '@' or moving before it drops the query. For example, with the
                    // '@' at 6, a backspace that removes it leaves the caret at 6, and 5 <= 6
                    // clears the index.
                    editText.selectedIndex = -1;
                }

                // A query exists only once something follows the '@'; a caret directly after the
                // '@' means the query is still empty.
                if (editText.selectedIndex != -1
                        && editText.selectedIndex != selectionEnd - 1) {

                    // For example, "Hello @an" with the '@' at 6 and the caret at 9 gives
                    // subSequence(7, 9) = "an", which is searched. Fifteen or more characters stop
                    // the search and show the normal compose controls instead.
                    if (cs.subSequence(editText.selectedIndex + 1, selectionEnd).toString().length() < 15) {

                        editText.suggestionHolder =
                                new UserSearchTask(editText, cs.subSequence(editText.selectedIndex + 1,
                                        selectionEnd).toString());
                        editText.suggestionHolder.execute();

                    }else{

                        editText.showSuggestions(null);
                        editText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
                        editText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                        editText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);

                        // The photo controls are shown only in PHOTO_TAG_MODE.
                        if (editText.tagMode == AppUtils.PHOTO_TAG_MODE) {
                            editText.rootView.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
                            editText.rootView.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
                            editText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
                        }
                    }
                }else if(before >= count && editText.selectedIndex == selectionEnd - 1) {


                    // Deleting back to just after the '@' leaves an empty query, so the list is
                    // cleared and the start-typing hint returns.
                    editText.showSuggestions(null);
                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.tag_at).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);

                }else if(cs.length() > start && cs.charAt(selectionEnd - 1) == '@' && count > before){

                    // A freshly typed '@' opens the tag panel with the start-typing hint and hides
                    // the '@' button and the photo controls.
                    editText.showSuggestions(null);
                    editText.rootView.findViewById(R.id.tag_at).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.photo_count).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.attach_photo).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.VISIBLE);
                    editText.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);

                }

                // With no active query, suggestions are cleared and the normal compose controls
                // return.
                if (editText.selectedIndex == -1) {

                    editText.showSuggestions(null);
                    editText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
                    editText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                    editText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);

                    if (editText.tagMode == AppUtils.PHOTO_TAG_MODE) {
                        editText.rootView.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
                        editText.rootView.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
                        editText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);

                    }
                }
            }else if(cs.length() == 0){

                // The views are toggled only when both tagged views exist.
                if(editText.rootView.findViewWithTag("START_TYPING_NAME") != null && editText.rootView.findViewWithTag("NO_USER_FOUND") != null) {

                    editText.showSuggestions(null);
                    editText.rootView.findViewById(R.id.tag_at).setVisibility(View.VISIBLE);
                    editText.rootView.findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                    editText.rootView.findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);

                    if (editText.tagMode == AppUtils.PHOTO_TAG_MODE) {
                        editText.rootView.findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
                        editText.rootView.findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
                        editText.rootView.findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
                    }
                }

                // Empty text cannot hold an '@', so the query is reset.
                editText.selectedIndex = -1;
            }
        } catch (Exception e) {

        }
    }

    /** function for after changing values in EditText */
    @Override
    public void afterTextChanged(Editable s) {

        try {
            // The selection is read before setText, which would move it, and is restored
            // afterwards.
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();

            if (tagDeletePending) {
                AppUtils.log(TagEditTextRegular.TAG
                        , "After TextChanged Tag Deletion");
                // The owner's tagTextWatcher is detached so that setText does not feed this
                // rewrite back through the watchers.
                editText.removeTextChangedListener(editText.tagTextWatcher);
                editText.withUserText = (SpannableStringBuilder) editText.
                        getText();

                StyleSpan[] spansAfter =
                        editText.withUserText.getSpans(0,
                                editText.withUserText.length(), StyleSpan.class);


                // remove spans that are not registered tags
                for (int i = 0; i < spansAfter.length; i++) {


                    // Spans whose tag was unregistered in beforeTextChanged lose their styling,
                    // while their characters stay in the text.
                    if (!editText.tagMap.containsKey(spansAfter[i])) {
                        editText.withUserText.removeSpan(spansAfter[i]);
                    }
                }
                editText.setText(editText.withUserText, TextView.BufferType.SPANNABLE);
                editText.setSelection(selectionStart, selectionEnd);
                editText.addTextChangedListener(editText.tagTextWatcher);
                tagDeletePending = false;
            } else if (spanSelected && selectedSpan != null) {

                AppUtils.log(TagEditTextRegular.TAG
                        , "After TextChanged Tag Selection");
                // Rewrites the field from the text saved before the deletion, which undoes that
                // deletion, then selects the whole tag so the next deletion removes it at once.
                editText.removeTextChangedListener(this);
                editText.setText(editText.withUserText, TextView.BufferType.SPANNABLE);
                editText.setSelection(
                        editText.withUserText.getSpanStart(selectedSpan),
                        editText.withUserText.getSpanEnd(selectedSpan));
                editText.addTextChangedListener(this);
            } else if (selectionEditPending) {
                AppUtils.log(TagEditTextRegular.TAG
                        , "After TextChanged Selection Edit");
                // Cleared before the rewrite, so if the rewrite throws, this flag does not carry
                // over to the next edit.
                selectionEditPending = false;
                editText.removeTextChangedListener(editText.tagTextWatcher);
                editText.withUserText = (SpannableStringBuilder) editText.
                        getText();
                StyleSpan[] spansAfter =
                        editText.withUserText.getSpans(0,
                                editText.withUserText.length(), StyleSpan.class);

                for (int i = 0; i < spansAfter.length; i++) {
                    if (!editText.tagMap.containsKey(spansAfter[i])) {
                        editText.withUserText.removeSpan(spansAfter[i]);
                    }
                }
                editText.setText(editText.withUserText, TextView.BufferType.SPANNABLE);
                editText.setSelection(selectionStart, selectionEnd);
                editText.addTextChangedListener(editText.tagTextWatcher);
            }
        } catch (Exception e) { }
    }


}
