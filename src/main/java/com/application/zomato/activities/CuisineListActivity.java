/*
 * Shows the cuisine-selection screen. onCreate sets up the layout, the action bar and a
 * locale-aware collator, sizes the filter views from the screen width, and starts LoadCuisinesTask
 * on the thread pool. openSearchResults hides the keyboard and opens SearchResults with the chosen
 * cuisine id as the search parameter.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.searchLegacy.SearchResults;

import java.text.Collator;
import java.util.Locale;

/**
 * Cuisine list to show list of cuisines
 */
public class CuisineListActivity extends ZBaseAppCompactActivity {
    
    /**
     * Created from the application context in onCreate.
     */
    LayoutInflater inflater;    
    /**
     * Locale-sensitive string comparator configured in onCreate.
     */
    Collator collator;
    CuisineListAdapter adapter;
    TextView filterText;
    int screenWidth;
    /**
     * Set in onDestroy, before super.onDestroy runs.
     */
    boolean destroyed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuisine_list_activity_layout);
        
        inflater = LayoutInflater.from(getApplicationContext());
        collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);// compare base letters only
        // Canonical decomposition makes precomposed and decomposed forms of the same accented
        // letter compare equal.
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        setUpActionBarWithTitle(R.string.select_cuisine);
        setupViews();
        // Runs on the thread pool executor rather than the default serial one.
        new LoadCuisinesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
    
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
    
    void setupViews() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        filterText = (TextView) findViewById(R.id.filter_cuisines_text);
        // The filter text height is 9/80 of the screen width: 121 px at a width of 1080. The
        // line's side margins are width/20, which is 54 px.
        filterText.getLayoutParams().height = 9 * screenWidth / 80;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.cuisine_line).getLayoutParams();
        params.setMargins(screenWidth / 20, 0, screenWidth / 20, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        // The action bar's up button behaves like the back button.
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(menuItem);
        }
    }
    
    final void openSearchResults(View view, String cuisineId,String cuisineName) {
        Intent intent = new Intent(getApplicationContext(),
                SearchResults.class);

        Bundle bundle = new Bundle();
        AppUtils.log("CLA", "parameter=" + cuisineId);
        // Searches with an empty query text, using the cuisine id as the parameter and the cuisine
        // name as the results title.
        bundle.putString("type", "query");
        bundle.putString("query", "");
        bundle.putString("parameter", cuisineId);
        bundle.putString("search_title", cuisineName);
        intent.putExtras(bundle);

        InputMethodManager imManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard using the clicked view's window token before the next screen opens.
        imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        startActivity(intent);
    }
}
