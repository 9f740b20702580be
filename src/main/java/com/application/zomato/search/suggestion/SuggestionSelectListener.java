/*
 * Callback for a chosen suggestion and its position in the list.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.data.Suggestion;

interface SuggestionSelectListener {
    void onSuggestionSelected(Suggestion suggestion, int i);
}
