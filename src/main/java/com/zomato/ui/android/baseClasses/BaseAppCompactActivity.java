/*
 * Gives subclasses one call that shows a title and the up arrow on the support action bar, by
 * string or by string resource id.
 */
package com.zomato.ui.android.baseClasses;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens.
 */
public class BaseAppCompactActivity extends AppCompatActivity {

    /**
     * Shows the given title on the support action bar, with the up arrow. A theme without an
     * action bar leaves nothing to set up.
     */
    public void setUpActionBarWithTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * The id goes through getString, so an unknown id throws Resources.NotFoundException.
     */
    public void setUpActionBarWithTitle(int titleId) {
        setUpActionBarWithTitle(getString(titleId));
    }
}
