package com.application.zomato.search;

import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/**
 * The search results screen as "search all" opens it, with the typed query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {

    @Test
    public void opensWithTheQuery() {
        UserTestSupport.signIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "Search");
        bundle.putString("search_title", "Search all");
        bundle.putString("trigger_identifier", "search_all");
        bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
        bundle.putString("mSearchQuery", "cafe");
        intent.putExtras(bundle);
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        UserTestSupport.waitFor(() -> true);
        assertFalse(activity.isFinishing());
    }
}
