/*
 * Reacts to each edit of the search field by toggling the clear button and picking a way to
 * search. A trimmed query of one character filters the current adapter locally. A longer query
 * starts a RestaurantSuggestionTask directly, or, once locationRequested is set, a
 * SearchDebounceTask kept in the activity's searchTasks list. An empty query restores the full
 * allRestaurants list.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.application.zomato.R;

import java.util.concurrent.RejectedExecutionException;

/*
*<h1>Registers text changes to search.</h1>
* */
class SearchTextWatcher implements TextWatcher {
    final ChooseRestaurantForPhoto photo;

    SearchTextWatcher(ChooseRestaurantForPhoto photo){
        this.photo = photo;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();

        // This check uses the untrimmed length, so whitespace alone still shows the clear button.
        if (query.length() > 0) {
            photo.checkinContainer.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
        } else {
            photo.checkinContainer.findViewById(R.id.clear_button).setVisibility(View.GONE);
        }

        if (query.trim().length() > 0) {
            // Only a trimmed length of exactly 1 reaches the local filter. A length of 2 or more
            // goes to the remote branch.
            if (query.trim().length() > 0 && query.trim().length() < 2) {
                if (photo.resultsAdapter != null) {
                    //Run without debounce
                    photo.resultsAdapter.getFilter().filter(query);
                }
            } else {
                if (!photo.locationRequested) {
                    photo.hasSearched = false;

                    // The raw, untrimmed text is sent, with "false" as a second argument.
                    new RestaurantSuggestionTask(photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{editable.toString(), "false"});
                } else {
                    //Run debounce task and cancel conditions
                    if (photo.pendingOffset < photo.searchTasks.size() && photo.searchTasks.get(photo.pendingOffset) != null) {
                        if(photo.searchTasks.get(photo.pendingOffset).getStatus() != AsyncTask.Status.FINISHED) {
                            photo.searchTasks.get(photo.pendingOffset).cancel(true);
                        }
                        photo.searchTasks.remove(photo.pendingOffset);
                    } else if (photo.pendingOffset > photo.searchTasks.size()) {
                        photo.pendingOffset = photo.searchTasks.size();
                    }
                    SearchDebounceTask myAsyncTask = new SearchDebounceTask(photo, editable.toString(), photo.pendingOffset);
                    // Inserting at pendingOffset puts the new task at the index the next clear of
                    // that slot will look at.
                    photo.searchTasks.add(photo.pendingOffset, myAsyncTask);


                    // A RejectedExecutionException is ignored, and the task that never started
                    // stays in searchTasks until its slot is cleared again.
                    try {
                        myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (RejectedExecutionException e) {
                    }

                    // Example: 0 becomes 1 and 1 becomes 0, so new tasks take the two slots in
                    // turn.
                    photo.pendingOffset = (photo.pendingOffset + 1) % 2; //Should alternate between 1 and 0


                }
            }
        } else {
            // The list is restored with a fresh adapter on the choose_restaurant layout, and the
            // spinner is hidden. If allRestaurants is null or empty, nothing changes.
            if (photo.allRestaurants != null && photo.allRestaurants.size() > 0) {
                photo.hasSearched = true;
                photo.resultsAdapter = new RestaurantSnippetAdapter(photo,
                        photo.getApplicationContext(),
                        R.layout.choose_restaurant, photo.allRestaurants);
                photo.restaurantList.setAdapter(photo.resultsAdapter);
                photo.restaurantList.setVisibility(View.VISIBLE);
                photo.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);

            }
        }
    }
}
