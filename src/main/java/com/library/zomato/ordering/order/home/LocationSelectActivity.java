/*
 * Hosts the location picker screen and gives its content two calls. One stores the
 * manual-or-detected choice in the SDK's shared preferences. The other hands detection to the SDK,
 * with this activity as the context.
 */
package com.library.zomato.ordering.order.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

/**
 * Chooses the delivery location: detected from the device, or picked by hand from the areas
 * (CategoriesFragment, in frag_container). The choice between the two is remembered.
 */
public class LocationSelectActivity extends AppCompatActivity {

    public static final String CATEGORIES_FRAG_TAG = "CategoriesFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
    }

    /** Remembers whether the user picks the location by hand (true) or lets it be detected. */
    public void saveToggleChanges(boolean manualSelection) {
        SharedPreferences prefs = OrderSDK.getInstance().getSharedPreferences();
        // The SDK may return no preferences; the choice is then simply not stored, and nothing is
        // thrown.
        if (prefs != null) {
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // caller never waits on storage.
            prefs.edit().putBoolean("location_manual_select", manualSelection).apply();
        }
    }

    public void startLocationDetection() {
        OrderSDK.getInstance().startLocationCheck(this);
    }
}
