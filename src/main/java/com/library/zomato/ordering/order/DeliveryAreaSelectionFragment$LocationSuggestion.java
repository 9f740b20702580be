package com.library.zomato.ordering.order;

import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

/**
 * One group of the area list: id 1 holds the restaurant's delivery areas, id 2 the search
 * results, headed by a text; a group marked doesNotDeliver lists areas the restaurant does not
 * deliver to.
 */
class DeliveryAreaSelectionFragment$LocationSuggestion {

    final DeliveryAreaSelectionFragment fragment;
    private int id;
    private String text = "";
    private boolean doesNotDeliver;
    private ArrayList<LocationSuggestion> suggestions = new ArrayList<LocationSuggestion>();

    DeliveryAreaSelectionFragment$LocationSuggestion(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    boolean isDoesNotDeliver() {
        return doesNotDeliver;
    }

    void setDoesNotDeliver(boolean doesNotDeliver) {
        this.doesNotDeliver = doesNotDeliver;
    }

    ArrayList<LocationSuggestion> getSuggestions() {
        return suggestions;
    }

    void setSuggestions(ArrayList<LocationSuggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
