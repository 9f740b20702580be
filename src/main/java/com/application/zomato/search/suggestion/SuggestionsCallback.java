/*
 * Receives the lifecycle of a suggestion fetch: its start, then either the results list or an
 * error.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.data.Suggestion;

import java.util.ArrayList;

interface SuggestionsCallback {
    void onError();

    void onResults(ArrayList<Suggestion> arrayList);

    void onStart();
}
